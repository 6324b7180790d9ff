/*
 * Routes a numeric action code, passed as a string, to the matching method of an
 * IMessageHandlerBiz handler, passing along the context and the content string. The handler is
 * created lazily as an i0_2 on the first dispatch unless one was assigned beforehand. Code 106 is
 * the one case with its own logic. After setEnabled(true), it first checks whether the package
 * named in the content is installed at a high enough version and launches it. Otherwise it falls
 * through to the handler's download path.
 */
package app.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.download.DownloadInfo;

import com.android.billingclient.api.i0_2;
import com.velviria.core.action.messagehandle.IMessageHandlerBiz;

import oms.mmc.util.LogUtil;

public final class ActionDispatcher {
    public static ActionDispatcher instance;

    public IMessageHandlerBiz handler;
    /**
     * Defaults to true. Together with configured, it gates the installed-app check in code 106,
     * and it is also forwarded to openDownLoadApp.
     */
    public boolean enabled = true;
    /**
     * Stays false until setEnabled runs, so before that call code 106 goes straight to the
     * download handler whenever the content parses.
     */
    public boolean configured = false;

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        configured = true;
    }

    public final void dispatch(Context context, String actionType, String content) {
        // A handler assigned before the first dispatch is kept; otherwise an i0_2 is installed
        // here and reused on later calls.
        if (handler == null) {
            handler = new i0_2();
        }
        try {
            // A non-numeric or null actionType makes parseInt throw NumberFormatException, which
            // is caught at the end, so the call does nothing.
            int code = Integer.parseInt(actionType);
            // Code 1000 is handled before the switch and returns at once.
            if (code == 1000) {
                handler.onRemedyScreenLock(context, content);
                return;
            }
            switch (code) {
                case 101:
                    handler.launchApp(context);
                    break;
                case 102:
                    handler.openInnerUrl(context, content);
                    break;
                case 103:
                    handler.openUrl(context, content);
                    break;
                case 104:
                    handler.openBaoku(context, content);
                    break;
                case 105:
                    handler.openMarket(context, content);
                    break;
                case 106:
                    // Content that DownloadInfo cannot parse ends the action without any handler
                    // call.
                    if (DownloadInfo.parse(content) == null) {
                        break;
                    }
                    // 已安装且版本满足要求时直接启动，否则走下载流程
                    if (enabled && configured) {
                        DownloadInfo info = DownloadInfo.parse(content);
                        if (info == null) {
                            break;
                        }
                        PackageManager packageManager = context.getPackageManager();
                        boolean upToDate;
                        try {
                            // getPackageInfo throws when the package is not installed, and the
                            // catch turns that into upToDate = false. Example: an installed
                            // versionCode of 20 with minVersionCode 15 gives true, and the app is
                            // launched; versionCode 10 gives false, and the download path runs.
                            upToDate = packageManager.getPackageInfo(info.packageName, 1).versionCode >= info.minVersionCode;
                        } catch (Exception e) {
                            LogUtil.logInfo("actionTestLog",
                                    "\u624b\u673a\u4e0a\u9762\u4e0d\u5b58\u5728\u8fd9\u4e2a\u8f6f\u4ef6\uff0c\u9700\u8981\u4e0b\u8f7d\u5b89\u88c5!");
                            upToDate = false;
                        }
                        if (upToDate) {
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(info.packageName);
                            if (launchIntent != null) {
                                // Starting an activity from a context that is not an Activity
                                // requires a new task, and the context here may be any kind.
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    context.startActivity(launchIntent);
                                } catch (Exception e) {
                                }
                            }
                            // An up-to-date install ends here even when there is no launch intent
                            // or startActivity fails, so the download handler is not called.
                            break;
                        }
                    }
                    // Reached when the check is off, or when the installed version is missing or
                    // too old.
                    handler.openDownLoadApp(context, content, enabled);
                    break;
                case 107:
                    handler.openTipDialog(context, content);
                    break;
                case 108:
                    handler.openCustomerEvent(context, content);
                    break;
                default:
                    // Codes 110 to 112 are matched in this nested switch. Any other code, such as
                    // 109, falls through both switches and does nothing.
                    switch (code) {
                        case 110:
                            handler.openInnerMoudle(context, content);
                            break;
                        case 111:
                            handler.openUrlWithScreenLock(context, content);
                            break;
                        case 112:
                            handler.openInnerMoudleWithScreenLock(context, content);
                            break;
                    }
            }
        } catch (NumberFormatException e) {
        }
    }
}
