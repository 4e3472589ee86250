// Stand-in for the 7moor customer-service SDK (com.m7, not served by Maven Central): only the members this
// app calls. The chat needs the 7moor service, which cannot be reached, so starting it says so.
package com.m7.imkfsdk;

import android.app.Activity;
import android.widget.Toast;

public class KfStartHelper {
    private final Activity mActivity;

    public KfStartHelper(Activity activity) {
        mActivity = activity;
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        Toast.makeText(mActivity, "客服连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
