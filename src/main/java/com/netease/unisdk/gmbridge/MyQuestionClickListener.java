/*
 * Passes each click to the browser activity's loadMyQuestionUrl, which decides what gets loaded.
 */
package com.netease.unisdk.gmbridge;

import android.view.View;

class MyQuestionClickListener implements View.OnClickListener {

    final UnisdkGMBrowserActivity activity;

    MyQuestionClickListener(UnisdkGMBrowserActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.loadMyQuestionUrl();
    }
}
