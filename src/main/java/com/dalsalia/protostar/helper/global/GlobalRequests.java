/*
 * Runs the WeChat authorization step and turns its outcome into exactly one callback call, tagged
 * with the caller's request code so one callback object can serve several requests.
 */
package com.dalsalia.protostar.helper.global;

import android.app.Activity;

import com.dalsalia.protostar.BuildConfig;
import com.dalsalia.protostar.bean.appbean.RBResponse;
import com.dalsalia.protostar.bean.appbean.WxUserInfoBean;
import com.dalsalia.protostar.util.HttpRequest;
import com.dalsalia.sdk.wechat.WeChatAuth;

import java.util.Collections;

public class GlobalRequests {
    /**
     * requestCode is echoed back unchanged to whichever method is called.
     */
    public interface GlobalRequestsRequestCallBack {
        void onGlobalRequestsRequestSuccess(int requestCode, RBResponse response);

        void onGlobalRequestsRequestFail(int requestCode);
    }

    /** Exchanges the WeChat auth code for the account's info at the third-party domain. */
    public static void bindWx(Activity activity, GlobalRequestsRequestCallBack callBack, int requestCode) {
        String code = WeChatAuth.authorize(activity);
        // No code means authorization gave nothing, so failure is reported at once and no request
        // is sent.
        if (code == null) {
            callBack.onGlobalRequestsRequestFail(requestCode);
            return;
        }
        HttpRequest.post(BuildConfig.PROTOSTAR_DOMAIN_THIRD_PARTY, "/wx/userinfo", Collections.singletonMap("code", code),
                WxUserInfoBean.class, (err, message, data) -> {
                    // Success needs err 0 and a parsed answer; any other err, or null data, is a
                    // failure, and the message is dropped.
                    if (err == 0 && data != null) {
                        callBack.onGlobalRequestsRequestSuccess(requestCode, data);
                    } else {
                        callBack.onGlobalRequestsRequestFail(requestCode);
                    }
                });
    }
}
