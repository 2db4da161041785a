/*
 * Passes a picked image's id from a JSON result to a JavaScript function in the browser's web
 * view, by loading a javascript: URL built from a checked callback name and an escaped id.
 */
package com.netease.unisdk.gmbridge;

import org.json.JSONObject;

import com.netease.unisdk.gmbridge.utils.GMLog;

class JsImageCallback implements JsonCallback {
    /**
     * Accepts only dotted identifier paths such as "app.onImage"; spaces, parentheses or quotes
     * make the name fail the check.
     */
    static final String CALLBACK_NAME = "[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*";
    final UnisdkGMBrowserActivity activity;

    JsImageCallback(UnisdkGMBrowserActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onJsonResult(JSONObject json, String callback) {
        if (json != null) {
            // A null or non-matching name is logged and dropped, and a null json does nothing at
            // all.
            if (callback == null
                || !callback.matches(CALLBACK_NAME)) {
                GMLog.error("GM BrowserActivity", "invalid callback name");
                return;
            }
            String url = String.format(
                "javascript: %s( %s )",
                callback,
                toJsString(json.optString("imageId"))
            );

            GMLog.debug("GM BrowserActivity", "callback url = %s", url);
            activity.mBrowser.loadUrl(url);
        }
    }

    private static String toJsString(String value) {
        StringBuilder builder = new StringBuilder("'");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                || c == '_' || c == '-' || c == '.') {
                builder.append(c);
            } else {
                builder.append(String.format("\\u%04x", (int) c));
            }
        }
        return builder.append('\'').toString();
    }
}
