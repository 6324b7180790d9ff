package com.talvavan.pay.paypal

/**
 *    desc   : 直接paypal 错误的处理器
 */
class DirectPayStringCallback(private val helper: PayPalPayHelper): (String) -> Unit {
    /**
     * Errors here leave verifying and retryCount unchanged.
     */
    override fun invoke(p1: String) {
        // 不做处理
    }
}
