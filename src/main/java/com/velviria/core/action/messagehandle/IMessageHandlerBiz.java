/*
 * Each method receives the action's content string and a Context. i0_2 is an implementation that
 * carries each action out with intents or broadcasts.
 */
package com.velviria.core.action.messagehandle;

import android.content.Context;

/**
 * Carries out the actions that ActionDispatcher routes by code (101-112, 1000).
 */
public interface IMessageHandlerBiz {
    /**
     * In i0_2 the content may encode a further action, which is dispatched again.
     */
    void onRemedyScreenLock(Context context, String content);

    void launchApp(Context context);

    void openInnerUrl(Context context, String content);

    void openUrl(Context context, String content);

    void openBaoku(Context context, String content);

    void openMarket(Context context, String content);

    /**
     * In i0_2, enabled set to true shows a progress notification while the download runs.
     */
    void openDownLoadApp(Context context, String content, boolean enabled);

    void openTipDialog(Context context, String content);

    void openCustomerEvent(Context context, String content);

    void openInnerMoudle(Context context, String content);

    void openUrlWithScreenLock(Context context, String content);

    void openInnerMoudleWithScreenLock(Context context, String content);
}
