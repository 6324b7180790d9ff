/*
 * Bridge object handed to JavaScript in a WebView; each annotated method forwards its call to the
 * callback given at construction. Methods that return nothing post the call to the main thread
 * through a Handler and return at once, so the return tells the page nothing about the action.
 * Methods that return a String call the callback directly on the calling thread, because the value
 * must come back synchronously. Most actions come in pairs: a plain form and a form with a
 * trailing runnableId, both forwarding their arguments unchanged.
 */
package oms.mmc.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.io.Serializable;

/**
 * Js调用Java
 */
public class MMCJsCallJava implements IJsCallJavaCallBack, Serializable {

    /**
     * Bound to the main looper at construction, so posted runnables run on the UI thread whichever
     * thread the bridge call arrives on.
     */
    protected Handler mHandler;
    /**
     * There is no null check, so a null callback throws when a getter is called or when a posted
     * runnable runs.
     */
    protected IJsCallJavaCallBack mJsCallJavaCallBack;

    public MMCJsCallJava(IJsCallJavaCallBack callback) {
        this.mJsCallJavaCallBack = callback;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Always posts, even from the main thread, so the action runs in a later turn of the message
     * loop and never inside the caller's stack.
     */
    public void runOnUiThread(Runnable action) {
        mHandler.post(action);
    }

    @Override
    @JavascriptInterface
    public void MMCCloseWindow() {
        // The lambda reads the field when it runs, so the posted call uses whatever callback the
        // field holds at that moment.
        runOnUiThread(() -> mJsCallJavaCallBack.MMCCloseWindow());
    }

    @Override
    @JavascriptInterface
    public void MMCCloseWindow(final String runnableId) {
        // runnableId is captured as passed and handed on unchanged; this class never reads it.
        runOnUiThread(() -> mJsCallJavaCallBack.MMCCloseWindow(runnableId));
    }

    @Override
    @JavascriptInterface
    public void MMCComment() {
        runOnUiThread(() -> mJsCallJavaCallBack.MMCComment());
    }

    @Override
    @JavascriptInterface
    public void MMCComment(final String json) {
        runOnUiThread(() -> mJsCallJavaCallBack.MMCComment(json));
    }

    @Override
    @JavascriptInterface
    public void MMCDailySign(final String json, final String runnableId) {
        runOnUiThread(() -> mJsCallJavaCallBack.MMCDailySign(json, runnableId));
    }

    @Override
    @JavascriptInterface
    public void MMCDailySign(final String runnableId) {
        // Unlike most pairs, the one-argument MMCDailySign takes runnableId rather than json, so
        // its single argument means something else.
        runOnUiThread(() -> mJsCallJavaCallBack.MMCDailySign(runnableId));
    }

    @Override
    @JavascriptInterface
    public void MMCDownLoadApp(final String url) {
        // The URL string is forwarded without any checking.
        runOnUiThread(() -> mJsCallJavaCallBack.MMCDownLoadApp(url));
    }

    @Override
    @JavascriptInterface
    public String MMCGetCommonParams() {
        // Runs on the WebView's bridge thread, not the UI thread, so the callback's implementation
        // must not touch views here.
        return mJsCallJavaCallBack.MMCGetCommonParams();
    }

    @Override
    @JavascriptInterface
    public String MMCGetCommonParams(final String runnableId) {
        return mJsCallJavaCallBack.MMCGetCommonParams(runnableId);
    }

    @Override
    @JavascriptInterface
    public void MMCGoto(final String json) {
        // json is passed on as the raw string; parsing is left to the callback.
        runOnUiThread(() -> mJsCallJavaCallBack.MMCGoto(json));
    }

    @Override
    @JavascriptInterface
    public void MMCGoto(final String json, final String runnableId) {
        runOnUiThread(() -> mJsCallJavaCallBack.MMCGoto(json, runnableId));
    }

    @Override
    @JavascriptInterface
    public void MMCLocalNotification(final String json) {
        runOnUiThread(() -> mJsCallJavaCallBack.MMCLocalNotification(json));
    }

    @Override
    @JavascriptInterface
    public void MMCLocalNotification(final String json, final String runnableId) {
        runOnUiThread(() -> mJsCallJavaCallBack.MMCLocalNotification(json, runnableId));
    }

    @Override
    @JavascriptInterface
    public void MMCLogin() {
        runOnUiThread(() -> mJsCallJavaCallBack.MMCLogin());
    }

    @Override
    @JavascriptInterface
    public void MMCLogin(final String runnableId) {
        runOnUiThread(() -> mJsCallJavaCallBack.MMCLogin(runnableId));
    }

    @Override
    @JavascriptInterface
    public void MMCLogout() {
        runOnUiThread(() -> mJsCallJavaCallBack.MMCLogout());
    }

    @Override
    @JavascriptInterface
    public String MMCOnlineGetUserInfo(final String json) {
        // Synchronous like the other String getters: the page receives whatever the callback
        // returns, including null.
        return mJsCallJavaCallBack.MMCOnlineGetUserInfo(json);
    }

    @Override
    @JavascriptInterface
    public String MMCOnlineGetUserInfo(final String json, final String runnableId) {
        return mJsCallJavaCallBack.MMCOnlineGetUserInfo(json, runnableId);
    }

    @Override
    @JavascriptInterface
    public void MMCOnlinePay(final String json) {
        // Payment requests are posted like every other action, so the page gets no result from
        // this call itself.
        runOnUiThread(() -> mJsCallJavaCallBack.MMCOnlinePay(json));
    }

    @Override
    @JavascriptInterface
    public void MMCOnlinePay(final String json, final String runnableId) {
        runOnUiThread(() -> mJsCallJavaCallBack.MMCOnlinePay(json, runnableId));
    }

    @Override
    @JavascriptInterface
    public void MMCOnlineUserInfo(final String json) {
        runOnUiThread(() -> mJsCallJavaCallBack.MMCOnlineUserInfo(json));
    }

    @Override
    @JavascriptInterface
    public void MMCOnlineUserInfo(final String json, final String runnableId) {
        runOnUiThread(() -> mJsCallJavaCallBack.MMCOnlineUserInfo(json, runnableId));
    }

    @Override
    @JavascriptInterface
    public void MMCOpenWindow(final String json) {
        runOnUiThread(() -> mJsCallJavaCallBack.MMCOpenWindow(json));
    }

    @Override
    @JavascriptInterface
    public void MMCOpenWindow(final String json, final String runnableId) {
        runOnUiThread(() -> mJsCallJavaCallBack.MMCOpenWindow(json, runnableId));
    }

    @Override
    @JavascriptInterface
    public void MMCRegist() {
        runOnUiThread(() -> mJsCallJavaCallBack.MMCRegist());
    }

    @Override
    @JavascriptInterface
    public void MMCRegist(final String runnableId) {
        runOnUiThread(() -> mJsCallJavaCallBack.MMCRegist(runnableId));
    }

    @Override
    @JavascriptInterface
    public void MMCShare(final String json) {
        runOnUiThread(() -> mJsCallJavaCallBack.MMCShare(json));
    }

    @Override
    @JavascriptInterface
    public void MMCShare(final String json, final String runnableId) {
        runOnUiThread(() -> mJsCallJavaCallBack.MMCShare(json, runnableId));
    }

    @Override
    @JavascriptInterface
    public void QimingAskForWechat(String json) {
        // The Qiming methods follow the same post-and-forward pattern, with json and an optional
        // runnableId.
        runOnUiThread(() -> mJsCallJavaCallBack.QimingAskForWechat(json));
    }

    @Override
    @JavascriptInterface
    public void QimingAskForWechat(String json, String runnableId) {
        runOnUiThread(() -> mJsCallJavaCallBack.QimingAskForWechat(json, runnableId));
    }

    @Override
    @JavascriptInterface
    public void QimingDashiMsg(String json) {
        runOnUiThread(() -> mJsCallJavaCallBack.QimingDashiMsg(json));
    }

    @Override
    @JavascriptInterface
    public void QimingDashiMsg(String json, String runnableId) {
        runOnUiThread(() -> mJsCallJavaCallBack.QimingDashiMsg(json, runnableId));
    }

    @Override
    @JavascriptInterface
    public void QimingShowPaidTipsDialog(String json) {
        runOnUiThread(() -> mJsCallJavaCallBack.QimingShowPaidTipsDialog(json));
    }

    @Override
    @JavascriptInterface
    public void QimingShowPaidTipsDialog(String json, String runnableId) {
        runOnUiThread(() -> mJsCallJavaCallBack.QimingShowPaidTipsDialog(json, runnableId));
    }

    @Override
    @JavascriptInterface
    public String getAppInfo() {
        return mJsCallJavaCallBack.getAppInfo();
    }

    @Override
    @JavascriptInterface
    public String getAppInfo(String json) {
        // Here the one-argument form takes json, while getDeviceInfo and the other getters take
        // runnableId.
        return mJsCallJavaCallBack.getAppInfo(json);
    }

    @Override
    @JavascriptInterface
    public String getDeviceInfo() {
        return mJsCallJavaCallBack.getDeviceInfo();
    }

    @Override
    @JavascriptInterface
    public String getDeviceInfo(String runnableId) {
        // Even with runnableId this returns synchronously; the id is only forwarded.
        return mJsCallJavaCallBack.getDeviceInfo(runnableId);
    }

    @Override
    @JavascriptInterface
    public String getLastUserInfoFromApp() {
        return mJsCallJavaCallBack.getLastUserInfoFromApp();
    }

    @Override
    @JavascriptInterface
    public String getLastUserInfoFromApp(String runnableId) {
        return mJsCallJavaCallBack.getLastUserInfoFromApp(runnableId);
    }

    @Override
    @JavascriptInterface
    public String getUserInfo() {
        return mJsCallJavaCallBack.getUserInfo();
    }

    @Override
    @JavascriptInterface
    public String getUserInfo(String runnableId) {
        return mJsCallJavaCallBack.getUserInfo(runnableId);
    }

    @Override
    @JavascriptInterface
    public void showAd() {
        // This has only a no-argument form and is posted to the UI thread like the other actions.
        runOnUiThread(() -> mJsCallJavaCallBack.showAd());
    }
}
