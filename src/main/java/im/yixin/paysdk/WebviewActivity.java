/*
 * Hosts the payment gate page in a WebView and intercepts its redirects to start native payments.
 * A URL containing one of three markers either starts UnionPay with an order decoded from its "sn"
 * parameter, or starts Alipay through an AsyncTask followed by server signature validation, or
 * closes the page. A UnionPay result comes back through onActivityResult, which reports it to the
 * server by loading a notify URL in the same WebView. Outcomes reach the static delegate as
 * YXPayResultCode values: directly, through mHandler on the Alipay path, or from a close flag in a
 * finished page's query.
 */
package im.yixin.paysdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import im.yixin.paysdk.paygate.PayGateActivity;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebviewActivity extends Activity{
	
	// 支付宝支付结果消息
	private static final int ALIPAY_RESULT = 1;

	/**
	 * Codes carried in Message.arg1 to mHandler: 100 and 101 are this class's own sign-check
	 * outcomes, and 6001 matches the Alipay cancel status, so the three never collide.
	 */
	private final int CHECK_SIGN_SUCCESS = 100;
	private final int CHECK_SIGN_FAIL = 101;
	private final int USER_CANCEL = 6001;
	
	/**
	 * A finished page whose query carries this key with the close value makes the activity finish
	 * and report that page's "result" parameter.
	 */
	private static String WEBVIEW_FLAG_KEY = "yxpaysdk_webview_flag";
	private static String WEBVIEW_CLOSE_FLAG = "notify_thirdpart_frontend";
	private static String WEBVIEW_BACK_CLOSE_URL = "closewebview";
	/**
	 * These markers are searched for in the lowercased URL, so they only match while written in
	 * lowercase; the first match wins, in the order UnionPay, Alipay, close.
	 */
	private static String WEBVIEW_EPAY_UPPAY_CREATE_ORDER_RESPONSE_URL_TAG_STRING = "epay.163.com/app/?operation=upmpresult";
	private static String WEBVIEW_ALIPAY_SDK_CREATE_ORDER_RESPONSE_URL_TAG_STRING = "alipay_sdk_result";
	
	/**
	 * Set when the UnionPay redirect is intercepted; onActivityResult acts only while it is
	 * non-blank, reads orderId, sign and storename from it, and clears it after notifying.
	 */
	private String epayUppayCreateOrderResponseUrl;

	private WebView webView;

	/**
	 * Read from the launching intent and appended to the Alipay signature-validation request.
	 */
	private String accessToken;

	/**
	 * Static, so it outlives any instance; it must be registered before an outcome is reported,
	 * and the flag close and the handler set it to null after reporting.
	 */
	private static YXPayDelegate payDelegate;

	public static void registerPayDelegate(YXPayDelegate pd) {
		payDelegate = pd;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// createWebView also sets the content view and the client, and runs before loadUrl so the
		// first page's redirects are already intercepted.
		super.onCreate(savedInstanceState);
		// 获取webview对象
		webView = createWebView();

		// 获取接口
		String gateUrl = getIntent().getStringExtra(YXPayApi.GATE_URL_KEY);
		accessToken = getIntent().getStringExtra(
				YXPayApi.GATE_ACCESS_TOKEN_KEY);

		// 加载页面
		webView.loadUrl(gateUrl);
	}

	@Override
	public void onBackPressed() {
		// 退出回调
		super.onBackPressed();
		// Reports a cancel after the default back handling has finished the activity.
		payDelegate.onTradeComplete(YXPayResultCode.USER_CANCEL);
	}

	/**
	 * Reached from a URL containing the close marker; finishes and reports a cancel, but leaves
	 * the delegate registered.
	 */
	private void closeWebView() {
		finish();
		payDelegate.onTradeComplete(YXPayResultCode.USER_CANCEL);
	}

	private WebView createWebView() {
		// 创建webview对象
		LinearLayout webLayout = new LinearLayout(this);
		setContentView(webLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		// addView gives the WebView LinearLayout.LayoutParams, which is why the cast below works;
		// the params are then set to fill the parent.
		WebView webView = new WebView(this);
		webLayout.addView(webView);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) webView
				.getLayoutParams();
		linearParams.leftMargin = 0;
		linearParams.topMargin = 0;
		linearParams.width = LinearLayout.LayoutParams.FILL_PARENT;
		linearParams.height = LinearLayout.LayoutParams.FILL_PARENT;

		webView.setLayoutParams(linearParams);
		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);

		removeSearchBoxImpl(webView);
		webView.setWebViewClient(new WebViewClient() {
			// Returning true stops the WebView from loading the URL itself; only the three marker
			// cases consume it, and every other URL loads normally.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				boolean isHandled = false;
				if (url.toLowerCase().contains(WEBVIEW_EPAY_UPPAY_CREATE_ORDER_RESPONSE_URL_TAG_STRING)) {//挂载网银支付
					YXPayLogger.i(WebviewActivity.class, "epay upPay response url: " + url);
					epayUppayCreateOrderResponseUrl = url;
					//获取SN, 调用银联支付
					Map<String,String> query = getQueryMap(url);
					String sn = query.get("sn");
					// 返回的订单信息使用base64编码，先在这里decode一下
					byte[] snByteDecode = Base64.decode(sn);
					String orderInfo = new String(snByteDecode);
					// The UnionPay result arrives later in onActivityResult.
					UPPayAssistEx.startPayByJAR(WebviewActivity.this, PayActivity.class, null, null, orderInfo, "00");
					isHandled = true;
				} else if (url.toLowerCase().contains(WEBVIEW_ALIPAY_SDK_CREATE_ORDER_RESPONSE_URL_TAG_STRING)) {//挂载支付宝支付
					YXPayLogger.i(WebviewActivity.class, "response alipay url: " + url);
					String orderInfo = "";
					try{
						// Everything after the first '=' becomes the Alipay order parameters, e.g.
						// "…?r=a=1&sign=S" gives "a=1&sign=S"; with no '=' indexOf is -1 and the
						// whole URL is kept.
						orderInfo = url.trim().substring(url.indexOf("=") + 1);
					}
					catch(Exception e){
						YXPayLogger.i(WebviewActivity.class, "alipay index=" + url.indexOf("="));
					}
					// An empty string here makes alipayAndCheckSign report a failure at once.
					alipayAndCheckSign(orderInfo);
					isHandled = true;
				} else if (url.toLowerCase().contains(WEBVIEW_BACK_CLOSE_URL)){
					closeWebView();
					isHandled = true;
				}
				if (isHandled) {
					return true;
				}

				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// A null map (unparseable URL) and an empty query both leave the page alone.
				Map<String, String> queryMap = getQueryMap(url);
				if (queryMap == null || queryMap.isEmpty()) {
					return;
				}

				String webview_flag = queryMap.get(WEBVIEW_FLAG_KEY);
				if (webview_flag != null
						&& webview_flag.equals(WEBVIEW_CLOSE_FLAG)) { // 关闭webview对象
					finish();
					// The page's "result" value is reported unchanged; the delegate is then
					// cleared so a later handler message only finishes.
					int resultCode = Integer.parseInt(queryMap.get("result"));
					payDelegate.onTradeComplete(resultCode);
					payDelegate = null;
				}
			}
			
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				// The dialog's only button cancels the load; until it is pressed the handler is
				// neither cancelled nor told to proceed.
				new AlertDialog.Builder(WebviewActivity.this).setTitle("安全警告").setMessage("该网站的安全证书有问题。")
				.setNegativeButton("返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				}).show();
			}
			
		});
		webView.requestFocus();
		return webView;
	}
	
	/**
	 * 处理银联支付控件返回的结果
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked; the recorded UnionPay URL is what ties this result to the
		// UnionPay launch.
		if (data != null && StringUtil.isNotBlank(epayUppayCreateOrderResponseUrl)) {
			String str = data.getExtras().getString("pay_result");
			YXPayLogger.i(WebviewActivity.class, "webview epay uppay resultStr=" + str + " | " + epayUppayCreateOrderResponseUrl);
			if (!StringUtil.isBlank(str) && !"cancel".equalsIgnoreCase(str)) { // 交易成功或失败, 都通知服务端
				// The notify URL copies orderId, sign and storename from the recorded redirect,
				// e.g. a "success" result adds result=0 and "fail" adds result=1.
				Map<String,String> params = getQueryMap(epayUppayCreateOrderResponseUrl);
				StringBuilder notifyEpayUrl = new StringBuilder("http://payments.163.com/servlet/UnionpayMobilePay?from=app");
				notifyEpayUrl.append("&orderId=").append(params.get("orderId"));
				notifyEpayUrl.append("&sign=").append(params.get("sign"));
				notifyEpayUrl.append("&storename=").append(params.get("storename"));
				notifyEpayUrl.append("&result=").append("success".equalsIgnoreCase(str) ? 0 : 1);// 成功传0, 否则传1
				// Loaded in the same WebView, so the activity stays open and the response page may
				// later close it through the flag in onPageFinished.
				webView.loadUrl(notifyEpayUrl.toString());
				YXPayLogger.i(WebviewActivity.class, "webview notify epay uppay url: " + notifyEpayUrl.toString());
				//清空保存的支付地址标记
				epayUppayCreateOrderResponseUrl= null;
			} else{// 如果是cancel,或null,表示取消操作.需要客户端回调,关闭webview
				// A blank or "cancel" result closes the activity at once and reports a cancel.
				finish();
				payDelegate.onTradeComplete(YXPayResultCode.USER_CANCEL); 
			}
		}
	}
	
	/**
	 * Returns null for a malformed URL, an empty map for a URL without a query, and the parsed
	 * query otherwise.
	 */
	private Map<String, String> getQueryMap(String url) {
		Map<String, String> queryMap = null;
		try {
			URL u = new URL(url);
			String query = u.getQuery();
			if (query == null) {
				queryMap = new HashMap<String, String>();
			} else {
				queryMap = YXPayUtil.makeQueryMap(query);
			}
		} catch (MalformedURLException e) {
			YXPayLogger.e(WebviewActivity.class, "webview url parse error. url: " + url);
		}

		return queryMap;
	}

	@SuppressLint("NewApi")
	private boolean removeSearchBoxImpl(WebView webViewIn) {
		// Removes the "searchBoxJavaBridge_" JavaScript interface only on API levels 11 through 16
		// (Honeycomb up to, but not including, Jelly Bean MR1); the return value is ignored by its
		// caller.
		if (hasHoneycomb() && !hasJellyBeanMR1()) {
			webViewIn.removeJavascriptInterface("searchBoxJavaBridge_");
			return true;
		}
		return false;
	}

	private boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	private boolean hasJellyBeanMR1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	/**
	 * 发起支付宝支付，完成后到服务端验签。
	 * 
	 * @param info
	 *            服务端返回的订单参数
	 * */
	private void alipayAndCheckSign(String info) {
		String tradeSerialId = "";
		String orderInfo = "";
		YXPayLogger.i(WebviewActivity.class, "info = " + info);
		// Blank info skips payment and posts a sign-check failure straight to mHandler.
		if (StringUtil.isNotBlank(info)) {
			// 分隔出tradeSerialId
			Map<String, String> queryMap = YXPayUtil.makeQueryMap(info);
			// If no key=value pair parses, orderInfo and tradeSerialId stay empty and the task
			// still runs with them.
			if (queryMap != null && !queryMap.isEmpty()) {
				tradeSerialId = queryMap.get("trade_serialid");
				// 重新构建待签名字符串
				orderInfo = rebuildString(info, false);
				// sign参数中的值带引号，在这里补上
				orderInfo = orderInfo + "sign=\""
						+ queryMap.get("sign") + "\"&";

				// sign_type参数中的值带引号，在这里补上
				orderInfo = orderInfo + "sign_type=\""
						+ queryMap.get("sign_type") + "\"";
			}
			YXPayLogger.i(WebviewActivity.class, "orderInfo=" + orderInfo);
			// 开启一个线程进行支付
			AlipayAsyncTask task = new AlipayAsyncTask();
			// The order string arrives as args[0] and the trade serial id as args[1].
			task.execute(orderInfo, tradeSerialId);
		}
		else{
			sendMessageAfterCheckSign(CHECK_SIGN_FAIL);
		}
	}
	
	/**
	 * Alipay outcomes go through mHandler, so finishing and reporting are handled in a single
	 * place.
	 */
	private void sendMessageAfterCheckSign(int checkResult) {
		Message message = new Message();
		message.what = ALIPAY_RESULT;
		message.arg1 = checkResult;
		mHandler.sendMessage(message);
	}
	
	/**
	 * doInBackground runs the blocking PayTask.pay on a background thread and pairs the raw result
	 * with the trade serial id, which onPostExecute needs for validation.
	 */
	private class AlipayAsyncTask extends AsyncTask<String, Void, String[]> {

		@Override
		protected String[] doInBackground(String... args) {
			String orderInfo = args[0];
			String checkId = args[1];
			PayTask payTask = new PayTask(WebviewActivity.this);
			String pay = payTask.pay(orderInfo);
			return new String[] { pay, checkId };
		}

		@Override
		protected void onPostExecute(String[] result) {
			YXPayLogger.i(PayGateActivity.class, "alipay result= " + result[0]);
			PayResult payResult = new PayResult(result[0]);
			String checkId = result[1];
			String resultInfo = payResult.getResult();// 带引号，分割完重组时注意
			String resultStatus = payResult.getResultStatus();

			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// Unquoted rebuild keeps values as they are and cuts the final '&', e.g.
				// a="1"&sign="S" gives a="1".
				String checkSource = rebuildString(resultInfo, true);

				String sign = YXPayUtil.makeQueryMap(resultInfo).get("sign").trim();
				if (!TextUtils.isEmpty(sign)) {
					// 去掉sign字段的引号
					sign = sign.substring(1, sign.length() - 1);
					try {
						sign = URLEncoder.encode(sign, "UTF-8");
						checkSource = URLEncoder.encode(checkSource,
								"UTF-8");
					} catch (UnsupportedEncodingException e1) {
						YXPayLogger.i(WebviewActivity.class, "sign encode error!!");
					}
				}
				
				// 对签名，source做非空验证
				if(StringUtil.isBlank(sign) || StringUtil.isBlank(checkSource) || StringUtil.isBlank(checkId)){
					sendMessageAfterCheckSign(CHECK_SIGN_FAIL);
					return;
				}

				// 开始验签
				String url = "https://game.yixin.im/pay/epay/validate/signature?source="
						+ checkSource
						+ "&sign="
						+ sign
						+ "&tradeSerialId="
						+ checkId
						+ "&access_token=" + accessToken;
				// 日志中不输出access_token
				YXPayLogger.i(WebviewActivity.class, "url = " + url.substring(0, url.indexOf("&access_token=")));
				try {
					// Only a response that reads "100" after trimming counts as valid; any
					// exception, including one from a null response, reports a failure.
					String checkSign = YXPayUtil.get(url, null);
					checkSign = checkSign.trim();
					YXPayLogger.i(WebviewActivity.class, "check sign result =" + checkSign);
					if (checkSign.equals(CHECK_SIGN_SUCCESS + "")) {
						sendMessageAfterCheckSign(CHECK_SIGN_SUCCESS);
					}
					else{
						sendMessageAfterCheckSign(CHECK_SIGN_FAIL);
					}
				} catch (Exception e) {
					sendMessageAfterCheckSign(CHECK_SIGN_FAIL);
				}
			}
			else if (resultStatus.equals("6001")) {
				sendMessageAfterCheckSign(USER_CANCEL);
			}
			else{
				sendMessageAfterCheckSign(CHECK_SIGN_FAIL);
			}
		}
	}
	
	/**
	 * Joins every pair except sign_type, sign and trade_serialid, dropping pairs with no key
	 * before '='. With hasQuotation false each value is wrapped in double quotes and a trailing
	 * '&' is left for the caller to continue; with true, values are copied unchanged and the final
	 * '&' is cut.
	 */
	private String rebuildString(String info, boolean hasQuotation) {
		String orderInfo = "";
		// 重新构建待签名字符串
		String params[] = info.split("&");
		for (String s : params) {
			// 分隔出key-value对
			int equalSignSeperetorIndex = s.indexOf('=');
			if (equalSignSeperetorIndex > 0) {
				// 跳过sign_type、sign、trade_serialid参数，不参与待验签字符串组织
				if (s.substring(0, equalSignSeperetorIndex).equals("sign_type")
						|| s.substring(0, equalSignSeperetorIndex).equals("sign") || s.substring(0, equalSignSeperetorIndex).equals("trade_serialid")) {
					continue;
				}

				if (hasQuotation) {
					orderInfo = orderInfo
							+ s.substring(0, equalSignSeperetorIndex) + "="
							+ s.substring(equalSignSeperetorIndex + 1) + "&";
				} else {
					orderInfo = orderInfo
							+ s.substring(0, equalSignSeperetorIndex) + "=\""
							+ s.substring(equalSignSeperetorIndex + 1) + "\"&";
				}
			}// equalSignSeperetorIndex
		}// for s
		if (hasQuotation) {
			orderInfo = orderInfo.substring(0, orderInfo.length() - 1);
		}
		return orderInfo;
	}

	/**
	 * Maps arg1 100 to SUCCESS, 6001 to USER_CANCEL, and anything else, such as 101, to
	 * NORMAL_ERROR.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ALIPAY_RESULT:
				// Finishes even when the delegate is already cleared, so a repeated message only
				// closes the activity.
				finish();
				if (payDelegate != null) { // 如果存在支付回调就调用
					if (msg.arg1 == CHECK_SIGN_SUCCESS) {
						payDelegate.onTradeComplete(YXPayResultCode.SUCCESS);
					}
					else if(msg.arg1 == USER_CANCEL){
						payDelegate.onTradeComplete(YXPayResultCode.USER_CANCEL);
					}
					else{
						payDelegate.onTradeComplete(YXPayResultCode.NORMAL_ERROR);
					}
					// Cleared so this handler never reports a second outcome.
					payDelegate=null;
				}
				break;
			}
		}
		
	};
}
