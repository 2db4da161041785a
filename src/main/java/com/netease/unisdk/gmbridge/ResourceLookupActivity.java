package com.netease.unisdk.gmbridge;

import android.app.Activity;

import com.netease.unisdk.gmbridge.utils.ResourceUtils;

public class ResourceLookupActivity extends Activity {

    protected int getArrayId(String caption) {
        return ResourceUtils.getResourceId(this, caption, "array");
    }

    protected int getId(String caption) {
        return ResourceUtils.getResourceId(this, caption, "id");
    }

    protected int getLayoutId(String caption) {
        return ResourceUtils.getResourceId(this, caption, "layout");
    }

    protected int getStringId(String caption) {
        return ResourceUtils.getResourceId(this, caption, "string");
    }

}
