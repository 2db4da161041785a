package com.netease.unisdk.gmbridge.img;

import org.json.JSONObject;

class UploadResultTask implements Runnable {

    final JSONObject response;
    final ImgUploader uploader;

    UploadResultTask(ImgUploader uploader, JSONObject response) {
        this.uploader = uploader;
        this.response = response;
    }

    @Override
    public void run() {
        // response is null when the upload failed or the body was missing or not valid JSON; tag
        // comes from the UploadInfo stored in upload().
        uploader.callback.onJsonResult(response, uploader.uploadInfo.tag);
    }
}
