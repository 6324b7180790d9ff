/*
 * Reacts to a pay status code with a toast, and on success also answers the JS callback.
 */
package oms.mmc.web.jscall

import android.text.TextUtils

internal class MMCOnlinePay2Lambda2(private val impl: BaseSimJsCallJavaImpl, private val callBackID: String?) : (Int, String?) -> Unit {
    override fun invoke(payType: Int, msg: String?) {
        var message: String? = msg
        when (payType) {
            // The toast uses msg unless it is null or empty; the callback gets the fixed success
            // text regardless of msg.
            PAY_TYPE_SUCCESS -> {
                if (TextUtils.isEmpty(message)) {
                    message = "支付成功"
                }
                ToastUtils.showShortToast(ContextUtils.getContext(), message)
                callBackID?.let { impl.invokeCBMethod<String?>(it, "支付成功") }
            }
            PAY_TYPE_ING -> ToastUtils.showShortToast(ContextUtils.getContext(), "支付中....")
            else -> ToastUtils.showShortToast(ContextUtils.getContext(), "支付失败")
        }
    }
}
