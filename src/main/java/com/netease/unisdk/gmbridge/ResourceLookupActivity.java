package com.netease.unisdk.gmbridge;

import android.app.Activity;

import com.netease.unisdk.gmbridge.utils.ResourceUtils;

/**
 * Resolves resources by name at runtime instead of through R constants. Each helper differs only
 * in the resource type it asks for.
 */
public class ResourceLookupActivity extends Activity {

    protected int getArrayId(String name) {
        return ResourceUtils.getResourceId(this, name, "array");
    }

    protected int getId(String name) {
        return ResourceUtils.getResourceId(this, name, "id");
    }

    protected int getLayoutId(String name) {
        return ResourceUtils.getResourceId(this, name, "layout");
    }

    protected int getStringId(String name) {
        return ResourceUtils.getResourceId(this, name, "string");
    }

}
