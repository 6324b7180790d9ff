/*
 * Gives an activity the base UI services: its application, its version helper and analytics
 * events. The activity field must be set before any method is called. Each onEvent overload builds
 * the event id the same way and forwards it to MobclickAgent, with or without a label or
 * attributes.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import oms.mmc.app.core.BaseUIInterface;

import app.base.MMCApplication;
import evvora.VersionHelper;

public final class ActivityBaseUi implements BaseUIInterface {

    public Activity activity;

    @Override
    public final Activity getActivity() {
        return activity;
    }

    @Override
    public final MMCApplication getMMCApplication() {
        Context applicationContext = activity.getApplicationContext();
        // Yields null when the application object is not an MMCApplication, so getVersionHelper
        // needs the application to be one.
        return applicationContext instanceof MMCApplication ? (MMCApplication) applicationContext : null;
    }

    @Override
    public final VersionHelper getVersionHelper() {
        return getMMCApplication().versionHelper;
    }

    @Override
    public final void onEvent(Object event) {
        Activity context = this.activity;
        String eventId = String.valueOf(event);
        // A Class is reported by its simple name, so MainActivity.class gives "MainActivity"
        // rather than "class ...MainActivity". Anything else uses String.valueOf, so a null event
        // becomes "null".
        if (event instanceof Class<?>) {
            eventId = ((Class<?>) event).getSimpleName();
        }

        MobclickAgent.onEvent(context, eventId);
    }

    @Override
    public final void onEvent(Object event, String label) {
        Activity context = this.activity;
        String eventId = String.valueOf(event);
        if (event instanceof Class<?>) {
            eventId = ((Class<?>) event).getSimpleName();
        }

        MobclickAgent.onEvent(context, eventId, label);
    }

    @Override
    public final void onEvent(Object event, HashMap<String, String> attributes) {
        Activity context = this.activity;
        String eventId = String.valueOf(event);
        if (event instanceof Class<?>) {
            eventId = ((Class<?>) event).getSimpleName();
        }

        MobclickAgent.onEvent(context, eventId, attributes);
    }
}
