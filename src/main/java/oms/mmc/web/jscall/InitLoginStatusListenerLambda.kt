package oms.mmc.web.jscall

/**
 * Holds impl strongly for as long as this object is kept.
 */
internal class InitLoginStatusListenerLambda(private val impl: BaseSimJsCallJavaImpl) : (Int) -> Unit {
    override fun invoke(it: Int) {
        // Forwards the login status using the default callback of handleUserLoginStatus
        impl.handleUserLoginStatus(it)
    }
}
