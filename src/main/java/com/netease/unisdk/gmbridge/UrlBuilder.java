/*
 * Static helpers that read a URI from an intent extra, lowercase a scheme, and build the login URL
 * and the my_questions page URL. buildLoginUrl relies on the private buildQueryPath to form its
 * refer parameter.
 */
package com.netease.unisdk.gmbridge;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * URL builder
 */
public class UrlBuilder {

    /**
     * Returns null when the intent is null or its NOTIFICATION_EXT extra is missing or empty.
     */
    public static Uri getUriFromIntent(Intent intent) {
        Uri uri = null;
        if (intent != null) {
            String uriSchemeGiven = intent.getStringExtra("NOTIFICATION_EXT");
            if (!TextUtils.isEmpty(uriSchemeGiven)) {
                uri = Uri.parse(uriSchemeGiven);
            }
        }

        return uri;
    }

    /**
     * 获取scheme的小写形式
     *
     * @param data 包含scheme的uri
     * @return scheme的小写形式
     */
    public static String getSchemeLowerCase(Uri data) {
        // Returns null rather than "" for a missing or empty scheme, so callers must check for
        // null.
        String scheme = data.getScheme();
        return TextUtils.isEmpty(scheme) ? null : scheme.toLowerCase();
    }

    /**
     * 构造url query path 字符串
     *
     * @param path  "/wikiplay"
     * @param query "这是query字符串，仅供测试"
     * @return 合法的url query path字符串"/wikiplay?这是query字符串，仅供测试"
     */
    private static String buildQueryPath(String path, String query) {
        StringBuilder builder = new StringBuilder();
        // A leading File.separator ("/" on Android) is added only when missing, so "wikiplay" with
        // "123" gives "/wikiplay?123".
        if (!path.startsWith(File.separator)) {
            builder.append(File.separator);
        }
        builder.append(path);
        builder.append("?").append(query);
        return builder.toString();
    }

    /**
     * 生成跳转page的url字符串
     *
     * @param baseUrl url的格式串，包含产品id和query两个%s占位
     * @param id      客户端下发的产品id
     * @param sdkToken 客户端下发的sdkToken
     * @param page    客启动gm的页面
     * @return 启动gm对应的页面url字符串
     */
    public static String buildLoginUrl(String baseUrl, String id, String sdkToken, String page) {
        // baseUrl needs two %s slots, filled by id and then the encoded query; the query is
        // form-encoded, so refer "/wikiplay?123" becomes refer=%2Fwikiplay%3F123 after act and
        // token.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("act", "do_login_with_token"));
        params.add(new BasicNameValuePair("token", sdkToken));

        page = buildQueryPath(page, id);
        params.add(new BasicNameValuePair("refer", page));
        String query = URLEncodedUtils.format(params, "UTF-8");
        String url = String.format(baseUrl, id, query);
        return url;
    }

    public static String getMyQuestionUrl(String domain, boolean devFlag) {
        // devFlag picks the development or the production template, and domain fills its single %s
        // slot.
        String url = devFlag ?
            "http://%s-gm.dev.webapp.example:8100/my_questions.html" :
            "http://%s.gm.example/my_questions.html";
        return String.format(url, domain);
    }
}
