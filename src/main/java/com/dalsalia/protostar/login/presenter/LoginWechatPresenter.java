/*
 * Runs WeChat login for an IOneKeyLoginView as a chain of callbacks. bindWx gets the WeChat user
 * through GlobalRequests and stores it temporarily, then getUser asks the server for login
 * settings. Those settings lead either to the bind-phone screen, to a direct wechatLogin, or to
 * intercept followed by wechatNormalize for a logged-in user in visitor-new mode. Both login paths
 * meet in processingUserInfo, which saves the user and then either opens the bind-phone screen or
 * calls loginProtostar, which opens the home page. The loading dialog is hidden on each failure
 * branch and at the end of loginProtostar.
 */
package com.dalsalia.protostar.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.dalsalia.protostar.R;
import com.dalsalia.protostar.app.MyApp;
import com.dalsalia.protostar.base.presenter.BasePresenter;
import com.dalsalia.protostar.bean.LogBean;
import com.dalsalia.protostar.bean.UserInfoDataBean;
import com.dalsalia.protostar.bean.UserInfoResultBean;
import com.dalsalia.protostar.bean.appbean.RBResponse;
import com.dalsalia.protostar.bean.appbean.WxUserInfoBean;
import com.dalsalia.protostar.bean.eventbusbean.SwitchUserEvent;
import com.dalsalia.protostar.common.api.AloneHttpRequest;
import com.dalsalia.protostar.constant.VisitorAndGuiderMode;
import com.dalsalia.protostar.helper.global.GlobalData;
import com.dalsalia.protostar.helper.global.GlobalRequests;
import com.dalsalia.protostar.home.activity.HomeActivity;
import com.dalsalia.protostar.login.activity.LoginWeChatActivity;
import com.dalsalia.protostar.login.view.IOneKeyLoginView;
import com.dalsalia.protostar.util.AppUtil;
import com.dalsalia.protostar.util.DataMgr;
import com.dalsalia.protostar.util.L;
import com.dalsalia.protostar.util.PrefUtils;
import com.dalsalia.protostar.util.ToastUtils;
import com.dalsalia.sdk.push.AbstractAllPush;
import com.dalsalia.sdk.toutiaosdk.TouTiaoSDKInterface;

import org.greenrobot.eventbus.EventBus;

public class LoginWechatPresenter extends BasePresenter<IOneKeyLoginView> {
    private static String TAG = LoginWechatPresenter.class.getSimpleName();

    /**
     * Any loading dialog is hidden and a SwitchUserEvent is posted before WeChat authorization
     * starts. The request uses code 27, the only code the failure callback handles. The two
     * dataLog calls run right after the request is started, not after its result.
     */
    public void bindWx(Context context) {
        hideLoading();
        EventBus.getDefault().post(new SwitchUserEvent());
        GlobalRequests.bindWx((Activity) context, new GlobalRequests.GlobalRequestsRequestCallBack() {
            @Override
            public void onGlobalRequestsRequestSuccess(int requestCode, RBResponse response) {
                showLoading();
                // The loading dialog reappears only once WeChat data has arrived. Any response
                // other than a WxUserInfoBean just hides the dialog again, with no message.
                if (response instanceof WxUserInfoBean) {
                    WxUserInfoBean wechatInfo = (WxUserInfoBean) response;
                    L.d(TAG, new Gson().toJson(response));
                    DataMgr.getInstance().setValue(LoginWeChatActivity.WECHAT_TMP_INFO, wechatInfo);
                    getUser(context, wechatInfo);
                } else {
                    // 微信登陆失败 ，网络问题或者其他
                    hideLoading();
                }
            }

            @Override
            public void onGlobalRequestsRequestFail(int requestCode) {
                switch (requestCode) {
                    case 27:
                        hideLoading();
                        ToastUtils.showToast(MyApp.mContext, MyApp.mContext.getString(R.string.get_wechat_info_failure));
                        break;
                }
            }
        }, 27);
        AppUtil.dataLog("SBW7XCDFXT ENMXNZ018U 6C0KPXYGPR");
        AppUtil.dataLog("L1WHX7WITR QS20CCCVIU 20EQNEZPIV");
    }

