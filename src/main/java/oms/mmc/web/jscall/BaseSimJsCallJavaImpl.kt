/*
 * Bridge subclass declaring a Serializable pay request that maps its pay-way string to
 * MMCV3Pay.PayWay.
 */
package oms.mmc.web.jscall

import com.talvavan.pay.model.PayParams
import com.talvavan.pay.singlepay.MMCV3Pay

import java.io.Serializable

import oms.mmc.web.JsCallJavaBridge

class BaseSimJsCallJavaImpl : JsCallJavaBridge() {
    open class H5PayParams : Serializable {
        var payWay: String? = null
        var couponId: String? = null
        var payParams: PayParams? = null

        /**
         * Only an exact "aliPay" selects ALIPAY; null or any other value falls to WEIXIN.
         */
        fun getPayWayEnum(): MMCV3Pay.PayWay {
            return if (payWay == "aliPay") MMCV3Pay.PayWay.ALIPAY else MMCV3Pay.PayWay.WEIXIN
        }
    }
}
