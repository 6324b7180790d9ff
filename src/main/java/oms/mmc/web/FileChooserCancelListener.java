/*
 * On dialog cancel, delivers null to the client's pending filePathCallbackV21, so its chooser
 * request completes with no file, and clears filePathCallback.
 */
package oms.mmc.web;

import android.content.DialogInterface;
import android.webkit.ValueCallback;

public final class FileChooserCancelListener implements DialogInterface.OnCancelListener {
    public final MMCWebChromeClient chromeClient;

    public FileChooserCancelListener(MMCWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        MMCWebChromeClient client = this.chromeClient;
        ValueCallback callback = client.filePathCallbackV21;
        if (callback != null) {
            callback.onReceiveValue(null);
        }
        if (client.filePathCallback != null) {
            client.filePathCallback = null;
        }
    }
}
