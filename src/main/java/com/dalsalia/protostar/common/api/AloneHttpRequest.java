/*
 * Each method packs its arguments into a request body and passes it, with a path, a BuildConfig
 * domain and an answer class, to HttpRequest.post, which reports back through the RequestCallBack.
 * Bodies come three ways: from key-value pairs through params, from a map the caller built, or
 * from a JSON string the caller serialized, as FlashLoginPresenter does. The class keeps no state,
 * so calls can be made in any order and none depends on another. The Activity and Context
 * parameters are not read by any method here.
 */
package com.dalsalia.protostar.common.api;

import static com.dalsalia.protostar.BuildConfig.*;
import static com.dalsalia.protostar.util.HttpRequest.post;

import android.app.Activity;
import android.content.Context;

import com.dalsalia.protostar.bean.BindPhoneBean;
import com.dalsalia.protostar.bean.PhoneVerifyBean;
import com.dalsalia.protostar.bean.ProtostarLoginDataBean;
import com.dalsalia.protostar.bean.UserInfoResultBean;
import com.dalsalia.protostar.bean.VerifyImageCodeDataBean;
import com.dalsalia.protostar.bean.WechatLoginConfigBean;
import com.dalsalia.protostar.util.GameConfig;
import com.dalsalia.protostar.util.HttpRequest.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

/** The account server's calls, each to its own path on the domain it belongs to. */
public class AloneHttpRequest {
    /**
     * Eager singleton; the class holds no other field.
     */
    private static final AloneHttpRequest INST = new AloneHttpRequest();

    public static AloneHttpRequest getInst() {
        return INST;
    }

    /**
     * Turns alternating keys and values into a HashMap: params("phone", "138", "code", "9") gives
     * {phone=138, code=9}. Keys must be Strings at even positions or the cast throws
     * ClassCastException; an odd count throws ArrayIndexOutOfBoundsException when reading the
     * value after the last key; a repeated key keeps its last value; null values are kept; no
     * arguments give an empty map.
     */
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * Sends all nine login fields to /phone/login on the main domain; loginType is boxed to an
     * Integer and null arguments stay in the map as null values.
     */
    public void phoneLogin(String uuid, String appId, String code, String channelId, String deviceId, int loginType,
                           String imei, String phone, String subChannelId, RequestCallBack<UserInfoResultBean> callBack, Activity activity) {
        post(PROTOSTAR_DOMAIN, "/phone/login", params("uuid", uuid, "appId", appId, "code", code,
                "channelId", channelId, "deviceId", deviceId, "loginType", loginType, "imei", imei, "phone", phone,
                "subChannelId", subChannelId), UserInfoResultBean.class, callBack);
    }

    /**
     * Posts only the phone to the verify domain; the answer is parsed as PhoneVerifyBean, whose
     * only value is meta.
     */
    public void verify(String phone, RequestCallBack<PhoneVerifyBean> callBack, Activity activity) {
        post(PROTOSTAR_DOMAIN_VERIFY, "/phone/verify", params("phone", phone), PhoneVerifyBean.class, callBack);
    }

    /**
     * Sends an empty body to the oauth domain and keeps the answer as a raw String.
     */
    public void getIntercept(RequestCallBack<String> callBack, Activity activity) {
        post(PROTOSTAR_DOMAIN_OAUTH, "/visitor/intercept", params(), String.class, callBack);
    }

    /**
     * Same phone and code as an SMS login, but sent to the oauth domain's normalize path; answered
     * with a user record like phoneLogin.
     */
    public void phoneNormalize(String phone, String code, RequestCallBack<UserInfoResultBean> callBack) {
        post(PROTOSTAR_DOMAIN_OAUTH, "/phone/normalize", params("phone", phone, "code", code),
                UserInfoResultBean.class, callBack);
    }

