// Stand-in for the Umeng social SDK's WeChat callback (com.umeng, not served by Maven Central): only the
// members this app calls. WeChat opens the app's WXEntryActivity to report a share or sign-in; there is no
// WeChat SDK here to read the report, so the activity only closes again once its subclass has run.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
