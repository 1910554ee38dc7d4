// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), which no registry serves. It
// is a billing service: no payment can be made here, so payV2 answers "6001" (not paid, cancelled)
// for every order. Only a test's own call to setResultStatusForTest may make it answer another
// status, such as "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String STATUS_NOT_PAID = "6001";

    private static String testResultStatus;
    private static String lastOrderInfo;

    /**
     * The activity goes unused; the SDK's PayTask uses it to show the payment screen.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Answers with the result map the caller parses: resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // showLoading is ignored; the SDK's payV2 blocks while the user pays.
        String status;
        synchronized (PayTask.class) {
            lastOrderInfo = orderInfo;
            status = testResultStatus != null ? testResultStatus : STATUS_NOT_PAID;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", STATUS_NOT_PAID.equals(status) ? "payment not made" : "");
        return result;
    }

    // ---- for tests ----

    /**
     * Makes every later payV2 answer this status; null goes back to "6001" (not paid).
     */
    public static synchronized void setResultStatusForTest(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * The orderInfo of the last payV2 call, or null.
     */
    public static synchronized String getLastOrderInfo() {
        return lastOrderInfo;
    }
}