    /**
     * An existing user goes straight to wechatLogin. A new user with register path 1 is sent to
     * bind-phone screen type 0, and the flow ends without a login request. Other new users go
     * through intercept only if a user is already logged in and visitor-new mode is on; otherwise
     * they use wechatLogin.
     */
    private void getUser(Context context, WxUserInfoBean wechatInfo) {
        AloneHttpRequest.getInst().getWechatLoginConfig(context, wechatInfo.getUnionid(), (err, message, data) -> {
            if (err == 0) {
                if (!data.isNewUser()) {
                    wechatLogin(context, wechatInfo, data.getNeedBindPhone(), data.getPopType());
                } else {
                    if (data.getRegisterPath() == 1) {
                        AppUtil.toBindPhoneType(context, 0);
                        return;
                    }
                    UserInfoDataBean userInfoDataBean = DataMgr.getInstance().getUserInfoData();
                    if (userInfoDataBean != null && AppUtil.isLoginUserInfo()) {
                        if (VisitorAndGuiderMode.isVisitorNewMode()) {
                            intercept(context, wechatInfo, data.getNeedBindPhone(), data.getPopType());
                        } else {
                            wechatLogin(context, wechatInfo, data.getNeedBindPhone(), data.getPopType());
                        }
                    } else {
                        wechatLogin(context, wechatInfo, data.getNeedBindPhone(), data.getPopType());
                    }

                }
            } else {
                hideLoading();
                // The error code is shown with a minus sign, so err 12 appears as "msg(-12)".
                ToastUtils.showToast(context, message + "(-" + err + ")");
            }

        });
    }

    private void wechatLogin(Context context, WxUserInfoBean wechatInfo, int isNeedBindPhone, int poptype) {
        AloneHttpRequest.getInst().wechatLogin(wechatInfo.getOpenid(), wechatInfo.getUnionid(), wechatInfo.getAssToken(), wechatInfo.getRefreshToken(), (err, message, data) -> {
            processingUserInfo(context, wechatInfo, isNeedBindPhone, poptype, err, message, data, true);
        });
    }

    /**
     * Only err 0 continues to wechatNormalize; anything else hides the loading dialog and shows
     * "message(err)".
     */
    private void intercept(Context context, WxUserInfoBean wechatInfo, int isNeedBindPhone, int poptype) {
        AloneHttpRequest.getInst().getIntercept((err, message, data) -> {
            if (err == 0) {
                wechatNormalize(context, wechatInfo, isNeedBindPhone, poptype);
            } else {
                hideLoading();
                ToastUtils.showToast(context, message + "(" + err + ")");
            }
        }, (Activity) context);
    }

    private void wechatNormalize(Context context, WxUserInfoBean wechatInfo, int isNeedBindPhone, int poptype) {
        AloneHttpRequest.getInst().wechatNormalize(wechatInfo.getOpenid(), wechatInfo.getUnionid(), wechatInfo.getAssToken(), (err, message, data) -> {
            processingUserInfo(context, wechatInfo, isNeedBindPhone, poptype, err, message, data, false);
        });
    }

