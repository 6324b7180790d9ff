package com.talvavan.pay.model

import java.io.Serializable

/**
 *    desc   : paypal orderId 返回值
 */
data class PayPalOrderIdCallBackBean(
    var channelId: String = "",
    var v3OrderId: String = "",
    var payPalOrderId: String = ""
) : Serializable
