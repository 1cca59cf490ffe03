// Stand-in for the ad-attribution SDK: logs the registration it would report.
package com.dalsalia.sdk.toutiaosdk;

import android.util.Log;

public class TouTiaoSDKInterface {
    public static void touTiaoRegister(String method, boolean success) {
        Log.i("TouTiaoSDKInterface", "register by " + method + ": " + success);
    }
}
