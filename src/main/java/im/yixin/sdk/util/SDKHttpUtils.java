package im.yixin.sdk.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * HTTP GET helper of the pay SDK's production environment.
 */
public class SDKHttpUtils {

	private static final SDKHttpUtils INSTANCE = new SDKHttpUtils();

	public static SDKHttpUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns url with params (may be null) added to its query.
	 */
	public static String withParams(String url, Map<String, String> params) {
		if (params != null && !params.isEmpty()) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> param : params.entrySet()) {
				pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
			}
			// Pairs follow the map's iteration order and are form-encoded, e.g. "a?x=1" plus y="b
			// c" gives "a?x=1&y=b+c".
			url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(pairs, "UTF-8");
		}
		return url;
	}

	/**
	 * GETs url with params (may be null) added to its query; a status other than 2xx throws.
	 */
	public String get(String url, Map<String, String> params) throws Exception {
		url = withParams(url, params);
		// Each call gets a new client. Shutting its connection manager down in finally also runs
		// after a status exception.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			int status = response.getStatusLine().getStatusCode();
			if (status < 200 || status >= 300) {
				throw new Exception("http status " + status + ": " + url);
			}
			// UTF-8 applies only when the response declares no charset.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
