package com.dalsalia.protostar.login.util

import android.content.Context
import android.view.View
import android.widget.Button

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.dalsalia.protostar.R
import com.dalsalia.protostar.app.MyApp

/**
 * The one-key auth page's configs, full screen or dialog. Each carries an "other login" view and a
 * "contact customer service" view.
 */
class ChuangLanConfigUtils {

    fun getCJSConfig(context: Context): ShanYanUIConfig = config(context, false, 0)

    fun getDialogUiConfig(context: Context, entranceType: Int): ShanYanUIConfig = config(context, true, entranceType)

    private fun config(context: Context, isDialog: Boolean, entranceType: Int) = ShanYanUIConfig(
        button(context, R.string.other_login, OtherLoginClickListener(isDialog, entranceType, context)),
        button(context, R.string.service, ContactCustomerServiceClickListener(context))
    )

    private fun button(context: Context, text: Int, listener: View.OnClickListener) = Button(context).apply {
        setText(text)
        setOnClickListener(listener)
    }

    companion object {
        /** The reminder on leaving the dialog is on while its text is not empty. */
        fun isAlert() = getAlertContent().isNotEmpty()

        fun getAlertContent(): String = MyApp.mContext.getString(R.string.onekey_alert)
    }
}
