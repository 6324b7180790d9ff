/*
 * Uploads saved crash logs. When run, it reads each file in LogUtil.logDir, prefixes the file's
 * text with a shared header describing the app and the device, reports the result through
 * MobclickAgent.reportError, then deletes the file. The header is built once per run and reused
 * for every file. As a Runnable, it does its file reading and reporting on whichever thread runs
 * it.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import oms.mmc.util.FileUtil;
import oms.mmc.util.LogUtil;
import oms.mmc.util.PackageUtil;

public final class CrashLogReporter implements Runnable {
    public final Context context;

    public CrashLogReporter(Context context) {
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        File[] listFiles;
        Context context = this.context;

        File file = new File(LogUtil.logDir);
        // There is nothing to report when the directory is missing, is not a directory (listFiles
        // returns null) or is empty.
        if (!file.exists() || (listFiles = file.listFiles()) == null || listFiles.length == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Each header section has its own try. A failing package lookup loses only the app
        // section, possibly part-written, while the device section is still added.
        try {
            PackageInfo packageInfo = PackageUtil.getPackageInfo2(context, context.getPackageName());
            builder.append("----- 应用程序信息 ------");
            builder.append("\n");
            builder.append("应用程序包名:");
            builder.append(packageInfo.packageName);
            builder.append("\n");
            builder.append("版本信息:");
            builder.append(packageInfo.versionName);
            builder.append("\n");
            builder.append("版本号:");
            builder.append(packageInfo.versionCode);
            builder.append("\n");
            builder.append("安装时间:");
            // The pattern writes year/month/day, the AM/PM marker, then the 24-hour time of the
            // first install.
            builder.append(new SimpleDateFormat("yyyy/MM/dd aa HH:mm:ss").format(new Date(packageInfo.firstInstallTime)));
            builder.append("\n");
        } catch (Exception e) {
        }
        try {
            builder.append("\n");
            builder.append("\n");
            builder.append("----- 设备信息 ----");
            builder.append("\n");
            builder.append("DEVICE ");
            builder.append(Build.DEVICE);
            builder.append("\n");
            builder.append("ID ");
            builder.append(Build.ID);
            builder.append("\n");
            builder.append("MANUFACTURER ");
            builder.append(Build.MANUFACTURER);
            builder.append("\n");
            builder.append("MODEL ");
            builder.append(Build.MODEL);
            builder.append("\n");
            builder.append("PRODUCT ");
            builder.append(Build.PRODUCT);
            builder.append("\n");
            builder.append("VERSION_CODES.BASE ");
            // A literal 1 is written under this label rather than a Build field.
            builder.append(1);
            builder.append("\n");
            builder.append("VERSION.RELEASE ");
            builder.append(Build.VERSION.RELEASE);
            builder.append("\n");
            builder.append("SDK");
            builder.append(Build.VERSION.SDK_INT);
            builder.append("\n");
        } catch (Exception e) {
        }
        String header = builder.toString();
        // Files are handled independently. One that cannot be read is skipped with continue, is
        // neither reported nor deleted, and is tried again on the next run.
        for (int i = 0; i < listFiles.length; i++) {
            StringBuilder builder2 = new StringBuilder();
            builder2.append(header);
            builder2.append("\n");
            try {
                builder2.append(FileUtil.readFile(listFiles[i]));
            } catch (IOException e) {
                continue;
            }
            MobclickAgent.reportError(context, builder2.toString());
            // Deleting after reportError means each successfully read file is sent and then
            // removed. If delete fails, the file stays and is reported again on the next run.
            listFiles[i].delete();
        }
    }
}
