// Stand-in for the Umeng push agent (com.umeng.message.PushAgent), which is not served: it shows no notifications, so
// it keeps none of their settings, and accepts every registration, handing back a device token made from the package name. Only the members
// the app calls.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushRegisterCallback;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private String registrationId;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void setResourcePackageName(String name) {
    }

    public void setNotificationChannelName(String name) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    /** Accepts the registration; the token reaches the callback later, on the main thread, as with the real agent. */
    public void register(final UPushRegisterCallback callback) {
        final String token = UUID.nameUUIDFromBytes(("upush:" + context.getPackageName()).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                registrationId = token;
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
    }

    /** The device token after a registration succeeded, else null. */
    public String getRegistrationId() {
        return registrationId;
    }
}
