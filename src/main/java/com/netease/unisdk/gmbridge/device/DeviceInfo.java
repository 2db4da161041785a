package com.netease.unisdk.gmbridge.device;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device information handed to the page as JSON.
 */
public class DeviceInfo {

    /**
     * Every field is a preformatted string that the page reads as given, e.g. batteryLevel "50%".
     */
    public String packageName;
    public String versionName;
    public String appName;
    public String model;
    public String osVersion;
    public String platform;
    public String language;
    public String gmVersion;
    public String totalRam;
    public String freeRam;
    public String totalStorage;
    public String freeStorage;
    public String batteryLevel;
    public String batteryStatus;

    /**
     * JSONObject.put with a null value removes the key, so unset fields are left out of the JSON
     * rather than written as null.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", packageName);
            json.put("versionName", versionName);
            json.put("appName", appName);
            json.put("model", model);
            json.put("osVersion", osVersion);
            json.put("platform", platform);
            json.put("language", language);
            json.put("gmVersion", gmVersion);
            json.put("totalRam", totalRam);
            json.put("freeRam", freeRam);
            json.put("totalStorage", totalStorage);
            json.put("freeStorage", freeStorage);
            json.put("batteryLevel", batteryLevel);
            json.put("batteryStatus", batteryStatus);
        } catch (JSONException e) {
            // Only thrown for a null key, which can't happen here.
        }
        return json.toString();
    }
}
