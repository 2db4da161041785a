/*
 * Hosts a payment gateway page in a full-screen WebView and reports the outcome to a statically
 * registered delegate. onCreate builds the WebView through createWebView and loads the URL taken
 * from the launching intent. The WebViewClient watches navigation: a URL containing the close
 * marker cancels the payment. A finished page whose query carries the flag key with the close
 * value finishes the activity and passes its "result" parameter on as the trade result code.
 * registerPayDelegate must be called before launch, because the back key and both close paths call
 * the delegate.
 */
package im.yixin.paysdk.paygate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import im.yixin.paysdk.YXPayApi;
import im.yixin.paysdk.YXPayDelegate;
import im.yixin.paysdk.YXPayLogger;
import im.yixin.paysdk.YXPayResultCode;
import im.yixin.paysdk.YXPayUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WebViewPayActivity extends Activity {

    private WebView mWebView;
    /**
     * Static, so a delegate can be set before any activity instance exists; all instances share
     * it.
     */
    private static YXPayDelegate mPayDelegate;

    /**
     * Query parameter read in onPageFinished; completion happens only when its value equals
     * WEBVIEW_CLOSE_FLAG.
     */
    private static String WEBVIEW_FLAG_KEY = "yxpaysdk_webview_flag";
    private static String WEBVIEW_CLOSE_FLAG = "notify_thirdpart_frontend";
    private static String WEBVIEW_BACK_CLOSE_URL = "closewebview";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = this.createWebView();
        String gateUrl = this.getIntent().getStringExtra(YXPayApi.GATE_URL_KEY);
        mWebView.loadUrl(gateUrl);

    }

    /**
     * Replaces any earlier delegate; call it before starting this activity.
     */
    public static void registerPayDelegate(YXPayDelegate delegate) {
        mPayDelegate = delegate;
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes the activity, and the user-cancel code is reported after
        // that.
        super.onBackPressed();
        mPayDelegate.onTradeComplete(YXPayResultCode.USER_CANCEL);
    }

    private WebView createWebView() {
        LinearLayout webLayout = new LinearLayout(this);
        // The full-size layout becomes the content view, so the WebView added next can fill the
        // screen.
        this.setContentView(webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        WebView webView = new WebView(this);
        webLayout.addView(webView);
        // The cast works because addView has already given the WebView LinearLayout parameters.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)webView.getLayoutParams();
        params.leftMargin=0;
        params.topMargin=0;
        params.width= LinearLayout.LayoutParams.FILL_PARENT;
        params.height = LinearLayout.LayoutParams.FILL_PARENT;
        webView.setLayoutParams(params);

        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        this.removeSearchBoxImpl(webView);


        webView.setWebViewClient(new WebViewClient(){
                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         // Returning true for the close URL stops the WebView from
                                         // loading it; other URLs get the default decision.
                                         boolean bResult  = true;
                                         if (url.toLowerCase().contains(WEBVIEW_BACK_CLOSE_URL)) {
                                             WebViewPayActivity.this.finish();
                                             mPayDelegate.onTradeComplete(YXPayResultCode.USER_CANCEL);
                                         } else {
                                             bResult =  super.shouldOverrideUrlLoading(view, url);
                                         }

                                         return bResult;
                                     }

                                     @Override
                                     public void onPageFinished(WebView view, String url) {
                                         Map<String, String> params = getQueryMap(url);
                                         int resultCode = 0;

                                         // A null map, from an unparsable URL, or an empty query
                                         // ends handling for that page.
                                         if (null == params || params.isEmpty()) {
                                             return;
                                         }

                                         String webview_flag = params.get(WEBVIEW_FLAG_KEY);

                                         if (null == webview_flag || !webview_flag.equals(WEBVIEW_CLOSE_FLAG))
                                             return;

                                         WebViewPayActivity.this.finish();
                                         // The "result" value is parsed as a decimal integer and
                                         // used directly as the result code.
                                         resultCode = Integer.parseInt(params.get("result"));
                                         mPayDelegate.onTradeComplete(resultCode);
                                         // Clearing the delegate means the next payment needs a
                                         // fresh registerPayDelegate call.
                                         mPayDelegate = null;
                                     }

                                     @Override
                                     public void onReceivedSslError(WebView view,
                                                                    final SslErrorHandler handler, SslError error)
                                     {
                                         // The dialog offers only a negative button. Tapping it
                                         // calls handler.cancel, and the failed page load never
                                         // proceeds.
                                         final AlertDialog.Builder builder = new AlertDialog.Builder(WebViewPayActivity.this);
                                         builder.setTitle("安全警告").setMessage("该网站的安全证书有问题。").
                                                 setNegativeButton("返回", new DialogInterface.OnClickListener(){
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
     * Returns an empty map when the URL has no query and the map from YXPayUtil.makeQueryMap
     * otherwise. When the URL cannot be parsed, it logs the URL and returns null.
     */
    private Map<String,String> getQueryMap (String url) {
        Map<String, String>  params = null;
        try {
            URL urlobj  = new URL(url);
            String query  = urlobj.getQuery();
            if(null == query) {
                params = new HashMap<String, String>();
            } else {
                params =  YXPayUtil.makeQueryMap(query);
            }
        } catch (MalformedURLException e) {
            YXPayLogger.e(WebViewPayActivity.class, "webview url parse error. url: " +url);
        }

        return params;
    }

    private boolean removeSearchBoxImpl(WebView webView) {
        // True only when SDK_INT is in the range 11 to 16. API 17 and newer return false without
        // changing the WebView.
        if (hasHoneycomb() && !hasJellyBeanMR1()) {
            // Remove the JavaScript bridge that these WebView versions
            // expose by default.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            return true;
        } else {
            return false;
        }
    }

    private boolean hasHoneycomb() {
        // HONEYCOMB is API level 11, the lower bound used by removeSearchBoxImpl.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Convenience method to test if we're running on a JellyBean MR1 or
     * newer OS.
     *
     * @return True if running on a JellyBean MR1 or newer OS.
     */
    private boolean hasJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }


}
