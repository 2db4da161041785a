package com.netease.unisdk.gmbridge;

import org.json.JSONObject;

public interface JsonCallback {

    /**
     * Delivers a JSON result together with a callback name.
     */
    void onJsonResult(JSONObject obj, String callback);

}
