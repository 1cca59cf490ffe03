// Stand-in for the carrier's one-key sign-in SDK. Whether the device has a number to offer is the
// system property onekey.phone; without it, init, the number check and opening the page answer
// FAILURE. The page offers the number as a one-time token that the account server turns back
// into it. Answers come later on the main thread, as the SDK's do.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.UUID;

public class OneKeyLoginManager {
    public static final String PHONE_SETTING = "onekey.phone";
    public static final int READY = 1022;
    public static final int OPENED = 1000;
    public static final int BACK = 1011;
    public static final int FAILURE = 1023;
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public interface GetPhoneInfoListener {
        void getPhoneInfoStatus(int code, String result);
    }

    public interface OpenLoginAuthListener {
        void getOpenLoginAuthStatus(int code, String result);
    }

    public interface OneKeyLoginListener {
        void getOneKeyLoginStatus(int code, String result);
    }

    public interface OnClickPrivacyListener {
        void onClick(int type, String name, String url);
    }

    private Context context;
    ShanYanUIConfig config;
    OneKeyLoginListener loginListener;
    boolean autoFinish;
    Activity page;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    static String phone() {
        String phone = System.getProperty(PHONE_SETTING);
        return phone == null || phone.isEmpty() ? null : phone;
    }

    private static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The stand-in has no log to turn on. */
    public void setDebug(boolean debug) {
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        answer(() -> listener.getInitStatus(phone() == null ? FAILURE : READY, appId));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        answer(() -> listener.getPhoneInfoStatus(phone() == null ? FAILURE : READY, "{}"));
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.config = config;
    }

    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (phone() == null) {
            answer(() -> openListener.getOpenLoginAuthStatus(FAILURE, "{\"message\":\"no number\"}"));
            return;
        }
        this.autoFinish = autoFinish;
        this.loginListener = loginListener;
        context.startActivity(new Intent(context, AuthPageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        answer(() -> openListener.getOpenLoginAuthStatus(OPENED, "{}"));
    }

    /** The plain page shows no agreements, so nothing is clicked. */
    public void setOnClickPrivacyListener(OnClickPrivacyListener listener) {
    }

    public void finishAuthActivity() {
        if (page != null) {
            page.finish();
        }
    }

    void login() {
        loginListener.getOneKeyLoginStatus(OPENED, "{\"token\":\"" + UUID.randomUUID() + ":" + phone() + "\"}");
        if (autoFinish) {
            finishAuthActivity();
        }
    }
}
