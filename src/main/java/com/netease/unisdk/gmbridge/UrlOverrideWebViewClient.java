package com.netease.unisdk.gmbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.unisdk.gmbridge.utils.GMLog;

/**
 * 在加载网页过程中，将url交给Activity处理
 * Every URL the page tries to load is routed through the activity first.
 */
class UrlOverrideWebViewClient extends WebViewClient {

    final UnisdkGMBrowserActivity activity;

    UrlOverrideWebViewClient(UnisdkGMBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        GMLog.debug("GM BrowserActivity", "shouldOverrideUrlLoading url >> %s", url);
        return activity.handleUrl(url);
    }
}
