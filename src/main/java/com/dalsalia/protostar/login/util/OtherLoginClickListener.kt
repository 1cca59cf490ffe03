/*
 * Click handler that opens LoginActivity and logs an event, with arguments and log code chosen by
 * whether it runs from the dialog flow.
 */
package com.dalsalia.protostar.login.util

import android.content.Context
import android.view.View

import com.dalsalia.protostar.login.activity.LoginActivity
import com.dalsalia.protostar.util.AppUtil

internal class OtherLoginClickListener(
    private val isDialog: Boolean,
    private val entranceType: Int,
    private val context: Context
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (isDialog) {
            // In dialog mode only entrance type 0 logs, and it logs before launching; the
            // non-dialog path always logs after launching with false.
            if (entranceType == 0) {
                AppUtil.dataLog("SBW7XCDFXT ENMXNZ018U S7816SAE6G")
            }
            LoginActivity.startActivity(context, entranceType, true)
        } else {
            LoginActivity.startActivity(context, false)
            AppUtil.dataLog("SBW7XCDFXT ENMXNZ018U NPXPP1FS1V")
        }
    }
}
