package com.netease.unisdk.gmbridge;

import android.content.Intent;
import android.view.View;

/**
 * 点击取消按钮的事件处理器
 */
class CameraCancelClickListener implements View.OnClickListener {

    final UnisdkGMCameraActivity activity;

    CameraCancelClickListener(UnisdkGMCameraActivity activity) {
        this.activity = activity;
    }

    /**
     * Result code 9 marks a cancel to the calling activity; the intent carries no data.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        activity.setResult(9, intent);
        activity.finish();
    }
}
