package com.netease.unisdk.gmbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.unisdk.gmbridge.task.TaskManager;
import com.netease.unisdk.gmbridge.utils.GMLog;

/**
 * Static entry point. It lazily holds one instance with the app code, index page and flags used to
 * launch the browser.
 */
public class UnisdkNtGmBridge {

    private static final String TAG = "GM Bridge";
    private static final String VERSION = "2.0.2";
    private static final String DEFAULT_INDEX = "sprite.html";
    private static UnisdkNtGmBridge sInstance;
    private String mAppcode;
    private String mIndex;
    private boolean mDevOpenFlag;
    private boolean mFullscreen = false;

    /**
     * Every new instance re-initialises the shared task pool that destory shuts down.
     */
    private UnisdkNtGmBridge() {
        // 初始化线程池的容量
        TaskManager.init(2, 6, 0);
    }

    private static void checkInstance() {
        if (sInstance == null) {
            sInstance = new UnisdkNtGmBridge();
        }
    }

    /**
     * Called when the browser activity is destroyed. Later calls create a fresh instance and pool.
     */
    static void destory() {
        TaskManager.shutdown();
        if (sInstance != null) {
            sInstance = null;
        }
    }

    /**
     * Returns null before any entry point has run or after destory, and loadMyQuestionUrl then
     * does nothing.
     */
    static String getMyQuestionsUrl() {
        return sInstance == null ? null : UrlBuilder.getMyQuestionUrl(sInstance.mAppcode, sInstance.mDevOpenFlag);
    }

    public static String getVersion() {
        return VERSION;
    }

    public static void handleNgPushMessage(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        Uri u = UrlBuilder.getUriFromIntent(intent);
        if (u == null) {
            return;
        }

        String s = UrlBuilder.getSchemeLowerCase(u);
        if (s == null) {
            return;
        }

        // Any scheme containing "gmfeedback" passes. Only path "/open/url" with a non-empty
        // address then opens the browser.
        if (!s.contains("gmfeedback")) {
            return;
        }

        s = u.getPath();
        if (TextUtils.isEmpty(s) || !s.equals("/open/url")) {
            return;
        }

        String url = u.getQueryParameter("address");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        GMLog.info(TAG, "ngpush addr = %s", url);

        checkInstance();

        sInstance.launchBrowser(context, url);
    }

    /**
     * Checks the scheme only, so it can return true for intents that handleNgPushMessage ignores.
     */
    public static boolean isIntenthasNgPushMessage(Intent intent) {
        Uri u = UrlBuilder.getUriFromIntent(intent);
        if (u == null) {
            return false;
        }

        String s = UrlBuilder.getSchemeLowerCase(u);
        if (s == null) {
            return false;
        }

        return s.contains("gmfeedback");
    }

    private void launchBrowser(Context context, String url) {
        Intent i = new Intent(context, UnisdkGMBrowserActivity.class);
        i.putExtra(UnisdkGMBrowserActivity.EXTRA_URL, url);
        i.putExtra(UnisdkGMBrowserActivity.EXTRA_FULLSCREEN_FLAG, mFullscreen);
        // if not in activity context, add flag FLAG_ACTIVITY_NEW_TASK
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    public static void ntOpenDevGMSite(Context context, String appcode, String params) {
        checkInstance();

        sInstance.mAppcode = appcode;
        sInstance.mDevOpenFlag = true;
        // appcode fills the first %s (host) and params the second (query). mAppcode is stored
        // first so the my-questions URL uses the same code.
        sInstance.openGMSite(context, "http://%s-gm.dev.portal.example:8100/cgi-bin/csa/guide_csa.py?%s", appcode, params);
    }

    public static void ntOpenGMSite(Context context, String appcode, String params) {
        checkInstance();

        sInstance.mAppcode = appcode;
        sInstance.mDevOpenFlag = false;
        sInstance.openGMSite(context, "https://%s.gm.portal.example/cgi-bin/csa/guide_csa.py?%s", appcode, params);
    }

    /**
     * Only context and url are checked, so appcode may be empty here.
     */
    public static void openBrowser(Context context, String url, String appcode, boolean isDev) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        checkInstance();

        sInstance.mAppcode = appcode;
        sInstance.mDevOpenFlag = isDev;
        sInstance.launchBrowser(context, url);
    }

    private void openGMSite(Context context, String urlFormat, String appcode, String params) {
        if (context == null || TextUtils.isEmpty(urlFormat) || TextUtils.isEmpty(appcode) || TextUtils.isEmpty(params)) {
            GMLog.error(TAG, "ntOpenGMSite >> error params");
            return;
        }

        // Falls back to sprite.html when no index page was set, or it was set empty.
        if (TextUtils.isEmpty(mIndex)) {
            mIndex = DEFAULT_INDEX;
        }

        String url = UrlBuilder.buildLoginUrl(urlFormat, appcode, params, mIndex);

        GMLog.info(TAG, "openGMSite >> url = %s", url);

        launchBrowser(context, url);
    }

    public static void setDebugMode(boolean b) {
        GMLog.debugMode = b;
    }

    /**
     * Affects only later launches. A browser that is already open keeps its flag.
     */
    public static void setFullscreen(boolean b) {
        checkInstance();
        sInstance.mFullscreen = b;
    }

    public static void setIndexPage(String index) {
        checkInstance();
        sInstance.mIndex = index;
    }
}
