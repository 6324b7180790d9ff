/*
 * Reports orientation angles to the JS callback as one comma-joined string inside the callback
 * JSON.
 */
package oms.mmc.web.jscall

internal class SetSensorStatusLambda(private val impl: BaseSimJsCallJavaImpl, private val callBackID: String) : (Float, Float, Float) -> Unit {
    override fun invoke(azimuth: Float, pitch: Float, roll: Float) {
            // Floats widen to Double before printing, so 90f, -5f, 0f give "90.0,-5.0,0.0".
            val callBackObj = JsCallBackBaseInfo(
                    "1",
                    "",
                    azimuth.toDouble().toString() + "," + pitch.toDouble() + "," + roll.toDouble()
            )
            impl.invokeCBMethod(callBackID, callBackObj.toJsonWithoutNull())
        
    }
}
