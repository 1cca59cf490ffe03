/*
 * Click handler that calls Feedback.openQiyu, then records a data log event.
 */
package com.dalsalia.protostar.login.util

import android.app.Activity
import android.content.Context
import android.view.View

import com.dalsalia.protostar.util.AppUtil
import com.dalsalia.sdk.Feedback

internal class ContactCustomerServiceClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(view: View) {
        // The context must be an Activity, because it is cast here.
        Feedback.openQiyu(context as Activity)
        AppUtil.dataLog("SBW7XCDFXT B0R6MWC2HT 7MI1VF3BCY")
    }
}
