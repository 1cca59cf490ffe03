/*
 * The callbacks LoginVerifyActivity gives its presenter: SMS login, captcha and code-send results,
 * bind check and bind results, the app login answer, toasts and the host activity.
 */
package com.dalsalia.protostar.login.view;

import android.app.Activity;

import com.dalsalia.protostar.bean.BindPhoneBean;
import com.dalsalia.protostar.bean.ProtostarLoginDataBean;
import com.dalsalia.protostar.bean.UserInfoResultBean;
import com.dalsalia.protostar.bean.VerifyCodeBean;
import com.dalsalia.protostar.bean.VerifyImageCodeDataBean;

public interface LoginVerifyView extends IOneKeyLoginView {
    void phoneLogin(UserInfoResultBean data);

    /**
     * With no argument LoginVerifyActivity starts an SMS login from the typed fields; the overload
     * with data handles the answer.
     */
    void phoneLogin();

    void getVerifyImageCodeSuccess(VerifyImageCodeDataBean data);

    void sendSuccess(VerifyCodeBean data);

    void checkBindPhone(BindPhoneBean data);

    void bindPhone(BindPhoneBean data);

    void bindPhoneFail();

    void onRequestBack(int type, int err, ProtostarLoginDataBean data);

    void toastMsg(String msg);

    Activity getActivity();
}
