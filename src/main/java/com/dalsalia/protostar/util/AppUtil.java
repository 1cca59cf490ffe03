package com.dalsalia.protostar.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalsalia.protostar.BuildConfig;
import com.dalsalia.protostar.bean.UserInfoDataBean;
import com.dalsalia.protostar.home.activity.HomeActivity;
import com.dalsalia.protostar.login.view.ChuangLanLoginView;

import java.util.Collections;

public class AppUtil {
    /** Posts the code, as it stands, to the log server without waiting for the answer. */
    public static void dataLog(String code) {
        HttpRequest.post(BuildConfig.PROTOSTAR_DOMAIN_LOG, "/log/data", Collections.singletonMap("code", code), String.class, null);
    }

    /** Opens the one-key page as a dialog that binds a phone from the given entrance. */
    public static void toBindPhoneType(Context context, int type) {
        new ChuangLanLoginView().openLoginAuth(context, true, type);
    }

    public static boolean isLoginUserInfo() {
        UserInfoDataBean user = DataMgr.getInstance().getUserInfoData();
        return user != null && !TextUtils.isEmpty(user.accessToken);
    }

    public static void openHomeSeletedPage(Context context, int page) {
        Intent intent = new Intent(context, HomeActivity.class).putExtra(HomeActivity.PAGE, page);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
