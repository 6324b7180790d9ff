/*
 * Negative timeout-dialog button: it only logs an analytics event under helper.eventId, so polling
 * stays stopped where dismissDialog left it before the dialog appeared.
 */
package com.talvavan.pay.paypal

import android.app.Activity
import android.content.DialogInterface
import com.talvavan.pay.model.PayPalOrderIdCallBackBean
import com.umeng.analytics.MobclickAgent

/**
 *    desc   : 取消点击
 */
class PayPalCancelClickListener(
    private val activity: Activity,
    private val order: PayPalOrderIdCallBackBean,
    private val helper: PayPalPayHelper
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        MobclickAgent.onEvent(
            activity,
            helper.eventId,
            "重试弹框--点击取消"
        )
    }
}
