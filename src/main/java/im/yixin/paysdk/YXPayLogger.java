/*
 * Wrappers over android.util.Log that tag each message with a fixed prefix plus the caller's
 * simple name, e.g. "Yixin.PaySDK.WebviewActivity".
 */
package im.yixin.paysdk;

import android.util.Log;

public final class YXPayLogger {
	private static final String TAG = "Yixin.PaySDK.";

	public static void i(Class<?> clazz, String msg){
		Log.i(TAG + clazz.getSimpleName(), msg);
	}
	public static void e(Class<?> clazz, String msg){
		Log.e(TAG + clazz.getSimpleName(), msg);
	}
	public static void d(Class<?> clazz, String msg){
		Log.d(TAG + clazz.getSimpleName(), msg);
	}
}
