/*
 * Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt here). It answers unpaid,
 * "resultStatus={4000}", in the form that im.yixin.paysdk.PayResult reads. Only a test's own call
 * to answerWith may set another status; with "9000" the result is the order's own parameters.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "4000";
    private static String status = UNPAID;

    /**
     * The activity is ignored, so no payment screen opens, unlike the Alipay SDK.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payments answer with; null restores unpaid. */
    public static void answerWith(String resultStatus) {
        status = resultStatus == null ? UNPAID : resultStatus;
    }

    public String pay(String orderInfo) {
        String result = "9000".equals(status) ? orderInfo : "";
        return "resultStatus={" + status + "};memo={stand-in};result={" + result + "}";
    }
}
