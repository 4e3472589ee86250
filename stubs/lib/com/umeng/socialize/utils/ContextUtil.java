// Stand-in for the Umeng social SDK (com.umeng, not served by Maven Central): only the members this app calls.
package com.umeng.socialize.utils;

import android.app.ActivityThread;

public class ContextUtil {
    /** The package name of the running app. */
    public static String getPackageName() {
        return ActivityThread.currentPackageName();
    }
}
