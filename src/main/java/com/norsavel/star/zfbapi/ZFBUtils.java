package com.norsavel.star.zfbapi;

import android.support.v7.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.norsavel.star.common.data.EventBusBundle;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Alipay payment. The order string comes from the server (User/payOrder with pay_type 1); the
 * result is posted as NOTIFY_PAY_SUCCESS (resultStatus 9000) or NOTIFY_PAY_FAIL.
 */
public class ZFBUtils {
    private AppCompatActivity activity;

    public ZFBUtils(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void startZfb(final String orderInfo) {
        // Alipay pays on a worker thread; the result is posted back on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user is done in Alipay; true asks for Alipay's loading
                // indicator.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // Only status 9000 counts as paid; any other or a missing status posts
                // NOTIFY_PAY_FAIL.
                final boolean paid = "9000".equals(result.get("resultStatus"));
                // The activity is kept until this result is posted.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventBusBundle(paid ? "NOTIFY_PAY_SUCCESS" : "NOTIFY_PAY_FAIL", ""));
                    }
                });
            }
        }).start();
    }
}
