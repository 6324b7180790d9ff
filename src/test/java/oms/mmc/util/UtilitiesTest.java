/*
 * Exercises the utility helpers through their public calls: AES round trips, number padding, app
 * properties and meta-data, package lookups and MMKV storage in the first test. The second test
 * covers the progress notification, the debounced click listener, base64 image decoding and saving
 * a picture through the content resolver. State held in statics, such as
 * NotificationUtil.notificationManager, is reset by the test before use.
 */
package oms.mmc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import kotlin.Unit;

/** The utilities as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    // a 1x1 PNG
    private static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Test
    public void valuesSettingsAndTexts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // encrypt takes the transformation name and the text, while decrypt takes only the cipher
        // text.
        String cipher = AesUtil.encrypt("AES/CBC/PKCS5Padding", "{\"log\":\"日志\"}");
        assertNotEquals("{\"log\":\"日志\"}", cipher);
        assertEquals("{\"log\":\"日志\"}", AesUtil.decrypt(cipher));
        // Input that cannot be decrypted gives null instead of throwing.
        assertNull(AesUtil.decrypt("not base64 aes"));

        // Numbers below 10 get a leading zero: 7 gives "07", and 12 stays "12".
        assertEquals("07", DateUtil.padNumber(7));
        assertEquals("12", DateUtil.padNumber(12));
        assertEquals("0", DateUtil.padNumber(0).substring(0, 1));

        // The "UMENG_CHANNEL" app property reads "official", and a key that is missing gives null.
        assertEquals("official", MMCUtil.readAppProperty(app, "UMENG_CHANNEL"));
        assertNull(MMCUtil.readAppProperty(app, "NO_SUCH_KEY"));
        Bundle meta = new Bundle();
        meta.putString("WX_APP_ID", "wx-test");
        meta.putInt("VERSION_KEY", 7);
        // The meta-data bundle is set on the installed package info, so the lookups below read
        // these values.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        assertEquals("wx-test", MMCUtil.getMetaDataValue(app, "WX_APP_ID"));
        // An int value is returned as its string form, so 7 comes back as "7".
        assertEquals("7", MMCUtil.getMetaDataValue(app, "VERSION_KEY"));

        assertEquals(app.getString(oms.mmc.h5lib.R.string.app_name), PackageUtil.getAppName(app));
        assertEquals(app.getPackageName(), PackageUtil.getPackageInfo2(app, app.getPackageName()).packageName);
        // A package that is not installed gives null instead of throwing.
        assertNull(PackageUtil.getPackageInfo2(app, "com.example.not.installed"));

        // The instance is set up before the static put and get are used.
        MmkvUtil.getInstance();
        MmkvUtil.put("visitor_id_sp_key", "v-1");
        assertEquals("v-1", MmkvUtil.get("visitor_id_sp_key"));
    }

    @Test
    public void notificationClicksAndPictures() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The cached manager is cleared so that it is fetched again from this activity's context.
        NotificationUtil.notificationManager = null;
        NotificationUtil.showProgressNotification(activity, "40%", 40);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification is posted with id 10086 on a channel that is registered with
        // the manager, and it carries progress 40.
        String channel = shadowOf(manager).getNotification(10086).getChannelId();
        assertNotNull(manager.getNotificationChannel(channel));
        assertEquals(40, shadowOf(manager).getNotification(10086).extras.getInt("android.progress"));

        // A one-element array serves as a counter that the anonymous listener can change.
        int[] clicks = {0};
        DebouncedClickListener listener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick() {
                clicks[0]++;
            }
        };
        View button = new View(activity);
        button.setOnClickListener(listener);
        // The clock is moved one second ahead before the first click, and that click is counted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        button.performClick();
        // A second click at the same clock time is dropped.
        button.performClick();
        assertEquals(1, clicks[0]);
        // Moving lastClickTime 301 ms into the past lets the third click through.
        listener.lastClickTime -= 301;
        button.performClick();
        assertEquals(2, clicks[0]);

        assertNotNull(Base64ImageDecoder.INSTANCE.decodeBase64Image(IMAGE));
        // A data URI with no comma and no payload decodes to null.
        assertNull(Base64ImageDecoder.INSTANCE.decodeBase64Image("data:image/png;base64"));
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The image is expected under EXTERNAL_CONTENT_URI with row id 1, and the stream
        // registered there collects the bytes written.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), written);
        Boolean[] saved = {null};
        // The callback receives true once the image has been written, and the written stream must
        // be non-empty.
        new SavePictureAction("", IMAGE, ok -> {
            saved[0] = ok;
            return Unit.INSTANCE;
        }, activity).invoke();
        assertEquals(Boolean.TRUE, saved[0]);
        assertTrue(written.size() > 0);
    }
}
