/*
 * Declares the JavaScript bridge: each method is an action a web page can request, from windows,
 * login and payment to sharing, notifications, ads and user or device info. Methods returning
 * String give data straight back to the calling script, while the void ones return nothing to it.
 */
package oms.mmc.web;

/**
 * The bridge methods a page can call through MMCJsCallJava ("lingjiWebApp"). Most come in a form
 * without and one with a trailing callback function name.
 */
public interface IJsCallJavaCallBack {

    void MMCCloseWindow();

    void MMCCloseWindow(String runnableId);

    void MMCComment();

    void MMCComment(String json);

    /**
     * Both overloads take Strings. The one-argument form is named runnableId, not json, so it
     * carries only a callback name.
     */
    void MMCDailySign(String json, String runnableId);

    void MMCDailySign(String runnableId);

    void MMCDownLoadApp(String url);

    String MMCGetCommonParams();

    String MMCGetCommonParams(String runnableId);

    void MMCGoto(String json);

    void MMCGoto(String json, String runnableId);

    void MMCLocalNotification(String json);

    void MMCLocalNotification(String json, String runnableId);

    void MMCLogin();

    void MMCLogin(String runnableId);

    /**
     * MMCLogout has no form with a callback name.
     */
    void MMCLogout();

    /**
     * Both forms return a String, so the page gets a result directly even when it also passes a
     * callback name.
     */
    String MMCOnlineGetUserInfo(String json);

    String MMCOnlineGetUserInfo(String json, String runnableId);

    void MMCOnlinePay(String json);

    void MMCOnlinePay(String json, String runnableId);

    void MMCOnlineUserInfo(String json);

    void MMCOnlineUserInfo(String json, String runnableId);

    void MMCOpenWindow(String json);

    void MMCOpenWindow(String json, String runnableId);

    void MMCRegist();

    void MMCRegist(String runnableId);

    void MMCShare(String json);

    void MMCShare(String json, String runnableId);

    void QimingAskForWechat(String json);

    void QimingAskForWechat(String json, String runnableId);

    void QimingDashiMsg(String json);

    void QimingDashiMsg(String json, String runnableId);

    void QimingShowPaidTipsDialog(String json);

    void QimingShowPaidTipsDialog(String json, String runnableId);

    String getAppInfo();

    /**
     * Unlike getDeviceInfo's second form, this one-argument form takes JSON rather than a callback
     * name.
     */
    String getAppInfo(String json);

    String getDeviceInfo();

    String getDeviceInfo(String runnableId);

    String getLastUserInfoFromApp();

    String getLastUserInfoFromApp(String runnableId);

    String getUserInfo();

    String getUserInfo(String runnableId);

    /**
     * showAd takes no arguments and has no callback form.
     */
    void showAd();

}
