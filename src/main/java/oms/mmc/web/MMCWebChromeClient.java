/*
 * Chrome client that serves web file uploads by letting the user pick camera or gallery, and that
 * grants web databases a fixed quota. It keeps the activity, the event callback and the pending
 * upload callbacks in public fields, which the dialog listeners read and clear.
 */
package oms.mmc.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

public class MMCWebChromeClient extends WebChromeClient {

    public final Activity activity;
    public final WebViewEventCallBack eventCallBack;
    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathCallbackV21;
    public Uri cameraImageUri;

    public MMCWebChromeClient(FragmentActivity activity, WebViewEventCallBack callback) {
        this.activity = activity;
        eventCallBack = callback;
    }

    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // 5242880 bytes is 5 × 1024 × 1024, a 5 MiB quota, granted whatever size was requested.
        quotaUpdater.updateQuota(5242880);
    }

    @Override
    @TargetApi(21)
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbackV21, FileChooserParams fileChooserParams) {
        this.filePathCallbackV21 = filePathCallbackV21;
        // Without an event callback no activity can be started for a result, so the request is
        // answered with null at once and cleared.
        if (eventCallBack != null) {
            // 弹出选择框询问使用什么方式选择文件
            final String[] items = new String[]{"相机", "图库"};
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setItems(items, new ImageSourceClickListener(this));
            builder.setOnCancelListener(new FileChooserCancelListener(this));
            builder.show();
        } else {
            filePathCallbackV21.onReceiveValue(null);
            this.filePathCallbackV21 = null;
        }
        // Returning true tells the WebView that the request is handled and that the callback will
        // be answered later.
        return true;    // 表示已经处理
    }

    public interface WebViewEventCallBack {
        void startActivityForResult(Intent intent, int requestCode);
    }

}