    /**
     * On the normalize path (isOfficialUser false), the response is replaced by the stored user
     * info whenever that has data. On success the user is saved, the register result is reported
     * to the TouTiao SDK as "weixin", and the bind-phone decision runs with the union id. On
     * failure the SDK gets false, and the error is shown and uploaded with the open id and union
     * id.
     */
    private void processingUserInfo(Context context, WxUserInfoBean wechatInfo, int isNeedBindPhone, int poptype, int err, String message, UserInfoResultBean data, boolean isOfficialUser) {
        if (err == 0) {
            if (!isOfficialUser) {
                UserInfoResultBean userInfoResultBean = DataMgr.getInstance().getUserinfo();
                if (userInfoResultBean != null && userInfoResultBean.getData() != null) {
                    data = userInfoResultBean;
                }
            }
            PrefUtils.setIsUserLogin(context, "0");
            saveUserInfo(context, data);
            TouTiaoSDKInterface.touTiaoRegister("weixin", true);
            AppUtil.dataLog("SBW7XCDFXT ENMXNZ018U LD4XHX2269");
            isNeedBindPhone(context, wechatInfo.getUnionid(), isNeedBindPhone, poptype);
        } else {
            hideLoading();
            TouTiaoSDKInterface.touTiaoRegister("weixin", false);

            ToastUtils.showToast(context, message + "(-" + err + ")");
            LogBean.uploadLog(wechatInfo.getOpenid(), wechatInfo.getUnionid(), "", "", "" + message, "" + err, MyApp.mContext.getString(R.string.login_wechat));
        }
    }

    /**
     * The guest flag and push-user setup apply only when data holds user data. The DataMgr update
     * runs either way.
     */
    private void saveUserInfo(Context context, UserInfoResultBean data) {
        if (data != null && data.getData() != null) {
            data.getData().setIsGuest(0);
            AbstractAllPush.initUser(String.valueOf(data.data.userId), "0");
        }
        DataMgr.getInstance().updateUserInfo(context, data);
    }

    /**
     * needBindPhone 0 goes straight to loginProtostar. Otherwise the test reads as (poptype 0 and
     * not yet shown) or poptype 1. So poptype 1 always opens bind-phone screen type 1, and poptype
     * 0 opens it only once, because the "isShowpoptype" preference is then set true. Any other
     * poptype, for example 2, goes to loginProtostar.
     */
    private void isNeedBindPhone(Context context, String unionid, int needBindPhone, int poptype) {
        boolean isShowpoptype;
        boolean isNeedBindPhone = false;
        if (needBindPhone == 0) {
            loginProtostar(context, unionid);
        } else {
            isShowpoptype = PrefUtils.getFirstBoolean(context, "isShowpoptype", false);
            if (poptype == 0 && !isShowpoptype || poptype == 1) {
                isNeedBindPhone = true;
            }
            if (isNeedBindPhone) {
                PrefUtils.setFirstBoolean(context, "isShowpoptype", true);
                AppUtil.toBindPhoneType(context, 1);
            } else {
                loginProtostar(context, unionid);
            }
        }
    }

    /**
     * Success stores the register day, marks the WeChat-login preference, saves the login info and
     * opens the home page. Failure clears all DataMgr data and shows "msg(-err)". The loading
     * dialog is hidden in both cases.
     */
    private void loginProtostar(Context context, String unionid){
        AloneHttpRequest.getInst().loginForProtostar((err,messages,data)->{
            if (err == 0){
                Log.d(TAG, "in LoginWeChatActivity NewUser is Register:" + data.isRegister + " registerDay:" + data.registerDay);
                HomeActivity.registerDay = data.registerDay;
                // 标示微信登录成功类型
                PrefUtils.setIsBindWx(context,"isBindWx",true);
                DataMgr.getInstance().updateLoginUserInfo(MyApp.mContext, data);

                backClick(context);
                PrefUtils.setIsUserLogin(MyApp.mContext,"0");
            }else {
                DataMgr.getInstance().clear(MyApp.mContext);
                ToastUtils.showToast(MyApp.mContext, messages + "(-"+err+")");
                LogBean.uploadLog("", ""+unionid, "", "", "" + messages, "" + err, MyApp.mContext.getString(R.string.get_login_info));
            }
            hideLoading();
        });
    }

    private void showLoading() {
        if (getView() != null) {
            getView().showProgressDialog();
        }
    }

    private void hideLoading() {
        if (getView() != null) {
            getView().hideProgressDialog();
        }
    }

    /**
     * The global login-success flag is set before the home screen opens with page 1 selected.
     */
    private static void backClick(Context context) {
        GlobalData.isLoginSuccess = true;
        AppUtil.openHomeSeletedPage(context, 1);
    }
}
