/*
 * WebViewClient that reports page events to lambdas supplied by its creator. Page start and finish
 * are forwarded after the base class handles them, main-frame load errors trigger errorHandler,
 * and URLs containing "open_in_newPage" go to newPageHandler instead of loading in this view.
 */
package app.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import oms.mmc.web.ExternalIntentWebViewClient

class CallbackWebViewClient(
    activity: FragmentActivity,
    val pageStartedHandler: (WebView?, String?) -> Unit,
    val pageFinishedHandler: (WebView?, String?) -> Unit,
    val sslErrorHandler: (SslErrorHandler?) -> Unit,
    val errorHandler: () -> Unit,
    val newPageHandler: (String) -> Unit
) : ExternalIntentWebViewClient(activity) {

    /**
     * The plain override is routed into shouldOverrideUrlLoading2, so both entry points share the
     * new-page check.
     */
    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        return shouldOverrideUrlLoading2(webView, url)
    }

    override fun shouldOverrideUrlLoading2(view: WebView?, url: String?): Boolean {
        if (url?.contains("open_in_newPage") == true) {
            newPageHandler(url)
            return true
        }
        return super.shouldOverrideUrlLoading2(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        pageFinishedHandler(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        pageStartedHandler(view, url)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // Failures of subresources such as images or scripts are ignored; only a failed main
        // document reaches errorHandler.
        if (request?.isForMainFrame == true) {
            errorHandler()
        }
    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        // The base class is not called, so deciding whether to proceed or cancel is left entirely
        // to sslErrorHandler.
        sslErrorHandler(handler)
    }

}
