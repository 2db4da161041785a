/*
 * Closes the browser activity at once on click, without stepping back through its web history.
 */
package com.netease.unisdk.gmbridge;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final UnisdkGMBrowserActivity activity;

    FinishClickListener(UnisdkGMBrowserActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
