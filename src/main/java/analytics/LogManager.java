/*
 * Builds analytics log records and hands them to an uploader. The singleton's constructor gathers
 * app and device identity once (ids, version, channel, user agent, Android id, MAC), caches some
 * of it in preferences, and starts an uploader that is flushed every 60 seconds. startTimer
 * records a start time per key. enqueueLog takes that timer and queues a LogRunnable on the shared
 * two-thread pool. The runnable validates the event, fills common properties, wraps them in an
 * envelope with sdk info, ids, timestamps and a running index, and appends it to the sender.
 */
package analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import app.cache.DataPickPrefs;

import com.velviria.lamandys.liba_datapick.enums.LogType;

import java.net.NetworkInterface;
import java.security.InvalidParameterException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import oms.mmc.util.MMCUtil;

import org.json.JSONException;
import org.json.JSONObject;

import util.PhoneOperatorInfo;
import util.TimerRecord;

public class LogManager {
    public static volatile LogManager instance;
    public final String appId;
    public final String macAddress;
    /**
     * Filled lazily on the first log run, not in the constructor, so it is null until then.
     */
    public String imei;
    public final String productId;
    public final String appVersion;
    public final String channel;
    public final String equipmentId;
    public final String androidId;
    public final String userAgent;
    public LogUploader sender;
    /**
     * Maps a timer key to the TimerRecord started by startTimer; startTimer and enqueueLog touch
     * it only while holding its monitor.
     */
    public final HashMap timers;
    public final HashMap pendingTimers;
    /**
     * Turns false after the first IMEI lookup, so a lookup that comes back empty is not repeated
     * on later logs.
     */
    public boolean needsImei;
    /**
     * Sequence number written into each record as log_time_ms_increment; it starts at 0 and goes
     * up by one after each record.
     */
    public int logIndex;

