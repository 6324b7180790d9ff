/*
 * Receives the verdict of one verification request: true ends polling through dismissDialog and
 * logs the time elapsed since verifyStartTime, while false posts a PayPalDelayedVerifyTask one
 * second later, whose increment of retryCount moves the loop toward its timeout.
 */
package com.talvavan.pay.paypal

import android.app.Activity
import com.talvavan.pay.OnDataCallBack
import com.talvavan.pay.model.PayPalOrderIdCallBackBean
import oms.mmc.util.LogUtil

/**
 *    desc   : paypal 校验回调
 */
class PayPalVerifyCallback(
    private val activity: Activity,
    private val order: PayPalOrderIdCallBackBean,
    private val helper: PayPalPayHelper
) : OnDataCallBack<Any> {
    /**
     * 这里会有两种场景
     * 1. 支付成功，paypal校验通过 【验单完成】
     * 2. 还没有拿到 paypal 校验信息 【延迟1秒后再次执行】
     */
    override fun onCallBack(data: Any?) {
        // The success branch posts no task, and dismissDialog makes any stray pending task return
        // early, so polling ends here.
        if ((data as Boolean)) { // 是否校验通过
            helper.dismissDialog()
            LogUtil.logError("PayPalPayHelper", "PayPal订单验单完成")
            LogUtil.logError(
                "PayPalPayHelper",
                "PayPal订单验单完成，轮训耗时时间：" + (System.currentTimeMillis() - helper.verifyStartTime) + " ms"
            )
        } else { // 验证未通过
            // 2. 还没拿到 paypal 校验信息 【延迟1秒后再次执行】
            helper.handler.postDelayed(
                PayPalDelayedVerifyTask(
                    activity = activity,
                    order = order,
                    helper = helper
                ), 1000L
            )
        }
    }
}
