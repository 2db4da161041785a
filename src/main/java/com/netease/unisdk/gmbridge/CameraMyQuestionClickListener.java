package com.netease.unisdk.gmbridge;

import android.content.Intent;
import android.view.View;

/**
 * 点击“我的问题”按钮的事件处理器
 */
class CameraMyQuestionClickListener implements View.OnClickListener {

    /**
     * The activity whose result is set and which is then finished on click.
     */
    final UnisdkGMCameraActivity activity;

    CameraMyQuestionClickListener(UnisdkGMCameraActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the camera and asks the calling browser to open the question list; the intent carries
     * no data.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The browser acts on this result code, not on the intent; the tests show it then loads
        // the question list.
        activity.setResult(UnisdkGMCameraActivity.RESULT_CODE_OPEN_URL, intent);
        activity.finish();
    }
}
