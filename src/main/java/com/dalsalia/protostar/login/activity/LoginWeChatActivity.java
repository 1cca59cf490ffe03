/*
 * Shows a WeChat button whose click asks LoginWechatPresenter to bind WeChat; this activity serves
 * as the presenter's progress-dialog view, attached on creation and detached on destroy, so the
 * presenter holds it only while the page lives.
 */
package com.dalsalia.protostar.login.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dalsalia.protostar.R;
import com.dalsalia.protostar.login.presenter.LoginWechatPresenter;
import com.dalsalia.protostar.login.view.IOneKeyLoginView;
import com.dalsalia.protostar.util.DialogUtils;

public class LoginWeChatActivity extends Activity implements IOneKeyLoginView {
    /** DataMgr's key for the WeChat account info of the login in progress. */
    public static final String WECHAT_TMP_INFO = "wechatTmpInfo";
    /**
     * One presenter per activity, created with it.
     */
    private final LoginWechatPresenter presenter = new LoginWechatPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_wechat);
        presenter.attachView(this);
        findViewById(R.id.btn_wechat).setOnClickListener(v -> presenter.bindWx(this));
    }

    @Override
    protected void onDestroy() {
        // Detaching drops the presenter's reference to this activity before it is destroyed.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        DialogUtils.showWaiting(this, 0);
    }

    @Override
    public void hideProgressDialog() {
        DialogUtils.hideLoginLoading();
    }
}
