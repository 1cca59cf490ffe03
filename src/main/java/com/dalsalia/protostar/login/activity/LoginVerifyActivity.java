/*
 * Reads the phone, captcha and code fields and drives a LoginVerifyPresenter, which answers
 * through the LoginVerifyView methods here. On start it loads a captcha and, in bind mode, shows
 * the phone already bound; the send button asks for an SMS code with the captcha, and the submit
 * button binds, verifies or logs in depending on the mode and the stored user. phoneLogin(data)
 * stores the user with DataMgr and asks for the app login, whose answer in onRequestBack opens
 * home page 1. Every code-send answer is followed by a new captcha.
 */
package com.dalsalia.protostar.login.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalia.protostar.R;
import com.dalsalia.protostar.bean.BindPhoneBean;
import com.dalsalia.protostar.bean.ProtostarLoginDataBean;
import com.dalsalia.protostar.bean.UserInfoResultBean;
import com.dalsalia.protostar.bean.VerifyCodeBean;
import com.dalsalia.protostar.bean.VerifyImageCodeDataBean;
import com.dalsalia.protostar.constant.VisitorAndGuiderMode;
import com.dalsalia.protostar.login.presenter.LoginVerifyPresenter;
import com.dalsalia.protostar.login.view.LoginVerifyView;
import com.dalsalia.protostar.util.AppUtil;
import com.dalsalia.protostar.util.DataMgr;
import com.dalsalia.protostar.util.DialogUtils;
import com.dalsalia.protostar.util.ToastUtils;

/** Phone login by SMS code; with an entrance other than 0 it binds the phone to the signed-in account. */
public class LoginVerifyActivity extends Activity implements LoginVerifyView {
    public static boolean isFromLoginVerify;
    /**
     * Attached in onCreate and detached in onDestroy.
     */
    private final LoginVerifyPresenter presenter = new LoginVerifyPresenter();
    private EditText phone;
    private EditText captcha;
    private EditText code;
    /**
     * The last captcha loaded; null until the first one arrives, replaced by each new one.
     */
    private VerifyImageCodeDataBean captchaData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_verify);
        phone = findViewById(R.id.et_phone);
        captcha = findViewById(R.id.et_captcha);
        code = findViewById(R.id.et_code);
        // Read once: any entrance type other than 0 keeps the page in bind mode for its whole
        // life.
        boolean bind = getIntent().getIntExtra(LoginActivity.ENTRANCE_TYPE, 0) != 0;
        presenter.attachView(this);
        // The fields are read at click time, so the latest typed text is sent.
        findViewById(R.id.btn_send).setOnClickListener(v ->
                presenter.getVerifyCheckCode(captchaData, text(phone), text(captcha)));
        // Bind mode wins; otherwise a signed-in user (a stored access token) in visitor-new mode
        // goes through verify, and everyone else through a plain SMS login.
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            if (bind) {
                presenter.bindPhoneByService(this, text(phone), text(code));
            } else if (AppUtil.isLoginUserInfo() && VisitorAndGuiderMode.isVisitorNewMode()) {
                presenter.verify(text(phone), text(code));
            } else {
                phoneLogin();
            }
        });
        // Loaded at once because sending a code needs the captcha's key.
        presenter.getVerifyImageCode();
        if (bind) {
            presenter.checkBindPhone();
        }
    }

    @Override
    protected void onDestroy() {
        // Without this the presenter would keep a reference to the destroyed activity.
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Trims surrounding spaces, so " 138 " is sent as "138".
     */
    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    @Override
    public void showProgressDialog() {
        DialogUtils.showWaiting(this, 0);
    }

    @Override
    public void hideProgressDialog() {
        DialogUtils.hideLoginLoading();
    }

    @Override
    public void phoneLogin(UserInfoResultBean data) {
        // The user record is stored before the app login starts, which is passed the phone still
        // in the field.
        DataMgr.getInstance().updateUserInfo(this, data);
        presenter.loginForProtostar(text(phone));
    }

    @Override
    public void phoneLogin() {
        presenter.phoneLogin(text(code), text(phone));
    }

    @Override
    public void getVerifyImageCodeSuccess(VerifyImageCodeDataBean data) {
        // Kept so its key goes with the next code request.
        captchaData = data;
        // The decoded bytes become a bitmap; if they are not an image, decodeByteArray returns
        // null and the view is cleared.
        byte[] png = Base64.decode(data.image, Base64.DEFAULT);
        ((ImageView) findViewById(R.id.iv_captcha)).setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
    }

    @Override
    public void sendSuccess(VerifyCodeBean data) {
        // A null answer shows no toast, but a new captcha is still loaded.
        if (data != null) {
            // errCode "0" means sent; any other code, or null, shows the server's errDesc.
            toastMsg("0".equals(data.errCode) ? getString(R.string.code_sent) : data.errDesc);
        }
        // Loaded after every answer, success or not, so the next send uses a new captcha.
        presenter.getVerifyImageCode();
    }

    /**
     * data must be non-null; a null phone shows the unbound text instead.
     */
    @Override
    public void checkBindPhone(BindPhoneBean data) {
        ((TextView) findViewById(R.id.tv_bind)).setText(data.phone == null ? getString(R.string.phone_unbound) : data.phone);
    }

    @Override
    public void bindPhone(BindPhoneBean data) {
        // Shows the newly bound phone, then closes the page.
        toastMsg(getString(R.string.bind_success, data.phone));
        finish();
    }

    @Override
    public void bindPhoneFail() {
        // Clears only the code field, so the phone stays typed for another try.
        code.setText("");
    }

    @Override
    public void onRequestBack(int type, int err, ProtostarLoginDataBean data) {
        // type, err and data are not read: any answer opens home page 1 and closes this page.
        AppUtil.openHomeSeletedPage(this, 1);
        finish();
    }

    @Override
    public void toastMsg(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
