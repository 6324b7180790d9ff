/*
 * Single JavaScript entry point that hands each posted message string to the callback on the main
 * thread, so postMessage returns to the page before the callback runs.
 */
package oms.mmc.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.io.Serializable;

public class MMCJsCallJavaV2 implements Serializable, IJsCallJavaCallBackV2 {
    protected Handler mHandler;
    protected IJsCallJavaCallBackV2 mCallBack;

    public MMCJsCallJavaV2(IJsCallJavaCallBackV2 callBack) {
        mCallBack = callBack;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void runOnUiThread(Runnable action) {
        mHandler.post(action);
    }

    @Override
    @JavascriptInterface
    public void postMessage(final String content) {
        runOnUiThread(() -> mCallBack.postMessage(content));
    }
}
