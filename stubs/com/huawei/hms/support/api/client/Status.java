// Stand-in for Huawei HMS Core com.huawei.hms.support.api.client.Status (not served here): opens the pay page intent, if it holds one.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;

public class Status {
    private final Intent resolution;

    public Status(Intent resolution) {
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        if (resolution != null) {
            activity.startActivityForResult(resolution, requestCode);
        }
    }
}
