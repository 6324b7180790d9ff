/*
 * Takes the newly created PayPal order, turns verifying on, resets retryCount to 0 so onResume
 * schedules polling, and stores the order.
 */
package com.talvavan.pay.paypal

import com.talvavan.pay.model.PayPalOrderIdCallBackBean

/**
 *    desc   : 直接paypal 成功创建订单回调的处理器
 */
class DirectPayOrderIdCallback(private val helper: PayPalPayHelper): (PayPalOrderIdCallBackBean) -> Unit {
    override fun invoke(p1: PayPalOrderIdCallBackBean) {
        helper.verifying = true
        helper.retryCount = 0
        // 1. 接口返回数据作为关联标识存储
        helper.order = p1
    }
}
