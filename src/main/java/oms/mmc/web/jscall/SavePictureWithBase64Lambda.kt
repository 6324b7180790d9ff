/*
 * Forwards the picture save result to the JS callback, dropping it when callBackID is null.
 */
package oms.mmc.web.jscall

internal class SavePictureWithBase64Lambda(private val callBackID: String?, private val impl: BaseSimJsCallJavaImpl) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (callBackID != null) {
            impl.invokeCBMethod<Boolean>(callBackID, it)
        }
    }
}
