/*
 * Passes the image-source dialog's choice to the browser activity according to the chosen item's
 * position.
 */
package com.netease.unisdk.gmbridge;

import android.content.DialogInterface;

/**
 * 选择图片Dialog的事件监听器
 */
class ImagePickerDialogListener implements DialogInterface.OnClickListener {

    final UnisdkGMBrowserActivity activity;

    ImagePickerDialogListener(UnisdkGMBrowserActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 opens the camera and index 1 the album; any other value, such as a dialog button
        // press, does nothing.
        switch (which) {
            case 0:
                activity.pickImgFromCamera();
                break;
            case 1:
                activity.pickImgFromAlbum();
                break;
            default:
                break;
        }
    }
}
