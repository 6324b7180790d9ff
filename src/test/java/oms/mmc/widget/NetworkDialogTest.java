/*
 * Tests NetworkDialog, which offers to switch on wifi or mobile data and closes once a connection
 * is up. The show helper assigns the activity and a NetworkDialogHandler straight into the
 * dialog's fields and then shows it. Wifi is switched through WifiManager, and the handler's
 * delayed messages later close the dialog and post a toast. Mobile data is sent to the system
 * settings screen instead, and regaining window focus triggers the check again. The looper is
 * advanced by fixed times so that delayed messages run.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import oms.mmc.R;

@RunWith(RobolectricTestRunner.class)
public class NetworkDialogTest {

    private static NetworkDialog show(Activity activity) {
        NetworkDialog dialog = new NetworkDialog(activity, android.R.style.Theme_Dialog);
        // Every test relies on these two fields being set before show, because the handler and the
        // toggles act through them.
        dialog.activity = activity;
        dialog.handler = new NetworkDialogHandler(dialog);
        dialog.show();
        return dialog;
    }

    @Test
    public void wifiToggleTurnsWifiOnThenTheDialogCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        // Wifi starts off so that the toggle has something to switch on.
        wifi.setWifiEnabled(false);
        NetworkDialog dialog = show(activity);

        dialog.wifiToggle.performClick();
        assertTrue(wifi.isWifiEnabled());
        assertTrue(dialog.isShowing());
        // Advances the main looper by 6 s so that the handler's delayed checks run and the dialog
        // closes.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        // A connection reported after the toggle produces the success toast.
        assertEquals("打开网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mobileDataGoesThroughTheSettingsWhereThePlatformHidesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkDialog dialog = show(activity);

        dialog.gprsToggle.performClick();
        // The mobile-data toggle only launches the general settings screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // back from the settings with mobile data connected
        dialog.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closingBeforeTheNetworkOpensShowsNoLateToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkDialog dialog = show(activity);

        dialog.wifiToggle.performClick();
        dialog.findViewById(R.id.tvclose).performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // The latest toast is still the one shown on the click, so no success toast appears after
        // the dialog was closed.
        assertEquals("正在打开网络…", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFromTheSettingsOnADeviceWithoutMobileData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the mobile network info models a device with no mobile data.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        NetworkDialog dialog = show(activity);

        dialog.gprsToggle.performClick();
        dialog.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // With no mobile data to find, the check after returning leaves the dialog open.
        assertTrue(dialog.isShowing());
    }
}
