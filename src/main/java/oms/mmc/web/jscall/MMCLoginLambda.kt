/*
 * Turns a login status code into a JSON reply for the JS callback named by callback.
 */
package oms.mmc.web.jscall

internal class MMCLoginLambda(private val impl: BaseSimJsCallJavaImpl, val callback: String) : (Int) -> Unit {
    override fun invoke(it: Int) {
        when (it) {
            Contents.LOGIN_SUCCESS -> {
                val obj = JsCallBackBaseInfo(
                        "1",
                        impl.accessToken(),
                        MMCSDKService.INSTANCE.mmcAccount?.toJson() ?: ""
                )
                impl.invokeCBMethod(callback, obj.toJson())
            }
            else -> {
                // Every other code reports "0" with a failure message; the account JSON still goes
                // along, empty when mmcAccount is null.
                val obj = JsCallBackBaseInfo(
                        "0",
                        "登录失败",
                        MMCSDKService.INSTANCE.mmcAccount?.toJson() ?: ""
                )
                impl.invokeCBMethod(callback, obj.toJson())
            }
        }
    }
}
