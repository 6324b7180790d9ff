/*
 * Reads each setting on demand from the resources of the context it was built with; nothing is
 * cached. The tab name, icon and colour settings each come in pairs. Names and icons come for the
 * web tab and the mine tab, and icons and colours for a selected and a normal state. Two URLs give
 * the start pages, and the pay settings sit alongside them. H5LibManager builds it with the
 * application context.
 */
package oms.mmc.h5lib;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.support.AnalyticsConfig;

/**
 * The H5 shell's settings: tab names, icons and colours, the two start pages and the pay settings, read from the
 * app's resources; the channel is the app's Umeng channel (app.properties).
 */
public class H5AppConfig {
    /**
     * This is the application context when the object is built by H5LibManager.init, so the object
     * holds no activity.
     */
    private final Context context;

    public H5AppConfig(Context context) {
        this.context = context;
    }

    public boolean isMainLightStatusBar() {
        return context.getResources().getBoolean(R.bool.h5_main_light_status_bar);
    }

    public CharSequence getTabWebName() {
        // getText keeps any styling spans of the string resource, unlike getString.
        return context.getText(R.string.h5_tab_web_name);
    }

    public CharSequence getTabMineName() {
        return context.getText(R.string.h5_tab_mine_name);
    }

    public Drawable getTabWebIconDrawableSelected() {
        // ContextCompat resolves the drawable against the context's theme.
        return ContextCompat.getDrawable(context, R.drawable.h5_tab_web_selected);
    }

    public Drawable getTabWebIconDrawableNormal() {
        return ContextCompat.getDrawable(context, R.drawable.h5_tab_web_normal);
    }

    public Drawable getTabMineIconDrawableSelected() {
        return ContextCompat.getDrawable(context, R.drawable.h5_tab_mine_selected);
    }

    public Drawable getTabMineIconDrawableNormal() {
        return ContextCompat.getDrawable(context, R.drawable.h5_tab_mine_normal);
    }

    public String getIndexWebUrl() {
        return context.getString(R.string.h5_index_web_url);
    }

    public String getSecondTabWebUrl() {
        return context.getString(R.string.h5_second_tab_web_url);
    }

    /**
     * Returns the resolved colour int, not the resource id.
     */
    public int getTabNameColorNormal() {
        return ContextCompat.getColor(context, R.color.h5_tab_name_normal);
    }

    public int getTabNameColorSelected() {
        return ContextCompat.getColor(context, R.color.h5_tab_name_selected);
    }

    public boolean isGm() {
        return context.getResources().getBoolean(R.bool.h5_is_gm);
    }

    /**
     * This is the only setting not read from this app's resources; it is delegated to
     * AnalyticsConfig.
     */
    public String getChannel() {
        return AnalyticsConfig.getUmengChannel(context);
    }

    /**
     * Read as an integer resource, not a string.
     */
    public int getPayVersion() {
        return context.getResources().getInteger(R.integer.h5_pay_version);
    }

    public String getV3PayId() {
        return context.getString(R.string.h5_v3_pay_id);
    }

    public boolean isPayInnerApp() {
        return context.getResources().getBoolean(R.bool.h5_pay_inner_app);
    }
}
