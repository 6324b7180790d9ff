/*
 * Carries out each action on the platform. Most actions build an Intent with
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a non-activity
 * Context. Each such Intent goes through start, which logs a failure and returns false instead of
 * throwing, so callers can fall back: a market link falls back to the web store page, and an
 * unknown module falls back to the app. onRemedyScreenLock passes nested actions back through
 * ActionDispatcher with this handler. openDownLoadApp writes the APK to a cache directory and
 * opens the installer when the download succeeds.
 */
package com.android.billingclient.api;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.velviria.core.action.messagehandle.IMessageHandlerBiz;
import com.velviria.core.action.ui.TipDialogActivity;

import org.json.JSONObject;

import java.io.File;

import api.DownloadApi;
import app.action.ActionDispatcher;
import app.download.DownloadInfo;
import app.net.CallResult;
import download.DownloadCallbackBase;
import downloadconfig.DownloadOptions;
import oms.mmc.app.WebBrowserActivity;
import oms.mmc.util.LogUtil;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.NotificationUtil;

/**
 * The default action handler: carries out each action on the platform (launch, web page, browser, market,
 * download, tip dialog, module screen).
 */
public final class i0_2 implements IMessageHandlerBiz {

    /** Action sent (to this app only) for code 108; the content is in the "actioncontent" extra. */
    public static final String ACTION_CUSTOMER_EVENT = ".push.CUSTOMER_EVENT";

    /** The content is a further action {"action": code, "actioncontent": ...}; anything else opens the app. */
    @Override
    public void onRemedyScreenLock(Context context, String content) {
        // Any exception here, including content that is not JSON, is logged, and the app is
        // launched below.
        try {
            JSONObject json = new JSONObject(content);
            String action = json.optString("action");
            // An empty action, or the code "1000", is not dispatched; control falls through to
            // launchApp.
            if (!TextUtils.isEmpty(action) && !"1000".equals(action)) {
                ActionDispatcher dispatcher = new ActionDispatcher();
                // Sets this handler on the dispatcher, so the nested action is carried out by this
                // same class.
                dispatcher.handler = this;
                dispatcher.dispatch(context, action, json.optString("actioncontent"));
                return;
            }
        } catch (Exception e) {
            LogUtil.logInfo("actionTestLog", "remedy content is no action: " + content);
        }
        launchApp(context);
    }

    @Override
    public void launchApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The package manager returns null when the package has no launcher activity, and then
        // nothing opens.
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent);
    }

    @Override
    public void openInnerUrl(Context context, String content) {
        WebBrowserActivity.start(context, content, "");
    }

    @Override
    public void openUrl(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent);
    }

    /** The app library page: its URL opens inside the app. */
    @Override
    public void openBaoku(Context context, String content) {
        openInnerUrl(context, content);
    }

    /** The content is a package name (or a full market / web link); the store page opens, else the web one. */
    @Override
    public void openMarket(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String link = content.contains(":") ? content : "market://details?id=" + content;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only a bare package name gets the web-store fallback; a full link that fails to open
        // just stops here.
        if (!start(context, intent) && !content.contains(":")) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + content);
        }
    }

    /** Downloads the APK named by the content's "url" and offers to install it; showProgress shows the notification. */
    @Override
    public void openDownLoadApp(Context context, String content, final boolean showProgress) {
        DownloadInfo info = DownloadInfo.parse(content);
        if (info == null || TextUtils.isEmpty(info.url)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache directory is used instead.
        File dir = appContext.getExternalCacheDir() != null ? appContext.getExternalCacheDir() : appContext.getCacheDir();
        final DownloadOptions opts = new DownloadOptions();
        opts.directory = dir.getAbsolutePath();
        // For package "com.foo.bar" the file is "com.foo.bar.apk", and without a package name it
        // is "app.apk". A later download of the same package therefore writes the same file name.
        opts.fileName = (TextUtils.isEmpty(info.packageName) ? "app" : info.packageName) + ".apk";
        DownloadCallbackBase callback = new DownloadCallbackBase() {
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                LogUtil.logInfoWithCaller("开始下载");
            }

            @Override
            public void onSuccess(CallResult<File> result) {
                cancelProgress(appContext);
                // The path is rebuilt from the same options the download was given, not read from
                // the result.
                File apk = new File(opts.directory, opts.fileName);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT < 24) {
                    intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(MMCUtil.getFileUri(appContext, apk), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                start(appContext, intent);
            }

            @Override
            public void onError(CallResult<File> result) {
                LogUtil.logInfoWithCaller("下载出错");
                cancelProgress(appContext);
            }

            @Override
            public void downloadProgress(Progress progress) {
                if (showProgress) {
                    // fraction is scaled and truncated; 0.257 gives 25, shown as "25%".
                    int percent = (int) (progress.fraction * 100);
                    NotificationUtil.showProgressNotification(appContext, percent + "%", percent);
                }
            }
        };
        // The options and the callback are linked to each other before execute starts the
        // download; onSuccess then finds the file through opts.
        opts.callback = callback;
        callback.options = opts;
        DownloadApi.getApkDownload(info.url).execute(callback);
    }

    @Override
    public void openTipDialog(Context context, String content) {
        Intent intent = new Intent(context, TipDialogActivity.class);
        intent.putExtra("data", content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent);
    }

    /** Hands the content to the host app as a broadcast limited to this package. */
    @Override
    public void openCustomerEvent(Context context, String content) {
        // For package "com.foo.bar" the action is "com.foo.bar.push.CUSTOMER_EVENT"; setPackage
        // limits delivery to this app's receivers.
        Intent intent = new Intent(context.getPackageName() + ACTION_CUSTOMER_EVENT);
        intent.setPackage(context.getPackageName());
        intent.putExtra("actioncontent", content);
        context.sendBroadcast(intent);
    }

    /** The content is the class name of a screen of this app; an unknown one opens the app instead. */
    @Override
    public void openInnerMoudle(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            launchApp(context);
            return;
        }
        Intent intent = new Intent();
        // The content must be the fully qualified class name of an activity in this package. If it
        // is not, start returns false and the app is launched instead.
        intent.setComponent(new ComponentName(context.getPackageName(), content));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!start(context, intent)) {
            launchApp(context);
        }
    }

    @Override
    public void openUrlWithScreenLock(Context context, String content) {
        openUrl(context, content);
    }

    @Override
    public void openInnerMoudleWithScreenLock(Context context, String content) {
        openInnerMoudle(context, content);
    }

    /**
     * Catching here turns a missing activity, such as ActivityNotFoundException, into a false
     * result that callers can act on.
     */
    private static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtil.logWarning("no activity for " + intent, e);
            return false;
        }
    }

    private static void cancelProgress(Context context) {
        // Fills the shared NotificationUtil manager on first use, so cancel works even if no
        // progress notification was shown yet.
        if (NotificationUtil.notificationManager == null) {
            NotificationUtil.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationUtil.notificationManager.cancel(10086);
    }
}
