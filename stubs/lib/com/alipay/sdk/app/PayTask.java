// Stand-in for the Alipay SDK (com.alipay.sdk; Alipay is a billing service): only the members this app calls.
// There is no Alipay here: every payment answers resultStatus 6001 (user cancelled, not paid) unless a test
// has called answerPaid(true), which makes it answer 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    /** For tests only: makes the next payments answer paid (true) or not paid (false, the default). */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Ignores orderInfo, which the real SDK pays against.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
