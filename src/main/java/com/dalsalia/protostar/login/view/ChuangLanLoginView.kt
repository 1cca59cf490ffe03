/*
 * Drives one-key login through the OneKeyLoginManager singleton: the companion initializes the SDK
 * and runs a phone-number pre-check, and openLoginAuth sets a dialog or full-screen theme before
 * opening the authorization page. Two callbacks follow. The first reports whether the page opened.
 * The second delivers the login outcome, whose token goes to FlashLoginPresenter to log in,
 * normalize or bind a phone. Code 1011 closes the page and may show a reminder dialog, and other
 * codes fall back to LoginActivity.
 */
package com.dalsalia.protostar.login.view

import android.content.Context
import android.os.Handler
import android.text.TextUtils

import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.InitListener
import com.dalsalia.protostar.app.MyApp
import com.dalsalia.protostar.constant.VisitorAndGuiderMode
import com.dalsalia.protostar.login.activity.LoginActivity
import com.dalsalia.protostar.login.activity.LoginVerifyActivity
import com.dalsalia.protostar.login.activity.LoginWeChatActivity
import com.dalsalia.protostar.login.bean.FlashLoginRequestBean
import com.dalsalia.protostar.login.presenter.FlashLoginPresenter
import com.dalsalia.protostar.login.util.ChuangLanConfigUtils
import com.dalsalia.protostar.util.AppDataLogCode
import com.dalsalia.protostar.util.AppManager
import com.dalsalia.protostar.util.AppUtil
import com.dalsalia.protostar.util.DataMgr
import com.dalsalia.protostar.util.DialogUtils
import com.dalsalia.protostar.util.L
import com.dalsalia.protostar.util.PrefUtils

import org.cocos2dx.lua.ConstString
import org.json.JSONObject

/**
 * Has no fields, so every instance behaves the same; shared state lives in the OneKeyLoginManager
 * singleton.
 */
class ChuangLanLoginView {

    /**
     * 授权页配置（弹窗或全屏）
     */
    private fun openPortOrDialog(context: Context, isDialog: Boolean, entranceType: Int) {
        // A new ChuangLanConfigUtils is built on each call; only the dialog theme depends on
        // entranceType.
        if (isDialog) {
            OneKeyLoginManager.getInstance()
                .setAuthThemeConfig(ChuangLanConfigUtils().getDialogUiConfig(context, entranceType))
        } else {
            OneKeyLoginManager.getInstance().setAuthThemeConfig(ChuangLanConfigUtils().getCJSConfig(context))
        }
    }

    /**
     *  拉起授权页功能方法
     */
    @JvmOverloads
    fun openLoginAuth(context: Context, isDialog: Boolean, entranceType: Int = 999) {
        // The theme is set first so the page opened below uses it; @JvmOverloads gives Java
        // callers a version where entranceType defaults to 999, which takes the non-zero branches
        // below.
        openPortOrDialog(context, isDialog, entranceType)

        // 拉起授权页
        OneKeyLoginManager.getInstance().openLoginAuth(false,
            // 授权页面拉起结果
            { code, result ->

                L.e("ChuangLanLoginView", "授权页是否拉起成功监听： code==$code   result==$result")
                // Only code 1000 counts as opened, and only then is the privacy listener
                // registered; any other code falls back through onekeyLoginFail.
                if (code == 1000) {
                    AppUtil.dataLog(AppDataLogCode.SBW7XCDFXT_B0R6MWC2HT_QRWY60LD0I)
                    onClickPrivacyListener() //协议监听
                    if (isDialog) {
                        if (entranceType == 0) {
                            AppUtil.dataLog("SBW7XCDFXT ENMXNZ018U 4J1OY12UWJ")
                        }
                    } else {
                        AppUtil.dataLog("SBW7XCDFXT P1UIXMF8UW KFCHRAVTIA")
                    }
                } else {
                    //  授权页拉起失败，可进行相应操作处理
                    onekeyLoginFail(context, isDialog, entranceType)
                }
            },
            //  一键登录结果
            { code, result ->
                L.e("ChuangLanLoginView", "点击授权页登录按钮及返回键监听： code==$code")
                // Needs both code 1000 and a non-empty result; a 1000 code with an empty result
                // reaches the final else branch.
                if (code == 1000 && !TextUtils.isEmpty(result)) {
                    val token = JSONObject(result).optString("token") // SDK获取的token
                    L.e("ChuangLanLoginView", "获取token成功")
                    if (isDialog && entranceType == 0) { //首页绑定手机号
                        AppUtil.dataLog("SBW7XCDFXT ENMXNZ018U B8QXZWZKNO")
                    }

                    // For example, dialog mode with type 2 binds the phone, while dialog mode with
                    // type 0 logs in after the extra log above, and any non-dialog call logs in.
                    if (isDialog && entranceType != 0) { //非首页绑定
                        oneKeyBindPhone(context, token, entranceType)
                        AppUtil.dataLog("SBW7XCDFXT ENMXNZ018U 6A1W8NF9OX")
                    } else {
                        oneKeyLogin(context, token, entranceType)
                    }
                } else if (code == 1011) {
                    // Dialog mode closes the page before showing the reminder or leaving;
                    // full-screen mode sets the LoginVerifyActivity flag before closing.
                    if (isDialog) {
                        closeLoginAuth()
                        if (ChuangLanConfigUtils.isAlert()) { //提醒弹窗
                            showDialog(context, entranceType)
                        } else {
                            leavePage(entranceType)
                        }
                    } else {
                        LoginVerifyActivity.isFromLoginVerify = true
                        closeLoginAuth()
                    }
                } else {
                    // LoginActivity is launched before the SDK page is closed.
                    onekeyLoginFail(context, isDialog, entranceType)
                    closeLoginAuth()
                    AppUtil.dataLog("SBW7XCDFXT ENMXNZ018U 6A1W8NF9OX")
                }
            })
    }

