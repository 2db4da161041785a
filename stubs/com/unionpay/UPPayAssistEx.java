/*
 * Stand-in for the UnionPay SDK's entry point (a billing service, not rebuilt here): it starts the
 * given pay screen for a result, handing on the order and the mode.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    public static final int REQUEST_CODE = 10;

    public static void startPayByJAR(Activity activity, Class<?> payActivityClass, String spId,
                                    String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(activity, payActivityClass);
        intent.putExtra("orderInfo", orderInfo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
