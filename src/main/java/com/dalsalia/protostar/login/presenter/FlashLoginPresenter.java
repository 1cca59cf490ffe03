/*
 * Each entry point opens a waiting dialog through a new ChuangLanLoginView, builds a
 * FlashLoginRequestBean with GameConfig.appid and the one-key info, serializes it and posts it;
 * every callback path hides the dialog. Login and normalize share login(): it stores the user
 * record, asks for the app login, stores that answer, sets HomeActivity.registerDay, closes the
 * one-key page and opens home page 1. Binding adds the stored user id and only shows the bound
 * phone. Any failure shows "message(err)" and the login-error dialog.
 */
package com.dalsalia.protostar.login.presenter;

import android.app.Activity;
import android.content.Context;

import com.dalsalia.protostar.R;
import com.dalsalia.protostar.bean.UserInfoResultBean;
import com.dalsalia.protostar.common.api.AloneHttpRequest;
import com.dalsalia.protostar.home.activity.HomeActivity;
import com.dalsalia.protostar.login.bean.FlashLoginRequestBean;
import com.dalsalia.protostar.login.util.LoginError;
import com.dalsalia.protostar.login.view.ChuangLanLoginView;
import com.dalsalia.protostar.util.AppUtil;
import com.dalsalia.protostar.util.DataMgr;
import com.dalsalia.protostar.util.GameConfig;
import com.dalsalia.protostar.util.GsonUtils;
import com.dalsalia.protostar.util.ToastUtils;

import org.cocos2dx.lua.ConstString;

/** One-key login and binding with the one-key token; the waiting dialog shows while a request runs. */
public class FlashLoginPresenter {

    /**
     * The one-key info goes into the body as given; the answer goes to login with normalize false.
     */
    public static void flashLogin(Context context, String loginType, FlashLoginRequestBean.ChuanglanInfo chuanglanInfo, int entranceType) {
        ChuangLanLoginView view = waiting(context);
        AloneHttpRequest.getInst().flashLogin(GsonUtils.toJson(request(chuanglanInfo)),
                (err, message, data) -> login(context, view, err, message, data, false));
    }

    /** A signed-in guest takes the one-key number over and keeps its access token. */
    public static void flashNormalize(Context context, String loginType, FlashLoginRequestBean.ChuanglanInfo chuanglanInfo, int entranceType) {
        ChuangLanLoginView view = waiting(context);
        AloneHttpRequest.getInst().flashNormalize(GsonUtils.toJson(request(chuanglanInfo)),
                (err, message, data) -> login(context, view, err, message, data, true));
    }

    /**
     * token is the one-key token; the module id always comes from ConstString.CSTID.
     */
    public static void bindPhoneByService(Context context, String token, int entranceType) {
        ChuangLanLoginView view = waiting(context);
        FlashLoginRequestBean.ChuanglanInfo chuanglanInfo = new FlashLoginRequestBean.ChuanglanInfo();
        chuanglanInfo.moduleId = ConstString.CSTID;
        chuanglanInfo.token = token;
        FlashLoginRequestBean request = request(chuanglanInfo);
        // DataMgr answers 0 when no user is stored, and 0 is then sent.
        request.userId = DataMgr.getInstance().getLoginUserId();
        AloneHttpRequest.getInst().bindPhoneByService(GsonUtils.toJson(request), (err, message, data) -> {
            view.hideDialog(context);
            // Success needs err 0 and an answer; anything else is shown through fail.
            if (err == 0 && data != null) {
                ToastUtils.showToast(context, context.getString(R.string.bind_success, data.phone));
                // Closing the one-key page only after a successful bind leaves it open for another
                // try on failure.
                ChuangLanLoginView.Companion.closeLoginAuth();
            } else {
                fail(context, err, message);
            }
        });
    }

    /**
     * A new view per request; the same instance must hide the dialog it showed, so it is handed to
     * the callback.
     */
    private static ChuangLanLoginView waiting(Context context) {
        ChuangLanLoginView view = new ChuangLanLoginView();
        view.showDialog(context);
        return view;
    }

    /**
     * userId stays 0 and sms stays null unless the caller sets them.
     */
    private static FlashLoginRequestBean request(FlashLoginRequestBean.ChuanglanInfo chuanglanInfo) {
        FlashLoginRequestBean request = new FlashLoginRequestBean();
        request.appId = GameConfig.appid;
        request.chuanglanInfo = chuanglanInfo;
        return request;
    }

    private static void login(Context context, ChuangLanLoginView view, int err, String message, UserInfoResultBean data, boolean normalize) {
        // A missing answer or missing user record fails at once with err and message as
        // HttpRequest gave them; err itself is not checked here.
        if (data == null || data.getData() == null) {
            view.hideDialog(context);
            fail(context, err, message);
            return;
        }
        if (normalize) {
            // Normalize keeps the access token already stored for the guest in place of the
            // answer's; this read must come before updateUserInfo overwrites the stored record,
            // and it needs a stored record, since getUserInfoData returns null without one.
            data.getData().setAccessToken(DataMgr.getInstance().getUserInfoData().accessToken);
        }
        // Every one-key login is stored as a non-guest.
        data.getData().setIsGuest(0);
        DataMgr.getInstance().updateUserInfo(context, data);
        // The app login starts only after the user is stored; of its answer only whether data came
        // back is checked.
        AloneHttpRequest.getInst().loginForProtostar((loginErr, loginMessage, loginData) -> {
            view.hideDialog(context);
            if (loginData == null) {
                fail(context, loginErr, loginMessage);
                return;
            }
            // Set before the home page opens, since HomeActivity reads it on creation.
            HomeActivity.registerDay = loginData.registerDay;
            DataMgr.getInstance().updateLoginUserInfo(context, loginData);
            ChuangLanLoginView.Companion.closeLoginAuth();
            AppUtil.openHomeSeletedPage(context, 1);
        });
    }

    /**
     * Example: err 1002 with message "timeout" shows "timeout(1002)"; a null message shows
     * "null(1002)". A context that is not an Activity still logs the error but shows no dialog.
     */
    private static void fail(Context context, int err, String message) {
        ToastUtils.showToast(context, message + "(" + err + ")");
        LoginError.getInstance().e(context instanceof Activity ? (Activity) context : null, err);
    }
}
