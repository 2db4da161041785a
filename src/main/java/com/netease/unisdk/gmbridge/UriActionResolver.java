/*
 * Maps a URI to a numeric action code by case-insensitive substring checks on its scheme, and for
 * codes 3 to 5 also on its path; URIs with no scheme or no match yield 0.
 */
package com.netease.unisdk.gmbridge;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.unisdk.gmbridge.utils.GMLog;

/**
 * uri的action处理器
 */
public class UriActionResolver {

    /**
     * uri must not be null; for example, scheme "INFO" with path "/Info" gives 3.
     */
    public static int getActionType(Uri uri) {
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return 0;
        }
        scheme = scheme.toLowerCase();

        String path = uri.getPath();
        if (path == null) {
            path = "";
        }
        path = path.toLowerCase();

        GMLog.debug("GM UriHandler", "scheme = %s,path = %s", scheme, path);

        int actionType;

        // The first match wins, and "tel" matches any scheme that contains it, so a scheme of
        // "hotel" yields 2.
        if (scheme.contains("gmfeedback")) {
            // 意见反馈
            actionType = 1;

        } else if (scheme.contains("tel")) {
            // 拨打电话
            actionType = 2;

        } else if (scheme.contains("info") && path.contains("info")) {
            // 资料
            actionType = 3;

        } else if (scheme.contains("msg") && path.contains("msg")) {
            // 消息
            actionType = 4;

        } else if (scheme.contains("hide") && path.contains("hide")) {
            // 隐藏
            actionType = 5;

        } else {
            // 未定义
            actionType = 0;
        }

        return actionType;
    }
}
