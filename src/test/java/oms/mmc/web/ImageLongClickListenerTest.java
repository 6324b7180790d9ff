/*
 * Builds the main H5 screen, sets a fake WebView hit test on an image given as a data URL, and
 * follows a long press through the save popup, the rationale dialog and the permission answer. A
 * content-resolver output stream registered for the first image row in MediaStore captures what
 * gets written, so the test can check that the image bytes reached storage.
 */
package oms.mmc.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import oms.mmc.R;
import oms.mmc.h5lib.ui.H5MainActivity;

/** Long press on a page image in the main screen: save offered, permission asked, image written. */
@RunWith(RobolectricTestRunner.class)
public class ImageLongClickListenerTest {

    // a 1x1 PNG
    private static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Test
    public void longPressOnImageSavesItAfterThePermissionAnswer() throws InterruptedException {
        H5MainActivity main = Robolectric.buildActivity(H5MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        WebView webView = main.tabWebFragment.webFragment.webView;
        // The long-click listener reads this result, so it sees an image whose extra is the data
        // URL.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, IMAGE));
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Captures writes to the URI of the first row inserted into the images table; if the
        // insert returned any other id, nothing would land in written.
        shadowOf(main.getContentResolver()).registerOutputStream(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), written);

        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.image).performClick();
        // Polls at most 100 times at 50 ms, about 5 seconds, because the dialog may be posted from
        // another thread; idling the looper each round lets the posted work run.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Accepting the rationale is what leads to the runtime permission request read below.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, asked);
        shadowOf(main.getApplication()).grantPermissions(asked);
        // Robolectric does not answer a permission request on its own, so the test grants the
        // permission and delivers the result itself, with 250 as the request code the screen is
        // expected to check.
        main.onRequestPermissionsResult(250, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(main.getString(R.string.lingji_save_path), ShadowToast.getTextOfLatestToast());
        // Any byte written to the registered stream shows the image was saved after the grant.
        assertTrue(written.size() > 0);
    }
}
