package com.netease.unisdk.gmbridge.img;

import android.net.Uri;

/**
 * 图片上传信息，来自页面请求的gmfeedback url的参数
 */
public class UploadInfo {

    /**
     * 100 is the highest quality Bitmap.compress accepts for JPEG.
     */
    private static final int DEFAULT_QUALITY = 100;

    public String url;//上传地址
    public String cookie;//JSON对象形式的cookie
    public String partName;//表单中图片的字段名
    public int quality = DEFAULT_QUALITY;//JPEG压缩质量
    public String tag;//页面的JavaScript回调名

    /**
     * Missing parameters stay null. getQueryParameter percent-decodes values, so url and cookie
     * arrive decoded.
     */
    public static UploadInfo fromUri(Uri uri) {
        UploadInfo info = new UploadInfo();
        info.url = uri.getQueryParameter("url");
        info.cookie = uri.getQueryParameter("cookie");
        info.partName = uri.getQueryParameter("partName");
        info.tag = uri.getQueryParameter("tag");
        try {
            info.quality = Integer.parseInt(uri.getQueryParameter("quality"));
        } catch (NumberFormatException e) {
            // 没有或无效的quality参数时使用默认质量
        }
        return info;
    }

    @Override
    public String toString() {
        return "UploadInfo{" +
            "url='" + url + '\'' +
            ", cookie='" + cookie + '\'' +
            ", partName='" + partName + '\'' +
            ", quality=" + quality +
            ", tag='" + tag + '\'' +
            '}';
    }
}
