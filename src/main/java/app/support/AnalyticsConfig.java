/*
 * Reads the Umeng app key and channel, looking first in the app properties and then in manifest
 * meta-data. It also starts the Umeng push agent when that class can be loaded.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.PushAgent;

import oms.mmc.util.LogUtil;
import oms.mmc.util.MMCUtil;

public final class AnalyticsConfig {
    public static String getUmengAppKey(Context context) {
        // Lookup order is the app.properties value, then the manifest meta-data entry with the
        // same key, then the literal "UNKNOWN". Each miss logs an error reminder, so a key found
        // only in the manifest still logs one error.
        String value = MMCUtil.readAppProperty(context, "UMENG_APPKEY");
        if (TextUtils.isEmpty(value)) {
            LogUtil.logError("MMC SDK 提醒", "请在app.properties里面配置友盟相关的信息");
            value = MMCUtil.getMetaDataValue(context, "UMENG_APPKEY");
        }
        if (TextUtils.isEmpty(value)) {
            LogUtil.logError("MMC SDK 提醒", "请在manifest里面配置友盟相关的信息");
            return "UNKNOWN";
        }
        return value;
    }

    public static String getUmengChannel(Context context) {
        // Same fallback chain as getUmengAppKey, keyed on UMENG_CHANNEL.
        String value = MMCUtil.readAppProperty(context, "UMENG_CHANNEL");
        if (TextUtils.isEmpty(value)) {
            LogUtil.logError("MMC SDK 提醒", "请在app.properties里面配置友盟相关的信息");
            value = MMCUtil.getMetaDataValue(context, "UMENG_CHANNEL");
        }
        if (TextUtils.isEmpty(value)) {
            LogUtil.logError("MMC SDK 提醒", "请在manifest里面配置友盟相关的信息");
            return "UNKNOWN";
        }
        return value;
    }

    public static void initPushAgent(Context context) {
        try {
            // Loading without initialising only probes whether PushAgent is on the class path.
            // When it is not, the exception is swallowed and onAppStart is skipped.
            Class.forName("com.umeng.message.PushAgent", false, context.getClassLoader());
            PushAgent.getInstance(context).onAppStart();
        } catch (ClassNotFoundException e) {
        }
    }
}
