// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing). No payment can be made here:
// payV2 answers "user cancelled" (resultStatus 6001, never the paid status 9000), unless a test has
// set another answer with setResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile Map<String, String> testResult;

    /**
     * The activity is ignored; no payment screen is ever opened.
     */
    public PayTask(Activity activity) {
    }

    /** Lets a test give the answer of the next payV2 calls; null restores the unpaid answer. */
    public static void setResultForTest(Map<String, String> result) {
        testResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> preset = testResult;
        if (preset != null) {
            return new HashMap<>(preset);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "payment is not available");
        result.put("result", "");
        return result;
    }
}
