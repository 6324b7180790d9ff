/*
 * One polling step, posted by onResume and PayPalVerifyCallback: it logs the count, increments
 * helper.retryCount and calls verifyOrder, so each run moves the loop one step toward
 * maxRetryCount.
 */
package com.talvavan.pay.paypal

import android.app.Activity
import com.talvavan.pay.model.PayPalOrderIdCallBackBean
import oms.mmc.util.LogUtil

/**
 *    desc   : 延迟校验任务
 */
class PayPalDelayedVerifyTask(
    private val activity: Activity,
    private val order: PayPalOrderIdCallBackBean,
    private val helper: PayPalPayHelper
) : Runnable {
    override fun run() {
        LogUtil.logError("PayPalPayHelper", "PayPal订单验单中~~延迟：${helper.retryCount} 次")
        helper.retryCount += 1
        helper.verifyOrder(activity, order)
    }
}
