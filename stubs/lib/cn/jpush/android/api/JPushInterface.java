// Stand-in for the JPush SDK (cn.jpush, not served by Maven Central; the push service): only the members this app calls.
// There is no push service to register with: the device has no registration id and an alias or tags go nowhere.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    /** The id the push service gave this device; empty while it is not registered. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** Names this device for pushes (an empty alias clears it); with no push service, no answer reaches the callback. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
    }
}
