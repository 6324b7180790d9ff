/*
 * Neutral timeout-dialog button: it hands the activity to WxPayHelper.payEventHandler for feedback
 * when that handler is set, skips it when null, and logs an analytics event either way.
 */
package com.talvavan.pay.paypal

import android.app.Activity
import android.content.DialogInterface
import com.umeng.analytics.MobclickAgent
import app.pay2.WxPayHelper

/**
 *    desc   : 联系客服
 */
class PayPalServiceClickListener (
    private val activity: Activity,
    private val helper: PayPalPayHelper
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        WxPayHelper.payEventHandler?.onHandleFeedBack(activity)
        MobclickAgent.onEvent(
            activity,
            helper.eventId,
            "重试弹框--点击联系客服"
        )
    }
}