    /**
     * The whole constructor, including the device lookups and scheduling of the uploader, runs on
     * the thread of the first caller.
     */
    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Values that do not change between logs are read once here; the Android id and MAC are also
     * saved in DataPickPrefs so later launches can skip their lookup.
     */
    public LogManager() {
        String androidId;
        String channel;
        String userAgent;
        this.needsImei = true;
        this.logIndex = 0;
        this.pendingTimers = new HashMap();
        new HashMap();
        // Missing keys give empty strings, not null.
        this.appId = DataPickPrefs.getInstance().preferences.getString("app_id", "");
        this.productId = DataPickPrefs.getInstance().preferences.getString("product_id", "");
        String versionName = "";
        // If the package lookup fails, the version stays empty and construction goes on.
        try {
            Context context = com.google.gson.internal.AppContext.context;
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        this.appVersion = versionName;
        Context context = com.google.gson.internal.AppContext.context;
        // channel lookup falls through several keys until one is set
        channel = MMCUtil.readAppProperty(context, "BIGDATA_CHANNEL");
        // Each later step runs only while channel is still null or empty, so the first non-empty
        // source wins; for example, an empty BIGDATA_CHANNEL with a UMENG_CHANNEL property set
        // yields that UMENG value.
        if (channel == null || channel.isEmpty()) {
            channel = MMCUtil.readAppProperty(context, "UMENG_CHANNEL");
        }
        if (channel == null || channel.isEmpty()) {
            channel = MMCUtil.getMetaDataValue(context, "UMENG_CHANNEL");
        }
        if (TextUtils.isEmpty(channel)) {
            channel = MMCUtil.readAppProperty(context, "LINGJI_CHANNEL");
        }
        if (channel == null || channel.isEmpty()) {
            channel = MMCUtil.getMetaDataValue(context, "APP_CHANNEL");
        }
        if (channel == null || channel.isEmpty()) {
            channel = DataPickPrefs.getInstance().preferences.getString("def_channel", "");
        }
        // Turns a null left by every source into an empty string.
        if (TextUtils.isEmpty(channel)) {
            channel = "";
        }
        this.channel = channel;
        this.equipmentId = oms.mmc.util.DeviceUtil.getDeviceId(com.google.gson.internal.AppContext.context);
        try {
            // If WebView's default agent cannot be read, the JVM http.agent property is used
            // instead, and that property may itself be null.
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        this.userAgent = userAgent;
        try {
            // The id is read from preferences first and is computed and stored only when missing;
            // any failure leaves it empty.
            androidId = DataPickPrefs.getInstance().preferences.getString("android_id", "");
            if (TextUtils.isEmpty(androidId)) {
                androidId = oms.mmc.util.DeviceUtil.getAndroidId(context);
                DataPickPrefs.getInstance().preferences.edit().putString("android_id", androidId).apply();
            }
        } catch (Exception e2) {
            androidId = "";
        }
        this.androidId = androidId;
        String macAddress = DataPickPrefs.getInstance().preferences.getString("mac", "");
        // A saved non-empty MAC skips the lookup; an empty result is saved too, but it is looked
        // up again next time because this check treats it as missing.
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = "";
            try {
                // From API 23 the address comes from the wlan0 network interface; below that it
                // comes from the WifiManager connection info.
                if (Build.VERSION.SDK_INT >= 23) {
                    // only the first wlan0 interface is considered
                    for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                            byte[] hardwareAddress = networkInterface.getHardwareAddress();
                            if (hardwareAddress != null) {
                                StringBuilder buf = new StringBuilder();
                                for (byte aMac : hardwareAddress) {
                                    // Each byte becomes two uppercase hex digits and a colon; for
                                    // example, bytes 0x0A and 0xFF give "0A:FF:", and the trailing
                                    // colon is then removed.
                                    buf.append(String.format("%02X:", aMac));
                                }
                                if (buf.length() > 0) {
                                    buf.deleteCharAt(buf.length() - 1);
                                }
                                macAddress = buf.toString();
                            }
                            break;
                        }
                    }
                } else if (context != null) {
                    WifiManager wifimanager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
                    if (wifimanager != null) {
                        WifiInfo wifiinfo = wifimanager.getConnectionInfo();
                        if (wifiinfo != null) {
                            macAddress = wifiinfo.getMacAddress();
                            if (!TextUtils.isEmpty(macAddress)) {
                                macAddress = macAddress.toUpperCase(Locale.ENGLISH);
                            }
                        }
                    }
                }
            } catch (Exception e3) {
            }
            DataPickPrefs.getInstance().preferences.edit().putString("mac", macAddress).apply();
        }
        this.macAddress = macAddress;
        this.timers = new HashMap();
        // When AppContext.context is null, no uploader is created and sender stays null.
        if (com.google.gson.internal.AppContext.context != null) {
            LogUploader logUploader = new LogUploader();
            // The uploader starts disabled with an empty pending list; LogFlushTask is what sets
            // enabled to true.
            logUploader.enabled = false;
            logUploader.lock = new ReentrantLock();
            logUploader.pending = new CopyOnWriteArrayList<>();
            if (logUploader.scheduler == null) {
                logUploader.scheduler = Executors.newSingleThreadScheduledExecutor();
            }
            // The first periodic flush runs 60 seconds after construction and then every 60
            // seconds on the single scheduler thread.
            logUploader.scheduler.scheduleAtFixedRate(new PeriodicFlushTask(logUploader), 60L, 60L, TimeUnit.SECONDS);
            this.sender = logUploader;
        }
    }

    public final void startTimer(String timerKey) {
        synchronized (this.timers) {
            // Starting the same key again replaces its earlier record; elapsed time is later
            // reported in seconds.
            this.timers.put(timerKey, new TimerRecord(TimeUnit.SECONDS));
        }
    }

    /**
     * Takes and removes the timer for timerKey, so each timer feeds at most one log. The record is
     * then built on the shared pool. If execution is rejected, the exception is printed and the log is
     * dropped.
     */
    public final void enqueueLog(String timerKey, LogType logType, String eventName, JSONObject attributes, String sdkMethod) {
        TimerRecord timerRecord;
        // A null key means no timer, so no $scan_time is added to the record.
        if (timerKey != null) {
            synchronized (this.timers) {
                timerRecord = (TimerRecord) this.timers.get(timerKey);
                this.timers.remove(timerKey);
            }
        } else {
            timerRecord = null;
        }
        // Called only so that the pool exists; without it the static executor could still be null.
        LogExecutorHolder.getInstance();
        LogRunnable logRunnable = new LogRunnable(logType, eventName, attributes, sdkMethod, timerRecord);
        try {
            LogExecutorHolder.executor.execute(logRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one record off the caller's thread; it reads and updates the outer manager's imei,
     * needsImei and logIndex and appends to its sender.
     */
    public final class LogRunnable implements Runnable {
        public final LogType logType;
        public final String eventName;
        public final String sdkMethod;
        /**
         * Not final because a null value is replaced with a new object; an object passed in by the
         * caller is filled in place, so the caller sees the added properties.
         */
        public JSONObject attributes;
        public final TimerRecord timerRecord;

        public LogRunnable(LogType logType, String eventName, JSONObject attributes, String sdkMethod, TimerRecord timerRecord) {
            this.logType = logType;
            this.eventName = eventName;
            this.attributes = attributes;
            this.sdkMethod = sdkMethod;
            this.timerRecord = timerRecord;
        }

        @Override // java.lang.Runnable
        public final void run() {
            try {
                // Track logs need an event name; the exception is caught below, so the record is
                // dropped with a printed stack trace.
                if (this.logType.isTrack() && TextUtils.isEmpty(this.eventName)) {
                    throw new InvalidParameterException("eventName:事件名不能为空");
                }
                if (TextUtils.isEmpty(imei) && needsImei) {
                    imei = PhoneOperatorInfo.getImei();
                    needsImei = false;
                }
                if (this.attributes == null) {
                    this.attributes = new JSONObject();
                }
                fillCommonProperties(this.attributes, this.timerRecord);
                JSONObject logObj = new JSONObject();
                JSONObject sdk = new JSONObject();
                // User id order of precedence: a non-empty $app_userid attribute, then the saved
                // app_user_id, then the equipment id; a supplied $app_userid is also saved for
                // later logs.
                String userId = DataPickPrefs.getInstance().preferences.getString("app_user_id", "");
                if (TextUtils.isEmpty(userId)) {
                    userId = equipmentId;
                }
                if (!TextUtils.isEmpty(attributes.optString("$app_userid", ""))) {
                    userId = attributes.optString("$app_userid", userId);
                    DataPickPrefs.getInstance().preferences.edit().putString("app_user_id", userId).apply();
                }
                // For info and info_update logs, $push_brand is set to the lowercase device brand
                // only when $token_phone is present and no brand was given; without a token it is
                // forced to empty.
                if (logType.isInfo() || logType.isInfo_update()) {
                    if (!TextUtils.isEmpty(attributes.optString("$token_phone", ""))) {
                        if (TextUtils.isEmpty(attributes.optString("$push_brand", ""))) {
                            attributes.put("$push_brand", Build.BRAND.toLowerCase());
                        }
                    }
                    else {
                        attributes.put("$push_brand", "");
                    }
                }
                sdk.put("sdk_id", "android");
                sdk.put("sdk_version", "1.3.0");
                sdk.put("sdk_method", sdkMethod);
                logObj.put("sdk", sdk);
                logObj.put("app_id", appId);
                logObj.put("user_center_id", DataPickPrefs.getInstance().preferences.getString("user_center_id", ""));
                // The envelope's product_id comes from the saved app_ltv_id, while the productId
                // field goes into the attributes.
                logObj.put("product_id", DataPickPrefs.getInstance().preferences.getString("app_ltv_id", ""));
                logObj.put("user_id", userId);
                logObj.put("log_type", logType.getLogType());
                // log_time is whole seconds as a string; log_time_ms below comes from a separate
                // clock read, so the two can fall on either side of a second boundary.
                logObj.put("log_time", String.valueOf(System.currentTimeMillis() / 1000));
                logObj.put("target_type", "$equipment_id");
                logObj.put("log_version", "3.0");
                // A random UUID with its dashes removed, giving 32 hex characters.
                logObj.put("log_id", UUID.randomUUID().toString().replaceAll("-", ""));
                logObj.put("log_time_ms", System.currentTimeMillis());
                logObj.put("log_time_ms_increment", logIndex);
                logIndex++;
                if (logType.isTrack()) {
                    logObj.put("event_id", eventName);
                }
                // Link logs carry a link description instead of attributes, so the attributes
                // prepared above are left out of the record.
                if (logType.isInfo_link()) {
                    logObj.put("original_id", equipmentId);
                    logObj.put("link_type", "equipment_id->phone");
                    logObj.put("target_id", "");
                }
                else {
                    logObj.put("attr", attributes);
                }
                // sender is null when the constructor ran without an app context; the resulting
                // exception is caught below and the record is lost.
                sender.append(logObj);
                StringBuilder sb = new StringBuilder();
                sb.append("日志收集:").append(eventName);
                logObj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Adds timing, app, system, network and device properties to the given attributes; put
         * replaces any caller-supplied value under the same key.
         */
        public final void fillCommonProperties(JSONObject jSONObject, TimerRecord timerRecord) throws JSONException {
            int networkType;
            if (timerRecord != null) {
                // elapsed time since the timer started, expressed in the timer's unit; ignored beyond one day
                long currentTimeMillis = SystemClock.elapsedRealtime() - timerRecord.startTime;
                String scanTime = "0";
                try {
                    // For example, 2500 ms elapsed with a SECONDS timer gives 2.5, formatted as
                    // "2.500" and stored as "2.5"; a negative span or one longer than a day leaves
                    // "0", so no $scan_time is written.
                    if (currentTimeMillis >= 0 && currentTimeMillis <= 86400000) {
                        float f2 = currentTimeMillis;
                        if (timerRecord.unit != TimeUnit.MILLISECONDS) {
                            if (timerRecord.unit == TimeUnit.SECONDS) {
                                f2 = (f2 * 1.0f) / 1000.0f;
                            } else if (timerRecord.unit == TimeUnit.MINUTES) {
                                f2 = (((f2 * 1.0f) / 1000.0f) / 60.0f);
                            } else if (timerRecord.unit == TimeUnit.HOURS) {
                                f2 = (((((f2 * 1.0f) / 1000.0f) / 60.0f) / 60.0f));
                            }
                        }
                        if (f2 >= 0) {
                            // Locale.CHINA uses a dot as the decimal separator, so Double.valueOf
                            // can parse the text back.
                            scanTime = String.format(Locale.CHINA, "%.3f", f2);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Double d = Double.valueOf(scanTime);
                // Zero elapsed time formats as "0.000", which is not above zero, so it is skipped
                // as well.
                if (d > 0) {
                    jSONObject.put("$scan_time", String.valueOf(d));
                }
            }
            jSONObject.put("product_id", productId);
            jSONObject.put("$app_version", appVersion);
            jSONObject.put("$useragent", userAgent);
            jSONObject.put("$sys", "ANDROID");
            jSONObject.put("$sys_version", Build.VERSION.RELEASE);
            // A null AppContext.context throws here, and the calling run() then drops the record.
            ConnectivityManager connectivityManager = (ConnectivityManager) com.google.gson.internal.AppContext.context.getSystemService("connectivity");
            NetworkInfo activeNetworkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
            // 1 wifi, 2 2G, 3 3G, 4 4G, 5 other, -1 no network
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                networkType = -1;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = 1;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        networkType = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        networkType = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        networkType = 4;
                        break;
                    default:
                        String subtypeName = activeNetworkInfo.getSubtypeName();
                        // Mobile subtypes that are not listed above are matched by name to 3G; any
                        // other name becomes 5.
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            networkType = 3;
                            break;
                        } else {
                            networkType = 5;
                            break;
                        }
                }
            } else {
                networkType = 5;
            }
            // Code 5 (other) and -1 (no network) both end up as "none".
            switch (networkType) {
                case 1:
                    jSONObject.put("$network", "wifi");
                    break;
                case 2:
                    jSONObject.put("$network", "2G");
                    break;
                case 3:
                    jSONObject.put("$network", "3G");
                    break;
                case 4:
                    jSONObject.put("$network", "4G");
                    break;
                default:
                    jSONObject.put("$network", "none");
                    break;
            }
            jSONObject.put("$equipment_brand", Build.BRAND);
            jSONObject.put("$equipment_code", Build.PRODUCT);
            jSONObject.put("$channel", TextUtils.isEmpty(channel) ? "" : channel);
            jSONObject.put("$phone_operator", PhoneOperatorInfo.getOperator());
            getInstance();
            // imei may still be null after a failed lookup; org.json's put with a null value
            // removes the key instead of storing it.
            jSONObject.put("imei", imei);
            jSONObject.put("android_id", androidId);
            jSONObject.put("mac", macAddress);
            // The equipment id is fetched again for each record rather than taken from the
            // equipmentId field.
            jSONObject.put("$equipment_id", oms.mmc.util.DeviceUtil.getDeviceId(com.google.gson.internal.AppContext.context));
            jSONObject.put("$phone", "");
            jSONObject.put("$sku_good_id", "");
        }
    }
}
