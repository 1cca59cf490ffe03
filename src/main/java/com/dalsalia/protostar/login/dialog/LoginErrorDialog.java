/*
 * Shows a login-error dialog whose layout depends on whether an APK download URL was supplied:
 * with no URL it offers a close button and a customer-service button, and with a URL it also wires
 * an update button. The constructor only stores the activity, URL and version code. onCreate then
 * inflates the chosen layout, attaches the click listeners and applies the window attributes.
 * Every button dismisses the dialog before doing anything else, so the service screen or update
 * always starts after the dialog has closed.
 */
package com.dalsalia.protostar.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dalsalia.protostar.R;
import com.dalsalia.protostar.login.util.LoginError;
import com.dalsalia.protostar.util.L;
import com.dalsalia.protostar.util.UpdateApkUtil;
import com.dalsalia.sdk.Feedback;

public class LoginErrorDialog extends Dialog implements View.OnClickListener {

    private Activity mCtx;
    private String mApkUrl;
    private String mVersionCode;

    public LoginErrorDialog(Activity context, String url, String versionCode) {
        super(context, R.style.MyAnimDialogwithbc);

        L.i(LoginError.TAG, "LoginErrorDialog url:" + url + " versionCode:" + versionCode);
        mCtx = context;
        mApkUrl = url;
        mVersionCode = versionCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup inflate;
        // A null or empty URL picks the plain layout; any non-empty URL picks the layout that has
        // the update button.
        if (TextUtils.isEmpty(mApkUrl)) {
            inflate = (ViewGroup) View.inflate(getContext(), R.layout.dialog_login_error, null);
        } else {
            inflate = (ViewGroup) View.inflate(getContext(), R.layout.dialog_login_error_levelup, null);
        }
        setContentView(inflate);
        init(inflate);
        setDialogwh();
    }

    private void init(ViewGroup inflate) {
        inflate.findViewById(R.id.btn_get_code).setOnClickListener(this);
        inflate.findViewById(R.id.btn_service).setOnClickListener(this);
        // The update listener is attached under the same non-empty URL test that chose the update
        // layout in onCreate.
        if (!TextUtils.isEmpty(mApkUrl)) {
            inflate.findViewById(R.id.btn_update).setOnClickListener(this);
        }
    }

    private void setDialogwh() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        getWindow().setAttributes(p);
        dialogWindow.setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        // btn_get_code only closes the dialog; the other two buttons close it and then start their
        // own action.
        switch (v.getId()) {
            case R.id.btn_get_code:
                dismiss();
                break;
            case R.id.btn_service:
                dismiss();
                openService();
                break;
            case R.id.btn_update:
                dismiss();
                update();
                break;
        }
    }

    private void openService() {
        L.i(LoginError.TAG, "openService");
        Feedback.openQiyu(mCtx);
    }

    private void update() {
        L.i(LoginError.TAG, "update");
        // Hands the stored URL, version code and host activity to the updater, with null as the
        // last argument.
        UpdateApkUtil.updateApk(mApkUrl,mVersionCode,mCtx,null);
    }
}
