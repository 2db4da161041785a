package im.yixin.paysdk.unsafehttps;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 测试环境用的https加载器：接受任何证书和主机名，http地址同样可用
 */
public class UnsafeHttpsLoader {

	private static final UnsafeHttpsLoader INSTANCE = new UnsafeHttpsLoader();

	public static UnsafeHttpsLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * GET请求，返回响应内容；失败的状态码抛出IOException
	 */
	public String loadHttpsUnsafe(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (conn instanceof HttpsURLConnection) {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// A new context on each call; the null key managers and random source take the
			// platform defaults.
			sslContext.init(null, new TrustManager[]{new TrustAllManager()}, null);
			((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
			((HttpsURLConnection) conn).setHostnameVerifier(new HostnameVerifier() {
				public boolean verify(String hostname, SSLSession session) {
					return true;
				}
			});
		}
		// For a 4xx or 5xx status, getInputStream throws an IOException, so only successful bodies
		// are read.
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Always decoded as UTF-8, whatever charset the response declares.
			return out.toString("UTF-8");
		} finally {
			in.close();
			// Runs even when reading fails part way.
			conn.disconnect();
		}
	}

	private static class TrustAllManager implements X509TrustManager {
		public void checkClientTrusted(X509Certificate[] chain, String authType) {
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) {
		}

		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	}
}
