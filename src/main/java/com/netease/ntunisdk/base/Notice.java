package com.netease.ntunisdk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a notice over HTTP on a background thread and, only when the server reports success,
 * shows it in a dialog on the UI thread.
 */
public class Notice {

    private static final String URL = "http://203.0.113.10:8080/Gamegg/notice.jsp?gameid=%s&channel=%s&sdk_version=%s&game_version=%s";
    private Context mContext;

    /**
     * The context must be an Activity, because showNotice casts it to post to the UI thread and
     * builds dialogs from it.
     */
    public Notice(Context context) {
        this.mContext = context;
    }

    public void checkNotice(SdkBase sdk) {
        Log.d(TAG, "checkNotice");
        // The request runs off the main thread because Android does not allow network calls on it.
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    String appId = "g15";
                    String sdkVersion = "1.1";
                    String channel = "360";
                    String gameVersion = "1.1";
                    // When the system property ntunisdk.notice.url is set, it replaces the
                    // built-in format. It must keep four %s slots, in the order game id, channel,
                    // sdk version, game version.
                    String s = String.format(System.getProperty("ntunisdk.notice.url", URL), appId, channel, sdkVersion, gameVersion);
                    HttpGet httpRequest = new HttpGet(s);
                    HttpResponse httpResponse = httpClient.execute(httpRequest);
                    // Any status other than 200 is dropped without a log entry.
                    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { // 200
                        String res = EntityUtils.toString(httpResponse.getEntity());
                        Log.d(TAG, "request notice result:" + res);
                        JSONObject jsonRes = new JSONObject(res);
                        String result = jsonRes.optString("result");
                        String msg = jsonRes.optString("msg");
                        String title = jsonRes.optString("title");
                        String type = jsonRes.optString("type");
                        // A notice is shown only when "result" is exactly "success". A missing
                        // field reads as an empty string and is skipped.
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            showNotice(type, title, msg);
                        }
                    }
                } catch (ClientProtocolException e) {
                    Log.e(TAG, e.getMessage());
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                } finally {
                    // Runs on success and on every caught failure, so the client's connections are
                    // always released.
                    httpClient.getConnectionManager().shutdown();
                }
            }

        }).start();
    }

    private void showNotice(final String type, final String title, final String msg) {
        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(title);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                // Only type "url" loads msg as a page. Every other type, including "txt", "html"
                // or an empty type, renders msg as HTML text.
                if (TYPE_URL.equals(type)) {
                    // 网页形式的消息
                    LinearLayout noticeLayout = new LinearLayout(mContext);
                    final WebView noticeWv = new WebView(mContext);
                    // The page area has a fixed height of 600 pixels.
                    noticeLayout.addView(noticeWv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 600));
                    noticeWv.getSettings().setJavaScriptEnabled(false);
                    noticeWv.loadUrl(msg);
                    builder.setView(noticeLayout);
                    noticeWv.setWebViewClient(new WebViewClient() {
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // 站内链接在公告内打开，站外链接交给系统浏览器
                            if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(msg).getHost())) {
                                noticeWv.loadUrl(url);
                            } else {
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                            // Returning true stops the WebView's own navigation, so only the
                            // chosen branch loads the link.
                            return true;
                        }

                    });
                } else {
                    // 文本形式的消息
                    builder.setMessage(Html.fromHtml(msg));
                }
                AlertDialog dlg = builder.create();
                dlg.show();
            }

        });
    }

    private final static String TAG = "UniSDK notice";
    private final static String TYPE_URL = "url";
    private final static String TYPE_TEXT = "txt";
    private final static String TYPE_HTML = "html";
}
