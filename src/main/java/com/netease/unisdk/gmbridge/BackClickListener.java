/*
 * Handles the browser's back control: steps back one page in the web view's history, and closes
 * the activity when there is no history or no browser.
 */
package com.netease.unisdk.gmbridge;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final UnisdkGMBrowserActivity activity;

    BackClickListener(UnisdkGMBrowserActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        if (activity.mBrowser == null) {
            activity.finish();
        } else if (activity.mBrowser.canGoBack()) {
            activity.mBrowser.goBack();
        } else {
            activity.finish();
        }
    }
}
