/*
 * Handles the response to the failure report sent at polling timeout; both outcomes only write a
 * log line, and neither touches the helper's state.
 */
package com.talvavan.pay.paypal

import callback.HttpCallback
import app.net.CallResult
import oms.mmc.util.LogUtil
import org.json.JSONException
import org.json.JSONObject

/**
 *    desc   : 支付失败上报回调
 */
class PayPalReportCallback(private val helper: PayPalPayHelper) :
    HttpCallback() {
    override fun onError(result: CallResult<String>?) {
        com.google.gson.internal.StackTracePrinter.print(result!!.throwable)
        LogUtil.logError("PayPalPayHelper","支付失败，订单号上报失败")
    }

    override fun onSuccess(result: CallResult<String>?) {
        val data = result?.data
        // A body that is not valid JSON becomes an empty object, so optInt yields 0 and the report
        // is logged as failed.
        val json = try {
            JSONObject(data)
        } catch (e: JSONException) {
            JSONObject()
        }
        val code = json.optInt("code")
        if (code == 200) {
            LogUtil.logError("PayPalPayHelper","支付失败，订单号上报成功")
        } else {
            LogUtil.logError("PayPalPayHelper","支付失败，订单号上报失败")
        }
    }
}
