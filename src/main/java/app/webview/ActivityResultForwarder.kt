/*
 * Adapter that passes each startActivityForResult request from the web chrome client, unchanged,
 * to a Kotlin lambda.
 */
package app.webview

import android.content.Intent
import oms.mmc.web.MMCWebChromeClient

class ActivityResultForwarder(
    private val callback: (Intent?, Int) -> Unit
) : MMCWebChromeClient.WebViewEventCallBack {

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        callback(intent, requestCode)
    }

}
