/*
 * Drives the phone-number side of login for a LoginVerifyView: SMS-code login, a verification
 * chain, image-captcha fetch and check, phone-binding checks and the final account login. Each
 * public method sends one request through the AloneHttpRequest singleton and handles the result in
 * a callback. Callbacks touch the view only while it is still attached, and most failures end in a
 * toast of "message(err)", often followed by LoginError handling. verify, getIntercept and
 * phoneNormalize form a chain: each one calls the next only on its success code. Stored user data
 * is read and updated through the DataMgr singleton.
 */
package com.dalsalia.protostar.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dalsalia.protostar.R;
import com.dalsalia.protostar.app.MyApp;
import com.dalsalia.protostar.base.presenter.BasePresenter;
import com.dalsalia.protostar.bean.LogBean;
import com.dalsalia.protostar.bean.UserInfoDataBean;
import com.dalsalia.protostar.bean.UserInfoResultBean;
import com.dalsalia.protostar.bean.VerifyCodeBean;
import com.dalsalia.protostar.bean.VerifyImageCodeDataBean;
import com.dalsalia.protostar.common.api.AloneHttpRequest;
import com.dalsalia.protostar.home.activity.HomeActivity;
import com.dalsalia.protostar.login.bean.FlashLoginRequestBean;
import com.dalsalia.protostar.login.util.LoginError;
import com.dalsalia.protostar.login.view.LoginVerifyView;
import com.dalsalia.protostar.util.DataMgr;
import com.dalsalia.protostar.util.GameConfig;
import com.dalsalia.protostar.util.GjsonUtil;
import com.dalsalia.protostar.util.GsonUtils;
import com.dalsalia.protostar.util.HttpRequest;
import com.dalsalia.protostar.util.SystemUtil;
import com.dalsalia.protostar.util.ToastUtils;
import com.dalsalia.sdk.AbstractShumei;

import java.util.HashMap;

import org.cocos2dx.lua.ConstString;
import org.cocos2dx.lua.XLBuglyReport;

public class LoginVerifyPresenter extends BasePresenter<LoginVerifyView> {
    private static final String TAG = LoginVerifyPresenter.class.getSimpleName();

    /**
     * The progress dialog is shown before the request and hidden in the callback, but only if the
     * view is still attached at both points. A non-null result goes to view.phoneLogin(data);
     * otherwise the error is shown as a toast, uploaded with the phone and code under a
     * phone-login label, and passed to LoginError.
     */
    public void phoneLogin(String code, String phone) {
        String deviceID = AbstractShumei.getDeviceId();
        // A missing or empty device id is replaced by the current time in milliseconds as a
        // string, so the request never sends an empty device id.
        if (deviceID == null || deviceID.length() <= 0) {
            deviceID = ""+System.currentTimeMillis();
        }
        String imei = "";
        String uuid = "";
        // IMEI and UUID stay empty strings when no application context is set.
        if (MyApp.mContext != null){
            imei = SystemUtil.getIMEI(MyApp.mContext);
            uuid = SystemUtil.getOpenUDID(MyApp.mContext);
        }
        if (getView() != null){
            getView().showProgressDialog();
        }
        AloneHttpRequest.getInst().phoneLogin(uuid, GameConfig.appid, code, ConstString.channelID, deviceID, 0, imei, phone, ConstString.subChannelID, (err, message, data) -> {
            if (getView() != null) {
                getView().hideProgressDialog();
                if (data != null) {
                    getView().phoneLogin(data);
                } else {
                    ToastUtils.showToast(getActivity(), message+"("+err+")");
                    LogBean.uploadLog("", "", phone, code, "" + message, "" + err, "手机号登录");
                    LoginError.getInstance().e(getActivity(), err);
                }
            }
        },getActivity());
    }

