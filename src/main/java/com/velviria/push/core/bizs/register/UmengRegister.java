/*
 * Configures the push SDK's PushAgent and registers the device, then passes the resulting token to
 * an optional listener. register applies an optional resource package name, uses the app's label
 * as the notification channel name when it can be read, installs the message and click handlers,
 * and starts registration. The token arrives later through the SDK callback, which reads
 * tokenListener only at that moment.
 */
package com.velviria.push.core.bizs.register;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

import handler.MessageHandler;
import handler.NotificationClickHandler;

import oms.mmc.util.LogUtil;

public final class UmengRegister implements IRegister {

    /**
     * Read only when registration succeeds, so a listener set after register but before the
     * callback still receives the token; when it is null the token is only logged.
     */
    public OnUmengTokenListener tokenListener;

    @Override
    public final void register(Context context, String resourcePackageName) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        if (!TextUtils.isEmpty(resourcePackageName)) {
            pushAgent.setResourcePackageName(resourcePackageName);
        }
        // Stays null when context is null or the label lookup fails, and then the channel-name
        // step below is skipped.
        String applabelName = null;
        if (context != null) {
            PackageManager packageManager = null;
            ApplicationInfo applicationInfo = null;
            try {
                packageManager = context.getPackageManager();
                if (packageManager != null) {
                    applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                }
            } catch (Exception e) {
                // without the application info no channel name is set
                applicationInfo = null;
            }
            if (applicationInfo != null) {
                // packageManager is non-null here because applicationInfo is only assigned when
                // packageManager was non-null.
                applabelName = (String) packageManager.getApplicationLabel(applicationInfo);
            }
        }
        if (!TextUtils.isEmpty(applabelName)) {
            pushAgent.setNotificationChannelName(applabelName);
        }
        pushAgent.setNotificationPlaySound(0);
        // 消息处理
        pushAgent.setMessageHandler(new MessageHandler());
        // 通知处理
        pushAgent.setNotificationClickHandler(new NotificationClickHandler());
        // 注册推送服务
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public final void onSuccess(String deviceToken) {
                LogUtil.logInfo("push", "device token：" + deviceToken);
                if (tokenListener != null) {
                    tokenListener.onUmengToken(deviceToken);
                }
            }

            @Override
            public final void onFailure(String s, String s1) {
                // Failures are only logged, and the listener is not called.
                LogUtil.logInfo("push", "register error 信息:" + s + "\n 信息2:" + s1);
            }
        });
    }

    public void setOnUmengTokenListener(OnUmengTokenListener listener) {
        tokenListener = listener;
    }

    public interface OnUmengTokenListener {
        void onUmengToken(String token);
    }

}
