/*
 * Turns a picked image into an upload. uploadImage checks both URIs, reads the upload settings
 * from remoteUri and queues an ImgPickTask on the TaskManager pool. That task later calls
 * compressToFile on a worker thread. compressToFile decodes the image, writes it to a JPEG-named
 * file in the app cache directory at the requested quality, and returns its absolute path; it
 * returns null at the first step that fails. Nothing runs unless TaskManager.init was called
 * first, because TaskManager.execute drops tasks while no executor exists.
 */
package com.netease.unisdk.gmbridge.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.netease.unisdk.gmbridge.JsonCallback;
import com.netease.unisdk.gmbridge.task.TaskManager;
import com.netease.unisdk.gmbridge.utils.BitmapUtils;
import com.netease.unisdk.gmbridge.utils.DateFormatUtil;
import com.netease.unisdk.gmbridge.utils.FileUtil;
import com.netease.unisdk.gmbridge.utils.GMLog;

import java.io.File;

/**
 * 图片管理类
 */
public class ImgPickManager {

    /**
     * 创建照片时的命名方式
     *
     * @return 图片文件
     */
    private static File createImageFile(Context context) {
        // The millisecond timestamp gives each compression its own file, so an earlier file is not
        // overwritten unless two calls land in the same millisecond.
        String filename = String.format("unisdk_%s.jpg", DateFormatUtil.formatCurrentDate("yyyy_MM_dd_HH_mm_ss_SSS"));
        GMLog.debug("GM ImgPickManager", "img name = %s", filename);

        String parentDir = FileUtil.getCacheDir(context);
        GMLog.debug("GM ImgPickManager", "cacheDir = %s", parentDir);

        return FileUtil.createFile(filename, parentDir);
    }

    /**
     * 处理图片
     *
     * @param context   上下文
     * @param remoteUri 上传信息
     * @param uri       通过该uri拿到bitmap
     * @param callback  上传结果回调，在主线程执行
     */
    public static void uploadImage(Context context, Uri remoteUri, Uri uri, JsonCallback callback) {
        // Either null URI ends the call after logging, and the callback is never invoked on these
        // paths.
        if (remoteUri == null) {
            GMLog.error("GM ImgPickManager", "remoteUri is null");
            return;
        }

        if (uri == null) {
            GMLog.error("GM ImgPickManager", "imgUri is null");
            return;
        }

        UploadInfo uploadInfo = UploadInfo.fromUri(remoteUri);
        GMLog.debug("GM ImgPickManager", uploadInfo.toString());

        TaskManager.execute(new ImgPickTask(context, uri, uploadInfo, callback));
    }

    /**
     * 生成图片文件，并保存到缓存目录
     *
     * @param context 上下文
     * @param uri     图片的uri
     * @param quality 图片质量
     * @return 返回的是文件路径
     */
    static String compressToFile(Context context, Uri uri, int quality) {
        Bitmap bitmap = BitmapUtils.decodeUri(context, uri);//根据uri得到bitmap
        if (bitmap == null) {
            GMLog.error("GM ImgPickManager", "can't create a bitmap from uri stream");
            return null;
        }

        File file = createImageFile(context);//创建图片文件
        if (file == null) {
            GMLog.error("GM ImgPickManager", "can't create imgFile");
            return null;
        }

        if (BitmapUtils.saveBitmap(bitmap, file, quality)) {
            return file.getAbsolutePath();
        } else {
            GMLog.error("GM ImgPickManager", "can't save bitmap");
            return null;
        }
    }
}
