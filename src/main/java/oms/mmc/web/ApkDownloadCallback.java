/*
 * Drives an APK download started by JsCallJavaBridge.MMCDownLoadApp. The constructor points the
 * download at app.apk in the given directory. Each progress update refreshes a percentage
 * notification, and success or error cancels notification 10086. On success it opens the system
 * package installer on the file. It rebuilds that path from the parent of the activity's external
 * cache directory instead of taking it from the result, so it finds the file only when cacheDir
 * was that same directory, which is what MMCDownLoadApp passes.
 */
package oms.mmc.web;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import download.DownloadCallbackBase;

import downloadconfig.DownloadOptions;

import java.io.File;

import app.net.CallResult;

import oms.mmc.util.LogUtil;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.NotificationUtil;

public final class ApkDownloadCallback extends DownloadCallbackBase {

    private final JsCallJavaBridge bridge;
    public ApkDownloadCallback(JsCallJavaBridge bridge, String cacheDir) {
        this.bridge = bridge;

        DownloadOptions opts = new DownloadOptions();
        opts.directory = cacheDir;
        opts.fileName = "app.apk";
        this.options = opts;
        // Registers this object as the options' callback, so the download base reports its events
        // back here.
        opts.callback = this;
    }
    @Override
    public void onStart(Request<File, ? extends Request> request) {
        Toast.makeText(bridge.activity, "开始下载", Toast.LENGTH_LONG).show();
        LogUtil.logInfoWithCaller("开始下载");

    }

    @Override
    public void onSuccess(CallResult<File> result) {
        LogUtil.logInfoWithCaller("下载完成");
        Context context = bridge.activity.getApplicationContext();
        // Sets NotificationUtil's shared static manager on first use, so the cancel below never
        // finds it null.
        if (NotificationUtil.notificationManager == null) {
            NotificationUtil.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationUtil.notificationManager.cancel(10086);
        Context c = bridge.activity.getApplicationContext();
        File cacheDir = new File(bridge.activity.getApplicationContext().getExternalCacheDir().getParent(), "app.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < 24) {
            intent.setDataAndType(Uri.fromFile(cacheDir), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(MMCUtil.getFileUri(c, cacheDir), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Needed because the activity is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    @Override
    public void onError(CallResult<File> result) {
        LogUtil.logInfoWithCaller("下载出错");
        Context context = bridge.activity.getApplicationContext();
        if (NotificationUtil.notificationManager == null) {
            NotificationUtil.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationUtil.notificationManager.cancel(10086);

    }

    @Override
    public void downloadProgress(Progress progress) {
        // The fraction is scaled and truncated: 0.457 gives 45, which is logged and shown as the
        // notification text 45%.
        LogUtil.logInfoWithCaller("下载进度：" + (int) (progress.fraction * 100));
        Context context = bridge.activity.getApplicationContext();
        NotificationUtil.showProgressNotification(context, (int) (progress.fraction * 100) + "%", (int) (progress.fraction * 100));
    }
}
