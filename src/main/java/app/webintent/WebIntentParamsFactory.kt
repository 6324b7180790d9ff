/*
 * Extension that builds WebIntentParams from an H5AppConfig and a URL: the config values are
 * copied over, enableWxV3 is always called, GM mode hides prices, and non-in-app payment selects
 * the legacy online pay version.
 */
package app.webintent

import androidx.fragment.app.Fragment
import oms.mmc.h5lib.H5AppConfig
import oms.mmc.web.WebIntentParams

fun Fragment.createParams(config: H5AppConfig, url: String): WebIntentParams {
    val intent = WebIntentParams()
    if (config.isGm) {
        intent.hidePrice()
    }
    intent.setChannel(config.channel)
    intent.setGm(config.isGm)
    intent.setPayVersion(config.payVersion)
    intent.setProductId(config.v3PayId)
    intent.enableWxV3()
    if (!config.isPayInnerApp) {
        intent.setOnlinePayVersionLegacy()
    }
    intent.setUrl(url)
    return intent
}
