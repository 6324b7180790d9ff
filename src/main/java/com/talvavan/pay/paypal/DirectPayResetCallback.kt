/*
 * Stops polling by clearing verifying and zeroing retryCount; ignores the message.
 */
package com.talvavan.pay.paypal

class DirectPayResetCallback(private val helper: PayPalPayHelper) : (String) -> Unit {
    override fun invoke(msg: String) {
        helper.verifying = false
        helper.retryCount = 0
    }
}
