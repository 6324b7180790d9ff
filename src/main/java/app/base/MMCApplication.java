/*
 * Application start-up that runs once per process in onCreate: it publishes itself as a shared
 * context, registers an activity tracker, starts MMKV and the H5 library, and hands the old update
 * preferences to MmkvUtil. It then configures analytics and push registration, installs the crash
 * handler, turns logging on only for one signing certificate, prepares a file log directory and
 * restores the login SDK's saved session. Some steps read state set by earlier ones: the file-log
 * branch checks LogUtil.enabled, so the fingerprint check must run before it.
 */
package app.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.internal.AppContext;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.velviria.talvavan.login.core.DefaultLoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.HttpParamsManager;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import app.support.AnalyticsConfig;
import app.support.CrashLogReporter;
import app.ui.CrashHandler;
import encoding.HexDigits;
import oms.mmc.util.LogUtil;
import oms.mmc.util.MMCConstants;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.MmkvUtil;
import oms.mmc.util.StringUtil;
import oms.mmc.h5lib.H5LibManager;
import push.register.PushRegistry;
import tracking.ActivityTracker;
import evvora.VersionHelper;

public class MMCApplication extends Application {
    /**
     * Assigned only at the very end of onCreate, so it is null until start-up has finished.
     */
    public VersionHelper versionHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other start-up calls so that any of them reading AppContext.context
        // sees this application.
        AppContext.context = this;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        MMKV.initialize(this);
        H5LibManager.getInstance().init(this);
        MmkvUtil.getInstance();
        // 更新相关
        SharedPreferences preferences = this.getSharedPreferences("update_data", Context.MODE_PRIVATE);
        // The update_data preferences are passed to MmkvUtil and then cleared, so on later runs
        // the file handed over is empty.
        MmkvUtil.instance.putSharedPreferences(preferences);
        preferences.edit().clear().apply();

        String key = AnalyticsConfig.getUmengAppKey(this);
        String channel = AnalyticsConfig.getUmengChannel(this);
        // The message secret is looked up in app.properties first, then in manifest meta-data; if
        // both are empty the literal "UNKNOWN" is used, so init never receives an empty secret.
        String sec = MMCUtil.readAppProperty(this, "UMENG_MESSAGE_SECRET");
        if (TextUtils.isEmpty(sec)) {
            LogUtil.logError("MMC SDK 提醒", "请在app.properties里面配置友盟相关的信息");
            sec = MMCUtil.getMetaDataValue(this, "UMENG_MESSAGE_SECRET");
        }

        if (TextUtils.isEmpty(sec)) {
            LogUtil.logError("MMC SDK 提醒", "请在manifest里面配置友盟相关的信息");
            sec = "UNKNOWN";
        }

        // Unlike the secret, a missing app key or channel has no fallback and aborts start-up with
        // a NullPointerException.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(channel))
            throw new NullPointerException("友盟id或渠道为空，请检查app.properties文件是否添加");

        UMConfigure.init(this, key, channel, UMConfigure.DEVICE_TYPE_PHONE, sec);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        PushRegistry.getInstance().register(this, null);

        // The single CrashHandler is created lazily under the class lock so two callers cannot
        // both create one; its context is then set on every onCreate.
        synchronized (CrashHandler.class) {
            if (CrashHandler.instance == null) {
                CrashHandler.instance = new CrashHandler();
            }
        }
        CrashHandler.instance.context = this;

        // SHA1 fingerprint of the APK signing certificate as uppercase hex
        String packageName = getPackageName();
        PackageManager packageManager = getPackageManager();
        String signatureSha1 = null;
        Signature[] signatures;
        try {
            // If the own package cannot be found, signatures stays null and so does the
            // fingerprint.
            signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            signatures = null;
        }
        if (signatures != null) {
            // Only the first signing certificate is hashed.
            byte[] certBytes = signatures[0].toByteArray();
            try {
                byte[] digest = MessageDigest.getInstance("SHA1").digest(certBytes);
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < digest.length; i++) {
                    byte b = digest[i];
                    char[] hexDigits = HexDigits.digits;
                    // Masking with 0xf0 before shifting drops the sign extension of a negative
                    // byte, e.g. 0xA3 gives index 10 for the high digit and 3 for the low one.
                    char high = hexDigits[(b & 0xf0) >> 4];
                    char low = hexDigits[b & 0xf];
                    buffer.append(high);
                    buffer.append(low);
                }
                signatureSha1 = buffer.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        // Logging is enabled only when the APK is signed with this certificate
        LogUtil.enabled = "67F9AFC6729316FEDFBE540A68BD481774CDB695"
                .equalsIgnoreCase(signatureSha1);

        Context applicationContext = getApplicationContext();
        // File logging needs mounted external storage and a non-empty app key; if storage is
        // mounted but the key is empty, fileLogEnabled is left unchanged.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            LogUtil.fileLogEnabled = false;
        } else {
            String appKey = AnalyticsConfig.getUmengAppKey(applicationContext);
            if (!StringUtil.isEmpty(appKey)) {
                LogUtil.fileLogEnabled = true;
                File logDir = new File(MMCConstants.immortalDir, appKey);
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                // Checked again after mkdirs because creation can fail; the directory is recorded
                // only if it really exists.
                if (logDir.exists()) {
                    LogUtil.logDir = logDir.getAbsolutePath();
                    // CrashLogReporter is queued on the shared AsyncTask pool only when logging is
                    // off, and any exception from submitting it is swallowed so start-up
                    // continues.
                    if (!LogUtil.enabled) {
                        try {
                            AsyncTask.THREAD_POOL_EXECUTOR.execute(new CrashLogReporter(applicationContext));
                        } catch (Exception ignored) { }
                    }
                }
            }
        }

        // The login SDK: its default screens, and the login state saved by the last run.
        LoginMsgHandler.getInstance().msgClick = new DefaultLoginMsgClick();
        // restoreLoginData runs first, so applyLoginToken runs after the previous session's login
        // data has been loaded.
        LoginMsgHandler.getInstance().restoreLoginData(this);
        HttpParamsManager.applyLoginToken();

        VersionHelper helper = new VersionHelper();
        new HashMap<String, String>();
        versionHelper = helper;
    }
}
