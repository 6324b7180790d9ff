/*
 * Chrome client that forwards activity-for-result requests to a lambda through
 * ActivityResultForwarder and reports each received page title to an optional listener after the
 * base class handles it.
 */
package app.webview

import android.content.Intent
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import oms.mmc.web.MMCWebChromeClient

class TitleWebChromeClient(
    activity: FragmentActivity,
    callback: (Intent?, Int) -> Unit,
    val titleListener: ((String?) -> Unit)?,
) : MMCWebChromeClient(activity, ActivityResultForwarder(callback)) {

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        titleListener?.invoke(title)
    }

}
