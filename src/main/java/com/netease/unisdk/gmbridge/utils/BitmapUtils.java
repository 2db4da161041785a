package com.netease.unisdk.gmbridge.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * 通过ContentResolver读取uri对应的图片，失败返回null
     */
    public static Bitmap decodeUri(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                // decodeStream returns null without throwing when the data is not an image.
                return BitmapFactory.decodeStream(in);
            } finally {
                // A null stream from openInputStream fails here and is caught below like any other
                // error.
                in.close();
            }
        } catch (Exception e) {
            GMLog.error("GM BitmapUtils", e.getMessage());
            return null;
        }
    }

    /**
     * 以JPEG格式保存图片，成功返回true
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, int quality) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // A false from compress is returned after the stream is closed. If close then
                // throws, the result becomes false.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            GMLog.error("GM BitmapUtils", e.getMessage());
            return false;
        }
    }
}
