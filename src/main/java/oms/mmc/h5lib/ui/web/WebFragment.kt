/*
 * Customizes the web browser fragment base with its own web view client and chrome client. The
 * view client switches between the web view and a reload layout using hasError, which a load error
 * sets and each page start clears. After an error-free load it calls the page's MMCReady function,
 * and new page requests open a new H5WebActivity. The chrome client receives titleCallback's value
 * at the moment setupChromeClient runs, so hosts must assign titleCallback before then.
 */
package oms.mmc.h5lib.ui.web

import android.content.Intent
import android.view.View
import android.webkit.SslErrorHandler
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsBase
import com.kanyun.kace.AndroidExtensionsImpl
import oms.mmc.app.fragment.WebBrowserFragment
import app.webview.CallbackWebViewClient
import app.webview.TitleWebChromeClient

class WebFragment : WebBrowserFragment(), AndroidExtensions {
    companion object {
        const val defaultIndex = 0
    }

    /**
     * Set by errorHandler and cleared at each page start, and pageFinishedHandler reads it to
     * choose between the web view and the reload layout.
     */
    var hasError = false
    var titleCallback: ((title: String?) -> Unit)? = null

    val viewCache = AndroidExtensionsImpl()

    override fun <T : View> findViewByIdCached(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T? {
        return viewCache.findViewByIdCached(owner, id, viewClass)
    }

    override fun setupWebViewClient() {
        // No client is installed when the fragment is not attached to an activity.
        val activity = activity ?: return
        // The new-page handler writes the new URL into intentParams in place before putting it in
        // the intent, so this fragment's own params also carry the last opened URL.
        webViewHolder.webView.webViewClient = CallbackWebViewClient(activity,
            pageStartedHandler = { _, _ ->
                hasError = false
                webView.visibility = View.VISIBLE
                reloadLayout.visibility = View.GONE
            },
            pageFinishedHandler = { _, _ ->
                progressBar.visibility = View.GONE
                if (hasError) {
                    webView.visibility = View.GONE
                    reloadLayout.visibility = View.VISIBLE
                } else {
                    webView.visibility = View.VISIBLE
                    reloadLayout.visibility = View.GONE

                    // Runs only after an error-free load and calls a global MMCReady function that
                    // the page is expected to define.
                    webView.loadUrl("javascript:MMCReady()")
                }
            },
            sslErrorHandler = { handler: SslErrorHandler? ->
                if (intentParams.isGm) {
                    // Only when isGm is set does the user get a dialog to decide about the
                    // certificate error.
                    showSslDialog(handler)
                } else {
                    // Otherwise the load is cancelled, and the null check skips this when no
                    // handler is given.
                    handler?.cancel()
                }
            },
            errorHandler = {
                hasError = true
                webView.visibility = View.GONE
                progressBar.visibility = View.GONE
                reloadLayout.visibility = View.VISIBLE
            },
            newPageHandler = {
                val intent = Intent(context, H5WebActivity::class.java)
                intentParams.url = it
                intent.putExtra("com_velviria_web_intent_params", intentParams)
                startActivity(intent)
            })
    }

    override fun setupChromeClient() {
        activity?.let {
            // Intents from the chrome client go through the activity's startActivityForResult, so
            // their results reach the hosting activity, and both hosts forward them back to this
            // fragment.
            TitleWebChromeClient(
                activity = it,
                callback = { intent, requestCode -> this.activity?.startActivityForResult(intent, requestCode) },
                titleListener = titleCallback
            ).run {
                webViewHolder.chromeClient = this
                webViewHolder.webView.webChromeClient = this
            }
        }
    }
}