    /**
     * Asks for a new captcha with an empty body; the answer's key is what getVerifyCode later
     * sends back with the typed code.
     */
    public void getVerifyImageCode(RequestCallBack<VerifyImageCodeDataBean> callBack, Activity activity) {
        post(PROTOSTAR_DOMAIN, "/captcha", params(), VerifyImageCodeDataBean.class, callBack);
    }

    /**
     * A null captcha still sends the request, with key mapped to null, instead of throwing here.
     */
    public void getVerifyCode(VerifyImageCodeDataBean captcha, String phone, String code, RequestCallBack<String> callBack, Activity activity) {
        post(PROTOSTAR_DOMAIN, "/sms/send", params("key", captcha == null ? null : captcha.key,
                "phone", phone, "code", code), String.class, callBack);
    }

    /**
     * Posts the caller's map unchanged, so the caller decides every key of the body.
     */
    public void checkBindPhone(HashMap<String, Object> params, RequestCallBack<BindPhoneBean> callBack, Activity activity) {
        post(PROTOSTAR_DOMAIN_BINDIP, "/phone/check", params, BindPhoneBean.class, callBack);
    }

    /**
     * params is a ready JSON string, such as FlashLoginPresenter's serialized
     * FlashLoginRequestBean with userId set; it is posted as given.
     */
    public void bindPhoneByService(String params, RequestCallBack<BindPhoneBean> callBack) {
        post(PROTOSTAR_DOMAIN_BINDIP, "/phone/bind", params, BindPhoneBean.class, callBack);
    }

    /**
     * The body names no user, only GameConfig.appid; FlashLoginPresenter calls this right after
     * storing the user record with DataMgr.updateUserInfo.
     */
    public void loginForProtostar(RequestCallBack<ProtostarLoginDataBean> callBack) {
        post(PROTOSTAR_DOMAIN, "/protostar/login", params("appId", GameConfig.appid),
                ProtostarLoginDataBean.class, callBack);
    }

    /**
     * Looks up the settings for one unionid, answered as a WechatLoginConfigBean.
     */
    public void getWechatLoginConfig(Context context, String unionid, RequestCallBack<WechatLoginConfigBean> callBack) {
        post(PROTOSTAR_DOMAIN, "/wechat/config", params("unionid", unionid), WechatLoginConfigBean.class, callBack);
    }

    /**
     * Takes the four values a WxUserInfoBean carries and is answered with a user record like the
     * other logins.
     */
    public void wechatLogin(String openid, String unionid, String accessToken, String refreshToken, RequestCallBack<UserInfoResultBean> callBack) {
        post(PROTOSTAR_DOMAIN, "/wechat/login", params("openid", openid, "unionid", unionid,
                "accessToken", accessToken, "refreshToken", refreshToken), UserInfoResultBean.class, callBack);
    }

    /**
     * Like wechatLogin without the refresh token, sent to the oauth domain's normalize path
     * instead.
     */
    public void wechatNormalize(String openid, String unionid, String accessToken, RequestCallBack<UserInfoResultBean> callBack) {
        post(PROTOSTAR_DOMAIN_OAUTH, "/wechat/normalize", params("openid", openid, "unionid", unionid,
                "accessToken", accessToken), UserInfoResultBean.class, callBack);
    }

    /**
     * The JSON body is built by FlashLoginPresenter from a FlashLoginRequestBean holding the app
     * id and the one-key info.
     */
    public void flashLogin(String params, RequestCallBack<UserInfoResultBean> callBack) {
        post(PROTOSTAR_DOMAIN, "/flash/login", params, UserInfoResultBean.class, callBack);
    }

    /**
     * Same body as flashLogin, sent to the oauth domain; FlashLoginPresenter then keeps the access
     * token already stored.
     */
    public void flashNormalize(String params, RequestCallBack<UserInfoResultBean> callBack) {
        post(PROTOSTAR_DOMAIN_OAUTH, "/flash/normalize", params, UserInfoResultBean.class, callBack);
    }
}
