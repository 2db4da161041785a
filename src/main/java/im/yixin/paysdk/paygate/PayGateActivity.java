/*
 * Runs the pay gate screen. It fetches order and pay-option JSON from the gate URL passed in the
 * intent, fills in the goods views and a list of pay options, and starts the chosen payment. Web
 * options go to WebViewPayActivity; option types 1 and 2 first ask the server for parameters, then
 * start the Alipay PayTask or the UnionPay plugin. Alipay results are checked by a server
 * signature call, while UnionPay results come back through onActivityResult and are reported
 * through a web page. Outcomes reach the static delegate through mHandler, which finishes the
 * activity first; parse and network failures switch to PayFailedActivity.
 */
package im.yixin.paysdk.paygate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import im.yixin.paysdk.Base64;
import im.yixin.paysdk.PayResult;
import im.yixin.paysdk.StringUtil;
import im.yixin.paysdk.YXPayApi;
import im.yixin.paysdk.YXPayDelegate;
import im.yixin.paysdk.YXPayLogger;
import im.yixin.paysdk.YXPayResultCode;
import im.yixin.paysdk.YXPayUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayGateActivity extends Activity
{
	/**
	 * The only message kind mHandler handles; the result code itself travels in arg1.
	 */
	private static final int PAY_RESULT = 1;
	/**
	 * Static, so it is shared by every instance and outlives the activity. registerPayDelegate
	 * must set it before launch, and mHandler clears it after reporting.
	 */
	private static YXPayDelegate mPayDelegate;
	private String mGateUrl;
	/**
	 * Holds the UnionPay response URL from the moment pay() starts the plugin until
	 * onActivityResult handles the result. While it is null or blank, onActivityResult ignores
	 * results.
	 */
	private String mEpayUppayInfo;
	private String mAccessToken;
	/**
	 * Set by the list click so that the response handler in pay() knows which tool type was
	 * picked.
	 */
	private PayType mPayType;
	private LinearLayout mMainContainer;
	/**
	 * Gates only some of the logging; many log calls below ignore it.
	 */
	private boolean openLog = true;

	/**
	 * These codes, like USER_CANCEL, are arg1 values for sendMessagePayResult. Any other value,
	 * such as -1, is reported as NORMAL_ERROR.
	 */
	private final int CHECK_SIGN_SUCCESS = 100;
	private final int CHECK_SIGN_FAIL = 101;

	/**
	 * Same number as the Alipay resultStatus string that the Alipay task treats as a cancel.
	 */
	private final int USER_CANCEL = 6001;

	public static void registerPayDelegate(YXPayDelegate delegate)
	{
		mPayDelegate = delegate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		int layoutId = getResources().getIdentifier("yx_pay_gate_activity", "layout", getPackageName());
		setContentView(layoutId);
		// Views are looked up by resource name, so the layout must define these ids for
		// findViewById to find them.
		mMainContainer = (LinearLayout) findViewById(getResourceIdByName("yx_pay_gate_main_container"));

		View back = findViewById(getResourceIdByName("yx_pay_gate_bt_back"));
		back.setOnClickListener(mBackListener);

		// Both extras come from the launching intent. mAccessToken is only appended to the
		// signature check URL.
		mGateUrl = getIntent().getStringExtra(YXPayApi.GATE_URL_KEY);
		mAccessToken = getIntent().getStringExtra(YXPayApi.GATE_ACCESS_TOKEN_KEY);

		if(openLog)
		{
			YXPayLogger.i(PayGateActivity.class, "geteUrl=" + mGateUrl);
		}

		// Starts the async fetch; the views stay empty until its onPostExecute runs.
		getPayGateDataAndUpdateView();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Back reports a cancel but, unlike mHandler, leaves mPayDelegate set.
		if(mPayDelegate != null)
		{
			mPayDelegate.onTradeComplete(YXPayResultCode.USER_CANCEL);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null && StringUtil.isNotBlank(mEpayUppayInfo))
		{
			// The plugin result arrives in the pay_result extra; a blank value or cancel is
			// treated as a user cancel.
			String resultStr = data.getExtras().getString("pay_result");
			if(StringUtil.isBlank(resultStr) || "cancel".equalsIgnoreCase(resultStr))
			{
				// finish() runs before the message is posted, and mHandler calls finish() again
				// when it delivers the message.
				finish();
				sendMessagePayResult(USER_CANCEL);
			}
			else
			{
				Map<String, String> queryMap = getQueryMap(mEpayUppayInfo);
				// The notify URL reuses orderId, sign and storename from the stored response URL's
				// query. It adds result 0 for success and 1 for any other non-cancel value; for
				// example, pay_result fail gives result=1.
				StringBuilder notifyEpayUrl = new StringBuilder("https://payments.example/servlet/UnionpayMobilePay?from=app");
				notifyEpayUrl.append("&orderId=").append(queryMap.get("orderId"));
				notifyEpayUrl.append("&sign=").append(queryMap.get("sign"));
				notifyEpayUrl.append("&storename=").append(queryMap.get("storename"));
				notifyEpayUrl.append("&result=").append("success".equalsIgnoreCase(resultStr) ? 0 : 1);
				// startWebview hands the delegate to WebViewPayActivity and finishes this screen.
				startWebview(notifyEpayUrl.toString());

				if(openLog)
				{
					YXPayLogger.i(PayGateActivity.class, "webview notify epay uppay url: " + notifyEpayUrl.toString());
				}

				// Cleared so that a later onActivityResult does not notify a second time.
				mEpayUppayInfo = null;
			}
		}
	}

	/**
	 * Both update steps use JSON getters that throw when a key is missing, so any missing field
	 * sends the user to the failure screen.
	 */
	private void updateView(String json)
	{
		try
		{
			JSONObject jObject = new JSONObject(json);
			updateGoodView(jObject);
			updatePayTypeView(jObject);
		}
		catch(JSONException e)
		{
			YXPayLogger.i(PayGateActivity.class, "parse json error");
			startPayFailedActivity();
		}
	}

	/**
	 * Downloads the goods icon off the UI thread. On any error the bitmap stays null, and
	 * onPostExecute sets that null image.
	 */
	private void updateGoodImage(String url)
	{
		new AsyncTask<String, Void, Bitmap>()
		{
			@Override
			protected Bitmap doInBackground(String... urls)
			{
				Bitmap bitmap = null;

				if(urls.length > 0)
				{
					try
					{
						URL imageUrl = new URL(urls[0]);
						HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
						conn.setDoInput(true);
						conn.connect();
						InputStream is = conn.getInputStream();
						try
						{
							// decodeStream gives null for data it cannot decode. The finally block
							// closes the stream and the connection either way.
							bitmap = BitmapFactory.decodeStream(is);
						}
						finally
						{
							is.close();
							conn.disconnect();
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}

				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap)
			{
				ImageView goodImage = (ImageView) mMainContainer.findViewById(getResourceIdByName("yx_pay_gate_good_image"));
				goodImage.setImageBitmap(bitmap);
			}
		}.execute(url);
	}

	// Rebuilds the parameter string without the sign fields; values are quoted unless hasQuotation is set
	private String rebuildString(String info, boolean hasQuotation)
	{
		// Example: info a=1&sign=x&b=2 gives a="1"&b="2"& when hasQuotation is false, or a=1&b=2
		// when it is true.
		String orderInfo = "";
		String[] params = info.split("&");
		for(String param : params)
		{
			int pos = param.indexOf('=');
			// pos > 0 drops fragments with no '=' and those that start with '='.
			if(pos > 0 && !param.substring(0, pos).equals("sign_type") && !param.substring(0, pos).equals("sign")
					&& !param.substring(0, pos).equals("trade_serialid"))
			{
				if(hasQuotation)
				{
					orderInfo += param.substring(0, pos) + "=" + param.substring(pos + 1) + "&";
				}
				else
				{
					orderInfo += param.substring(0, pos) + "=\"" + param.substring(pos + 1) + "\"&";
				}
			}
		}

		// Only the unquoted form trims its trailing '&'. The quoted form keeps it so that
		// alipayPay can append the sign fields after it.
		if(hasQuotation)
		{
			orderInfo = orderInfo.substring(0, orderInfo.length() - 1);
		}

		return orderInfo;
	}

	/**
	 * Builds the Alipay order string from the server's alipay_param: the kept fields quoted, with
	 * sign and sign_type appended last. A blank info reports CHECK_SIGN_FAIL without calling
	 * Alipay.
	 */
	private void alipayPay(String info, String trade_serialid)
	{
		String orderInfo = "";
		if(StringUtil.isNotBlank(info))
		{
			Map<String, String> queryMap = YXPayUtil.makeQueryMap(info);
			// If the map is empty, orderInfo stays empty and the task still runs with it.
			if(queryMap != null && !queryMap.isEmpty())
			{
				orderInfo = rebuildString(info, false);
				orderInfo += "sign=\"" + queryMap.get("sign") + "\"&";
				orderInfo += "sign_type=\"" + queryMap.get("sign_type") + "\"";
			}

			if(openLog)
			{
				YXPayLogger.i(PayGateActivity.class, "alipay orderInfo=" + orderInfo);
			}
			// trade_serialid travels with the task so that the result handler can send it to the
			// signature check.
			new AlipayAsyncTask().execute(orderInfo, trade_serialid);
		}
		else
		{
			sendMessagePayResult(CHECK_SIGN_FAIL);
		}
	}

	/**
	 * PayTask.pay blocks until the Alipay flow ends, so it runs in doInBackground. The serial id
	 * is returned alongside the raw result.
	 */
	private class AlipayAsyncTask extends AsyncTask<String, Void, String[]>
	{

		@Override
		protected String[] doInBackground(String... params)
		{
			String orderInfo = params[0];
			String checkId = params[1];
			PayTask payTask = new PayTask(PayGateActivity.this);
			String result = payTask.pay(orderInfo);
			return new String[]{result, checkId};
		}

		@Override
		protected void onPostExecute(String[] result)
		{
			YXPayLogger.i(PayGateActivity.class, "alipay result= " + result[0]);

			PayResult payResult = new PayResult(result[0]);
			String checkId = result[1];
			String resultInfo = payResult.getResult();
			String resultStatus = payResult.getResultStatus();

			// Only status 9000 goes on to server signature validation; 6001 is a cancel, and every
			// other status is a failure.
			if(TextUtils.equals(resultStatus, "9000"))
			{
				// The checked source is the result string without sign, sign_type and
				// trade_serialid, in unquoted form.
				String checkSource = rebuildString(resultInfo, true);
				String sign = YXPayUtil.makeQueryMap(resultInfo).get("sign").trim();
				if(!TextUtils.isEmpty(sign))
				{
					// Drops the first and last characters, the quotes around the value: "ab+c"
					// becomes ab+c, then ab%2Bc after encoding.
					sign = sign.substring(1, sign.length() - 1);
					try
					{
						sign = URLEncoder.encode(sign, "UTF-8");
						checkSource = URLEncoder.encode(checkSource, "UTF-8");
					}
					catch(UnsupportedEncodingException e)
					{
						YXPayLogger.i(PayGateActivity.class, "alipay sign encode error!!");
					}
				}

				// A missing sign, source or serial id skips the server call and reports a failure.
				if(!StringUtil.isBlank(sign) && !StringUtil.isBlank(checkSource) && !StringUtil.isBlank(checkId))
				{
					String url = "https://game.example/pay/epay/alipay/validate/signature?source=" + checkSource + "&sign=" + sign
							+ "&tradeSerialId=" + checkId + "&access_token=" + mAccessToken;
					checkSign(url);
				}
				else
				{
					sendMessagePayResult(CHECK_SIGN_FAIL);
				}
			}
			else if(resultStatus.equals("6001"))
			{
				sendMessagePayResult(USER_CANCEL);
			}
			else
			{
				// 判断resultStatus 为非“9000”则代表可能支付失败
				sendMessagePayResult(CHECK_SIGN_FAIL);
			}
		}
	}

	/**
	 * Posts through mHandler so that every outcome is reported in one place.
	 */
	private void sendMessagePayResult(int resultCode)
	{
		Message msg = new Message();
		msg.what = PAY_RESULT;
		msg.arg1 = resultCode;
		mHandler.sendMessage(msg);
	}

	/**
	 * Created with the no-argument constructor while the activity is constructed, so it is bound
	 * to the main thread's looper.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case PAY_RESULT:
					// The activity is finished before the delegate hears the result.
					finish();
					if(mPayDelegate != null)
					{
						if(msg.arg1 == CHECK_SIGN_SUCCESS)
						{
							mPayDelegate.onTradeComplete(YXPayResultCode.SUCCESS);
						}
						else if(msg.arg1 == USER_CANCEL)
						{
							mPayDelegate.onTradeComplete(YXPayResultCode.USER_CANCEL);
						}
						else
						{
							mPayDelegate.onTradeComplete(YXPayResultCode.NORMAL_ERROR);
						}
						// Cleared so the delegate is called once per trade; later back presses or
						// clicks find it null.
						mPayDelegate = null;
					}
					break;
			}
		}
	};

	/**
	 * Hands mPayDelegate to WebViewPayActivity before launch so that screen can report the
	 * outcome. Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
	 */
	private void startWebview(String url)
	{
		YXPayLogger.d(PayGateActivity.class, "start web view,url=" + url);
		Intent intent = new Intent(getApplicationContext(), WebViewPayActivity.class);
		WebViewPayActivity.registerPayDelegate(mPayDelegate);
		intent.putExtra(YXPayApi.GATE_URL_KEY, url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(intent);
		finish();
	}

	/**
	 * Passes the delegate on so the failure screen can report NORMAL_ERROR on back, then closes
	 * this screen.
	 */
	private void startPayFailedActivity()
	{
		Intent intent = new Intent(getApplicationContext(), PayFailedActivity.class);
		PayFailedActivity.registerPayDelegate(mPayDelegate);
		startActivity(intent);
		finish();
	}

	/**
	 * The on-screen back button mirrors onBackPressed: it finishes, then reports USER_CANCEL.
	 */
	private View.OnClickListener mBackListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			finish();
			if(mPayDelegate != null)
			{
				mPayDelegate.onTradeComplete(YXPayResultCode.USER_CANCEL);
			}
		}
	};

	private AdapterView.OnItemClickListener mItemlistener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// getItem gives null past the end of the list, which falls into the failure branch.
			mPayType = (PayType) parent.getAdapter().getItem(position);

			if(mPayType != null && !StringUtil.isBlank(mPayType.mUrl))
			{
				// Types 1 and 2 need server parameters first; any other type is a web page opened
				// directly.
				if(mPayType.mPayToolType != 1 && mPayType.mPayToolType != 2)
				{
					startWebview(mPayType.mUrl);
				}
				else
				{
					// responseType=json asks the server for the JSON reply that pay() parses.
					pay(mPayType.mUrl + "&responseType=json");
				}
			}
			else
			{
				startPayFailedActivity();
			}
		}
	};

	/**
	 * Gives an empty map for a URL without a query and null for a malformed one.
	 */
	private Map<String, String> getQueryMap(String url)
	{
		Map<String, String> queryMap = null;
		try
		{
			URL checkUrl = new URL(url);
			String query = checkUrl.getQuery();
			if(query == null)
			{
				queryMap = new HashMap<String, String>();
			}
			else
			{
				queryMap = YXPayUtil.makeQueryMap(query);
			}
		}
		catch(MalformedURLException e)
		{
			YXPayLogger.e(PayGateActivity.class, "webview url parse error. url: " + url);
		}
		return queryMap;
	}

	private void getPayGateDataAndUpdateView()
	{
		new GetDataAsyncTask()
		{
			@Override
			protected void onPostExecute(String json)
			{
				YXPayLogger.i(PayGateActivity.class, "get paygate data=" + json);

				// A null or blank response, including a failed request, shows the failure screen.
				if(StringUtil.isNotBlank(json))
				{
					updateView(json);
				}
				else
				{
					startPayFailedActivity();
				}
			}
		}.execute(mGateUrl);
	}

	private void updateGoodView(JSONObject jObject) throws JSONException
	{
		String gameName = jObject.getString("gamename");
		String goodsPrice = jObject.getString("goodsprice");
		String coinPerYuan = jObject.getString("coinPerYuan");
		String goodsdesc4Coin = jObject.getString("goodsdesc4Coin");
		String goodsdesc = jObject.getString("goodsdesc");
		String bigIcon = jObject.getString("bigIcon");
		String goodsAmount = jObject.getString("goodsamount");
		int goodsCount = jObject.getInt("goodscount");

		TextView gameNameView = (TextView) mMainContainer.findViewById(getResourceIdByName("yx_pay_gate_game_name"));
		gameNameView.setText(gameName);

		TextView goodNameView = (TextView) mMainContainer.findViewById(getResourceIdByName("yx_pay_gate_good_name"));
		// Example: goodscount 3 with goodsdesc Gems shows "3 X Gems"; a count of 1 shows the
		// description alone.
		if(goodsCount > 1)
		{
			goodsdesc = goodsCount + " X " + goodsdesc;
		}
		goodNameView.setText(goodsdesc);

		TextView goodDetailView = (TextView) mMainContainer.findViewById(getResourceIdByName("yx_pay_gate_good_detail"));
		goodDetailView.setText("(兑换比率：1元=" + coinPerYuan + goodsdesc4Coin + ")");

		TextView goodPriceView = (TextView) mMainContainer.findViewById(getResourceIdByName("yx_pay_gate_good_price"));
		goodPriceView.setText("￥" + goodsAmount + "元");

		if(StringUtil.isNotBlank(bigIcon))
		{
			updateGoodImage(bigIcon);
		}
		else
		{
			YXPayLogger.e(PayGateActivity.class, "good image url is null");
		}
	}

	private void updatePayTypeView(JSONObject jObject) throws JSONException
	{
		JSONArray payTypeArray = jObject.getJSONArray("payGateVOs");
		List<PayType> dataList = new ArrayList<PayType>();

		// An empty array returns before the list gets an adapter or click listener, so no option
		// can be picked.
		if(payTypeArray == null || payTypeArray.length() == 0)
		{
			return;
		}

		for(int i = 0; i < payTypeArray.length(); i++)
		{
			// Each entry must hold payToolType, name, desc and url, or the whole view update
			// fails.
			JSONObject type = (JSONObject) (payTypeArray.get(i));
			int payToolType = type.getInt("payToolType");
			String toolName = type.getString("name");
			String toolDesc = type.getString("desc");
			String toolUrl = type.getString("url");
			dataList.add(new PayType(payToolType, toolName, toolDesc, toolUrl));
		}

		ListView listView = (ListView) findViewById(getResourceIdByName("yx_pay_gate_listview"));
		listView.setAdapter(new PayTypeAdapter(this, dataList));
		listView.setOnItemClickListener(mItemlistener);
	}

	/**
	 * Asks the server to validate the Alipay signature. Exactly "100" is success, any other
	 * non-blank reply is a failure, and no reply reports -1, which mHandler maps to NORMAL_ERROR.
	 */
	private void checkSign(String url)
	{
		// The access token is left out of the log
		int tokenPos = url.indexOf("&access_token=");
		YXPayLogger.i(PayGateActivity.class, "check sign url = " + (tokenPos >= 0 ? url.substring(0, tokenPos) : url));
		new GetDataAsyncTask()
		{
			@Override
			protected void onPostExecute(String response)
			{
				YXPayLogger.i(PayGateActivity.class, "check sign result =" + response);
				if(StringUtil.isNotBlank(response))
				{
					if(response.equals("100"))
					{
						sendMessagePayResult(CHECK_SIGN_SUCCESS);
					}
					else
					{
						sendMessagePayResult(CHECK_SIGN_FAIL);
					}
				}
				else
				{
					sendMessagePayResult(-1);
				}
			}
		}.execute(url);
	}

	/**
	 * Fetches the trade parameters for the chosen native tool. mPayType must still hold the picked
	 * option when the reply arrives.
	 */
	private void pay(String url)
	{
		YXPayLogger.i(PayGateActivity.class, "pay() url =" + url);
		new GetDataAsyncTask()
		{
			@Override
			protected void onPostExecute(String response)
			{
				YXPayLogger.i(PayGateActivity.class, "pay() response =" + response);

				if(StringUtil.isNotBlank(response))
				{
					try
					{
						JSONObject jObject = new JSONObject(response);
						// Types other than 1 and 2 never reach here, since the list click sends
						// them to the web view.
						if(mPayType.mPayToolType == 1)
						{
							String trade_serialid = jObject.getString("trade_serialid");
							String info = jObject.getString("alipay_param");
							alipayPay(info, trade_serialid);
						}
						else if(mPayType.mPayToolType == 2)
						{
							String info = jObject.getString("url");
							// Stored for onActivityResult, which needs its query to notify the
							// server after the plugin returns.
							mEpayUppayInfo = info;

							YXPayLogger.i(PayGateActivity.class, "epay upPay response url: " + info);
							// The sn query value is Base64 text. Its decoded bytes, read with the
							// platform charset, are the order info passed to the plugin, whose
							// result returns through onActivityResult.
							String sn = getQueryMap(info).get("sn");
							byte[] snByteDecode = Base64.decode(sn);
							String orderInfo = new String(snByteDecode);
							UPPayAssistEx.startPayByJAR(PayGateActivity.this, PayActivity.class, null, null, orderInfo, "00");
						}
					}
					catch(JSONException e)
					{
						startPayFailedActivity();
					}
				}
				else
				{
					startPayFailedActivity();
				}
			}
		}.execute(url);
	}

	/**
	 * Resolves a view id by name in the host app's package; getIdentifier gives 0 for an unknown
	 * name.
	 */
	private int getResourceIdByName(String name)
	{
		return getResources().getIdentifier(name, "id", getPackageName());
	}

	/**
	 * GETs the first URL through YXPayUtil.get. Any exception is logged and yields null, which
	 * each caller treats as a failed request.
	 */
	private class GetDataAsyncTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... urls)
		{
			String result = null;
			if(urls != null && urls.length > 0)
			{
				try
				{
					result = YXPayUtil.get(urls[0], null);
				}
				catch(Exception e)
				{
					YXPayLogger.i(PayGateActivity.class, "http error: " + urls[0]);
				}
			}
			return result;
		}
	}

	/**
	 * One pay option from payGateVOs; mPayToolType is 1 for Alipay, 2 for UnionPay, else web.
	 */
	class PayType
	{
		private int mPayToolType;
		private String mName;
		private String mDetail;
		/**
		 * For web options, the page to open. For types 1 and 2, the server endpoint that pay()
		 * calls with responseType=json appended.
		 */
		private String mUrl;

		public PayType(int payToolType, String name, String detail, String url)
		{
			mPayToolType = payToolType;
			mName = name;
			mDetail = detail;
			mUrl = url;
		}

		public String getUrl()
		{
			return mUrl;
		}

		public void setUrl(String url)
		{
			mUrl = url;
		}

		public int getPayToolType()
		{
			return mPayToolType;
		}

		public void setPayToolType(int mPayToolType)
		{
			this.mPayToolType = mPayToolType;
		}

		public String getName()
		{
			return mName;
		}

		public void setName(String mName)
		{
			this.mName = mName;
		}

		public String getDetail()
		{
			return mDetail;
		}

		public void setDetail(String mDetail)
		{
			this.mDetail = mDetail;
		}
	}
}