    /**
     * The result code is examined only when the response carries meta data. Code 2000 continues
     * the chain through getIntercept. Code 6043 calls the view's no-argument phoneLogin(). Any
     * other code, or missing data, only shows a toast such as "msg(6043)".
     */
    public void verify(String phone,String loginVerifyShadow){
        AloneHttpRequest.getInst().verify(phone,(err,message,data)->{
            if (data != null && data.getMeta() != null){
                if (err == 2000){
                    getIntercept(phone,loginVerifyShadow);
                }else if (err == 6043){
                    if (getView() != null){
                        getView().phoneLogin();
                    }
                }else{
                    ToastUtils.showToast(MyApp.mContext, message + "("+err+")");
                }
            }else{
                ToastUtils.showToast(MyApp.mContext, message + "("+err+")");
            }
        },getActivity());
    }

    public void getIntercept(String phone,String loginVerifyShadow) {
        AloneHttpRequest.getInst().getIntercept((err,message,data)->{
            // Only err 0 moves on to phoneNormalize; any other code stops the chain with a toast.
            if (err == 0){
                phoneNormalize(phone,loginVerifyShadow);
            }else {
                ToastUtils.showToast(MyApp.mContext, message + "("+err+")");
            }
        },getActivity());
    }

    /**
     * On err 0 with data present, the access token of the currently stored user is copied into the
     * new result, and the result is marked as not a guest before the view receives it. With err 0
     * and null data, the view still gets phoneLogin(null).
     */
    private void phoneNormalize(String phone,String loginVerifyShadow) {
        AloneHttpRequest.getInst().phoneNormalize(phone,loginVerifyShadow,(err,message,data)->{
            if (err == 0){
                if (data != null){
                    UserInfoResultBean userInfoResultBean = DataMgr.getInstance().getUserinfo();
                    if (userInfoResultBean != null && userInfoResultBean.getData() != null){
                        data.getData().setAccessToken(userInfoResultBean.getData().accessToken+"");
                    }
                    data.getData().setIsGuest(0);
                }
                if (getView() != null){
                    getView().phoneLogin(data);
                }
            }else {
                ToastUtils.showToast(MyApp.mContext, message + "("+err+")");
            }
        });
    }

    /**
     * A successful captcha is handed to the view; a failure goes only to LoginError, with no toast
     * here.
     */
    public void getVerifyImageCode(){
        AloneHttpRequest.getInst().getVerifyImageCode((err,message,data)->{
            if (err == 0){
                if (getView() != null){
                    getView().getVerifyImageCodeSuccess(data);
                }
            }else {
                LoginError.getInstance().e(getActivity(), err);
            }
        },getActivity());
    }

    /**
     * The progress dialog is hidden before the result is processed, so it closes on both success
     * and failure.
     */
    public void getVerifyCheckCode(VerifyImageCodeDataBean data, String phone, String code){
        if (getView() != null){
            getView().showProgressDialog();
        }
        AloneHttpRequest.getInst().getVerifyCode(data,phone,code, new HttpRequest.RequestCallBack<String>() {
            @Override
            public void callback(int err, String message, String json) {
                if (getView() != null) {
                    getView().hideProgressDialog();
                }
                processVerifyCodeResult(err, message, json);
            }
        },getActivity());
    }

    /**
     * The view's sendSuccess is reached in all three outcomes. It gets the parsed bean on success,
     * a placeholder bean on a parse error, and null when err is non-zero.
     */
    private void processVerifyCodeResult(int err,String message,String json){
        VerifyCodeBean data = null;
        if (err == 0) {
            try {
                // A "data" member sent as an empty string is removed before parsing. For example
                // {"errCode":"0","data":""} becomes {"errCode":"0"}. A null json throws here and
                // lands in the catch.
                String jsonClean = json.replace(",\"data\":\"\"","");
                data = GjsonUtil.fromJson(jsonClean,VerifyCodeBean.class);
            }catch (Exception e){
                // A parse failure yields a bean with errCode "999999999" and a parse-error
                // description, and the raw json is both logged and reported.
                data = new VerifyCodeBean();
                data.setErrCode("999999999");
                data.setErrDesc("数据解析遇到错误");
                Log.d(TAG, "processVerifyCodeResult:"+json);
                XLBuglyReport.buglyLog("4","processVerifyCodeResult:"+json);
            }
        } else {
            LoginError.getInstance().e(getActivity(), err);
        }
        if (getView() != null) {
            getView().sendSuccess(data);
        }
    }

