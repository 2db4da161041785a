/*
 * Runs on a TaskManager pool thread. It compresses the picked image to a cache file, using the
 * quality from UploadInfo, then uploads it synchronously on the same thread through a new
 * ImgUploader, which posts the result to the main thread.
 */
package com.netease.unisdk.gmbridge.img;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.unisdk.gmbridge.JsonCallback;
import com.netease.unisdk.gmbridge.utils.GMLog;

/**
 * 图片提取任务
 */
final class ImgPickTask implements Runnable {

    final Context context;
    final Uri uri;
    final UploadInfo info;
    final JsonCallback callback;

    ImgPickTask(Context context, Uri uri, UploadInfo info, JsonCallback callback) {
        this.context = context;
        this.uri = uri;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void run() {
        //压缩图片文件
        String imgPath = ImgPickManager.compressToFile(context, uri, info.quality);
        // A null or empty path ends the task without invoking the callback.
        if (TextUtils.isEmpty(imgPath)) {//没有得到图片文件，结束
            GMLog.error("GM ImgPickManager", "can't ge a suitable img,it's over");
            return;
        }

        GMLog.debug("GM ImgPickManager", "img file path = %s", imgPath);
        new ImgUploader(callback).upload(info, imgPath);//上传
    }
}
