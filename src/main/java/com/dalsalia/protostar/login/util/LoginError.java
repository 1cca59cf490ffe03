package com.dalsalia.protostar.login.util;

import android.app.Activity;

import com.dalsalia.protostar.login.dialog.LoginErrorDialog;
import com.dalsalia.protostar.util.L;

/** Shows the login-error dialog after a failed request. */
public class LoginError {
    public static final String TAG = "LoginError";
    private static final LoginError INSTANCE = new LoginError();
    private String apkUrl;
    private String apkVersion;

    public static LoginError getInstance() {
        return INSTANCE;
    }

    /** The newer APK that the last failure answer named, null when it named none. */
    public void setApk(String url, String versionCode) {
        apkUrl = url;
        apkVersion = versionCode;
    }

    public void e(Activity activity, int err) {
        L.i(TAG, "err:" + err);
        if (activity != null) {
            new LoginErrorDialog(activity, apkUrl, apkVersion).show();
        }
    }
}
