/*
 * Checks a YXTrade and opens the payment gate activity, passing the extended gate URL and the
 * access token as intent extras after registering the caller's delegate statically on that
 * activity. An invalid trade is only logged, and the delegate is never called.
 */
package im.yixin.paysdk;

import android.content.Context;
import android.content.Intent;

import im.yixin.paysdk.paygate.PayGateActivity;

public class YXPayApi{

	public static final String GATE_URL_KEY = "yxtradeGateUrl";
	public static final String GATE_ACCESS_TOKEN_KEY = "yxtrade_access_token";

	private Context applicationContext;
	private YXPayDelegate payDelegate;

	public YXPayApi(Context context, YXPayDelegate delegate) {
		applicationContext = context.getApplicationContext();
		payDelegate = delegate;
	}

	public void pay(YXTrade trade, String accessToken) {
		if (isValidTrade(trade)) {
			PayGateActivity.registerPayDelegate(payDelegate);
			Intent intent = new Intent(applicationContext,
					PayGateActivity.class);

			// Parameters are appended with '&', e.g. "…?id=7" becomes
			// "…?id=7&use_alipay_sdk=true&pay_sdk_version=2&responseType=json".
			intent.putExtra(GATE_URL_KEY, trade.getGateUrl() +"&use_alipay_sdk=true&pay_sdk_version=" + YXPayConstants.YX_PAY_SDK_VERSION + "&responseType=json");
			intent.putExtra(GATE_ACCESS_TOKEN_KEY, accessToken);
			// Needed because the activity is started from the application context rather than from
			// an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			applicationContext.startActivity(intent);
			YXPayLogger.d(YXPayApi.class, "pay open webview");
		} else {
			YXPayLogger.e(YXPayApi.class, "invalid trade object");
		}
	}

	private boolean isValidTrade(YXTrade trade) {
		return (trade != null) && (!StringUtil.isBlank(trade.getId()))
				&& (!StringUtil.isBlank(trade.getGateUrl()));
	}
}
