/*
 * Shared helpers that split a query string into a map and perform an HTTP GET whose loader is
 * chosen by YXPayConstants.DEBUG_MODE.
 */
package im.yixin.paysdk;

import im.yixin.paysdk.unsafehttps.UnsafeHttpsLoader;
import im.yixin.sdk.util.SDKHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class YXPayUtil {
	
	/**
	 * Splits on '&', then at each pair's first '='; pairs without '=' or starting with it are
	 * dropped, and a repeated key keeps its last value, e.g. "a=1&b&a=2&c=x=y" gives {a=2, c=x=y}.
	 */
	public static Map<String, String> makeQueryMap(String query) {
		String pairs[] = query.split("&");
		Map<String, String> queryMap = new HashMap<String, String>();
		for (String pair : pairs) {
			int keyValPairSeperatorIndex = pair.indexOf('=');
			if (keyValPairSeperatorIndex > 0) {
				queryMap.put(pair.substring(0, keyValPairSeperatorIndex),
						pair.substring(keyValPairSeperatorIndex + 1));
			}
		}
		return queryMap;
	}
	
	public static String get(String url, Map<String, String> params) throws Exception{
		String response = null;
		
		if (YXPayConstants.DEBUG_MODE) {
			UnsafeHttpsLoader unsafeHttpsLoader = UnsafeHttpsLoader.getInstance();
			response = unsafeHttpsLoader.loadHttpsUnsafe(SDKHttpUtils.withParams(url, params));
		} else {
			SDKHttpUtils sdkHttpUtils = SDKHttpUtils.getInstance();
			response = sdkHttpUtils.get(url, params);
		}
		
		return response;
	}
	
}
