package com.android.billingclient.api;

import android.content.Context;
import android.text.TextUtils;

import oms.mmc.util.MMCUtil;
import oms.mmc.util.MmkvUtil;

/**
 * The WeChat app id: the app's setting WX_APP_ID (assets/app.properties, else manifest meta-data),
 * else the id the pay module last stored.
 */
public final class n0_2 {
    public static String a(Context context) {
        String appId = MMCUtil.readAppProperty(context, "WX_APP_ID");
        if (TextUtils.isEmpty(appId)) {
            appId = MMCUtil.getMetaDataValue(context, "WX_APP_ID");
        }
        if (TextUtils.isEmpty(appId)) {
            appId = (String) MmkvUtil.get("talvavan_pay_wx_app_id");
        }
        return appId;
    }
}
