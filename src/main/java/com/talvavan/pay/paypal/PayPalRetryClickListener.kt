/*
 * Starts a new polling round from the timeout dialog: it re-enables verifying, marks retrying so
 * the next timeout skips the report, shows the loading dialog again and sends a request at once.
 */
package com.talvavan.pay.paypal

import android.app.Activity
import android.content.DialogInterface
import com.talvavan.pay.model.PayPalOrderIdCallBackBean
import com.umeng.analytics.MobclickAgent

/**
 *    desc   : 重试点击
 */
class PayPalRetryClickListener(
    private val activity: Activity,
    private val order: PayPalOrderIdCallBackBean,
    private val helper: PayPalPayHelper
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        helper.verifying = true
        helper.retrying = true
        helper.loadingDialog?.show()
        helper.verifyStartTime = System.currentTimeMillis()
        // dismissDialog zeroed retryCount at the timeout, so this request counts from 0 rather
        // than resuming at 15.
        helper.verifyOrder(activity, order)
        MobclickAgent.onEvent(
            activity,
            helper.eventId,
            "重试弹框--点击重试"
        )
        // 再次点击重试的时候需要打开 dialog 的加载
    }
}