    /**
     * Nothing is sent when there is no stored user info; the request carries the app id and the
     * stored user id.
     */
    public void checkBindPhone() {
        UserInfoDataBean userinfo = DataMgr.getInstance().getUserInfoData();
        if (userinfo != null) {
            int userId = userinfo.getUserId();
            HashMap<String,Object> params = new HashMap<>();
            params.put("appId",GameConfig.appid);
            params.put("userId",userId);
            AloneHttpRequest.getInst().checkBindPhone(params,(err,message,data)->{
                if (err == 0){
                    if (getView() != null){
                        getView().checkBindPhone(data);
                    }
                }else {
                    LoginError.getInstance().e(getActivity(), err);
                }
            },getActivity());
        }
    }

    public void bindPhone(Context context, String telphone, String code) {
    }

    /**
     * The request body is the JSON of a FlashLoginRequestBean built from the app id, the logged-in
     * user id from DataMgr, and an sms part holding the phone and code. It is sent only when
     * stored user info exists.
     */
    public void bindPhoneByService(Context context, String telphone, String code) {
        UserInfoDataBean userinfo = DataMgr.getInstance().getUserInfoData();
        if (userinfo != null) {
            FlashLoginRequestBean flashLoginRequestBean = new FlashLoginRequestBean();
            flashLoginRequestBean.appId = GameConfig.appid;
            flashLoginRequestBean.userId = DataMgr.getInstance().getLoginUserId();
            FlashLoginRequestBean.Sms sms = new FlashLoginRequestBean.Sms();
            sms.setPhone(telphone);
            sms.setCode(code);
            flashLoginRequestBean.setSms(sms);
            String params = GsonUtils.toJson(flashLoginRequestBean);
            AloneHttpRequest.getInst().bindPhoneByService(params,(err,message,data)->{
                if (err == 0){
                    if (getView() != null){
                        getView().bindPhone(data);
                    }
                }else {
                    // The view's failure hook is skipped for err 1030, 6018 and 500, while the
                    // toast and LoginError still run for every non-zero code. For example, err
                    // 1030 shows "msg(1030)" but bindPhoneFail is not called.
                    if (1030 != err && 6018 != err && 500 != err && getView() != null) {
                        getView().bindPhoneFail();
                    }
                    ToastUtils.showToast(context, message + "(" + err + ")");
                    LoginError.getInstance().e(getActivity(), err);
                }
            });
        }
    }

    /**
     * On err 0 with data, the register day is stored on HomeActivity and the login info is saved.
     * The stored user is then marked non-guest and saved again, and the view receives
     * onRequestBack with request code 16. On failure the view shows "message(err)", and the log
     * upload includes the phone. The phone is used only for that log.
     */
    public void loginForProtostar(String phone){
        AloneHttpRequest.getInst().loginForProtostar((err,message,data)->{
            if (getView() != null){
                getView().hideProgressDialog();
            }
            if (err == 0){
                if (data != null){
                    HomeActivity.registerDay = data.registerDay;
                    Log.d(TAG, "in LoginVerifyActivity NewUser is Register:" + data.isRegister);
                    DataMgr.getInstance().updateLoginUserInfo(MyApp.mContext, data);
                    UserInfoResultBean userInfoResultBean = DataMgr.getInstance().getUserinfo();
                    if (userInfoResultBean != null){
                        userInfoResultBean.getData().setIsGuest(0);
                        DataMgr.getInstance().updateUserInfo(MyApp.mContext,userInfoResultBean);
                    }
                    if (getView() != null){
                        getView().onRequestBack(16,err,data);
                    }
                }
            }else {
                if (getView() != null){
                    getView().toastMsg(message+"("+err+")");
                }
                LogBean.uploadLog("", "", "" + phone, "", "" + message, "" + err, MyApp.mContext.getString(R.string.get_login_info));
            }
        });
    }

    /**
     * Returns null once the view is detached, and callers pass that null on to requests and
     * LoginError.
     */
    private Activity getActivity() {
        return getView()!=null?getView().getActivity():null;
    }
}
