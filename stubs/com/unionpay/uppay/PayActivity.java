/*
 * Stand-in for the UnionPay SDK's pay screen (a billing service, not rebuilt here). It answers
 * unpaid: result data with pay_result = "fail", then finishes. Only a test's own call to answerWith
 * may set another answer.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    private static final String UNPAID = "fail";
    private static String answer = UNPAID;

    /** For tests only: the pay_result of the next payments; null restores unpaid. */
    public static void answerWith(String payResult) {
        answer = payResult == null ? UNPAID : payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", answer));
        finish();
    }
}
