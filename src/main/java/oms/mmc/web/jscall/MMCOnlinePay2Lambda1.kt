/*
 * Handles a pay activity result: a toast per result code and, on success, the parsed pay entity
 * sent to the JS callback.
 */
package oms.mmc.web.jscall

import android.content.Intent

import com.talvavan.pay.singlepay.MMCV3Pay

internal class MMCOnlinePay2Lambda1(private val impl: BaseSimJsCallJavaImpl, private val callBackID: String?) : (Int, Intent) -> Unit {
    override fun invoke(resultCode: Int, intent: Intent) {
        // Parsed for every result code; null when MMCV3Pay.INSTANCE is null.
        val pay: ImgTextConsultPayResultEntity? = MMCV3Pay.INSTANCE?.paySuccess(intent)
        // Other codes show nothing and send no callback.
        when (resultCode) {
            RESULT_OK -> {
                ToastUtils.showShortToast(ContextUtils.getContext(), "支付成功")
                callBackID?.let { impl.invokeCBMethod<ImgTextConsultPayResultEntity?>(it, pay) }
            }
            RESULT_FAIL -> ToastUtils.showShortToast(ContextUtils.getContext(), "支付失败")
            RESULT_ERROR -> ToastUtils.showShortToast(ContextUtils.getContext(), "钱包余额不足，请选择其他支付方式")
        }
    }
}
