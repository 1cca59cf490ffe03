// Stand-in for the auth page's UI config of the carrier's one-key sign-in SDK (see OneKeyLoginManager).
package com.chuanglan.shanyan_sdk.tool;

import android.view.View;

public class ShanYanUIConfig {
    public final View[] customViews;

    public ShanYanUIConfig(View... customViews) {
        this.customViews = customViews;
    }
}
