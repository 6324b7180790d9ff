/*
 * Started service that takes the "action" and "actioncontent" extras of each start intent and
 * passes them to an ActionDispatcher that uses PushRegistry's message handler, then stops itself.
 */
package com.velviria.push.core.notify;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;

import app.action.ActionDispatcher;
import push.register.PushRegistry;

public class NotifyManagerIntentService extends Service {

    /**
     * Overwritten on every start, so these fields hold only the most recent intent's values.
     */
    public String action;
    public String actionContent;

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final int onStartCommand(Intent intent, int i, int i2) {
        action = intent.getStringExtra("action");
        actionContent = intent.getStringExtra("actioncontent");
        if (!TextUtils.isEmpty("")) {
            MobclickAgent.onEvent(getApplicationContext(), "", actionContent);
        }
        ActionDispatcher dispatcher = new ActionDispatcher();
        // Enabled here, unlike the dispatcher in UmengNotifyFromSystemActivity.
        dispatcher.setEnabled(true);
        dispatcher.handler = PushRegistry.getInstance().messageHandler;
        dispatcher.dispatch(this, action, actionContent);
        // Called only after dispatch has returned.
        stopSelf();

        return super.onStartCommand(intent, i, i2);
    }

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