    /**
     * Dialog mode passes true only for entranceType 0 or 1, so type 2 gives false; full-screen
     * mode logs, then opens LoginActivity with false.
     */
    private fun onekeyLoginFail(context: Context, isDialog: Boolean, entranceType: Int) {
        if (isDialog) {
            LoginActivity.startActivity(
                context, entranceType, 1 == entranceType || entranceType == 0
            )
        } else {
            AppUtil.dataLog("SBW7XCDFXT P1UIXMF8UW CPYRLBD3JO")
            LoginActivity.startActivity(context, false)
        }
    }

    //提醒弹窗
    private fun showDialog(context: Context, entranceType: Int) {
        // The first lambda runs leavePage, then logs; the trailing lambda calls openLoginAuth
        // again in dialog mode with the same entranceType, restarting the whole flow.
        DialogUtils.showTipsDialog(
            context, entranceType, ChuangLanConfigUtils.getAlertContent(),
            {
                leavePage(entranceType)
                AppUtil.dataLog("L1WHX7WITR D9QIQN6Z2R GAV0VRLACC")
            }
        ) { openLoginAuth(context, true, entranceType) }
    }

    //离开页面
    private fun leavePage(entranceType: Int) {
        // Type 0 keeps LoginWeChatActivity open; any other type finishes it through AppManager.
        if (entranceType != 0) {
            AppManager.getAppManager().finishActivityName(LoginWeChatActivity::class.java)
        }
    }

    //调用后台接口进行登录
    private fun oneKeyLogin(context: Context, token: String, entranceType: Int) {
        // The request pairs ConstString.CSTID as moduleId with the token taken from the SDK
        // result.
        val chuanglanInfo = FlashLoginRequestBean.ChuanglanInfo()
        chuanglanInfo.moduleId = ConstString.CSTID
        chuanglanInfo.token = token
        val userInfoDataBean = DataMgr.getInstance().userInfoData
        // Normalize runs only when user info exists, AppUtil reports a logged-in user and visitor
        // new mode is on; otherwise a plain flash login runs.
        if (userInfoDataBean != null && AppUtil.isLoginUserInfo() && VisitorAndGuiderMode.isVisitorNewMode()) {
            FlashLoginPresenter.flashNormalize(context, "1", chuanglanInfo, entranceType)
        } else {
            FlashLoginPresenter.flashLogin(context, "1", chuanglanInfo, entranceType)
        }
        AppUtil.dataLog("SBW7XCDFXT ENMXNZ018U 6A1W8NF9OX")
    }

    //一键绑定手机号
    private fun oneKeyBindPhone(context: Context, token: String, entranceType: Int) {
        FlashLoginPresenter.bindPhoneByService(context, token, entranceType)
    }

    /**
     * 协议内容点击监听
     */
    private fun onClickPrivacyListener() {
        // Re-registered each time the page opens; the listener only logs the clicked agreement's
        // type, name and url.
        OneKeyLoginManager.getInstance().setOnClickPrivacyListener { type, name, url ->
            L.e("ChuangLanLoginView", "协议点击监听： type==$type   name==$name   url==$url")
        }
    }

    fun showDialog(context: Context) {
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one; after 800 ms it calls showWaiting with 2000.
        Handler().postDelayed({ DialogUtils.showWaiting(context, 2000) }, 800)
    }

    fun hideDialog(context: Context) {
        // The context argument is not passed on; hiding goes through DialogUtils.hideLoginLoading
        // alone.
        DialogUtils.hideLoginLoading()
    }

    companion object {
        /**
         * SDK初始化
         */
        fun initShanyanSDK() {
            OneKeyLoginManager.getInstance().setDebug(true)
            OneKeyLoginManager.getInstance().init(
                MyApp.mContext, ConstString.chuanglanshanyanAppId, object : InitListener {
                    override fun getInitStatus(code: Int, result: String?) {
                        L.e("ChuangLanLoginView", "初始化： code==$code   result==$result")
                        // Init code 1022 starts the pre-check only when there is no login data or
                        // the stored login has isGuest equal to 1.
                        if (1022 == code) { //本机号校验
                            val protostarLoginDataBean = DataMgr.getInstance().loginData
                            if (protostarLoginDataBean == null || protostarLoginDataBean.isGuest == 1) {
                                getPhoneInfo()
                            }
                        }
                    }
                })
        }

        /**
         * 本机号校验
         */
        fun getPhoneInfo() {
            AppUtil.dataLog("SBW7XCDFXT P1UIXMF8UW M98ZLU2ZSY")
            // Only code 1022 logs and sets the one-key flag to true in PrefUtils; other codes
            // leave the flag as it was.
            OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
                L.e("ChuangLanLoginView", "本机号校验： code==$code   result==$result")
                if (1022 == code) {
                    AppUtil.dataLog("SBW7XCDFXT P1UIXMF8UW LSEFFTTY54")
                    PrefUtils.setOnekeyInit(MyApp.mContext, true)
                }
            }
        }

        /**
         * 关闭授权页
         */
        fun closeLoginAuth() {
            // Used by both the dialog and full-screen outcome paths to finish the SDK's
            // authorization activity.
            OneKeyLoginManager.getInstance().finishAuthActivity()
        }
    }
}
