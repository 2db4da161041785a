/*
 * Shows a failure screen whose layout is looked up by name at runtime. Leaving it with the back
 * button reports NORMAL_ERROR to the delegate that PayGateActivity stores in the static field
 * before starting this screen.
 */
package im.yixin.paysdk.paygate;

import android.app.Activity;
import android.os.Bundle;

import im.yixin.paysdk.YXPayDelegate;
import im.yixin.paysdk.YXPayResultCode;

public class PayFailedActivity extends Activity
{
	private static YXPayDelegate mPayDelegate;

	public static void registerPayDelegate(YXPayDelegate delegate)
	{
		mPayDelegate = delegate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		int layoutId = getResources().getIdentifier("yx_pay_failed_activity", "layout", getPackageName());
		setContentView(layoutId);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		if(mPayDelegate != null)
		{
			mPayDelegate.onTradeComplete(YXPayResultCode.NORMAL_ERROR);
		}
	}
}
