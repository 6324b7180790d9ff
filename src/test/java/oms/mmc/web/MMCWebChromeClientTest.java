/*
 * Drives the WebChromeClient's onShowFileChooser in the main H5 screen and checks the chooser
 * dialog, the activity started for each choice, and the Uri array handed to the page's
 * ValueCallback. The answer field holds the last value any callback received. The gallery path
 * returns the picked data URI, and the camera path returns the EXTRA_OUTPUT URI it gave the
 * camera. A gallery result with no data reaches the page once, as null.
 */
package oms.mmc.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import oms.mmc.h5lib.ui.H5MainActivity;

/** A page's file input in the main screen: camera or gallery, and the chosen file reaches the page. */
@RunWith(RobolectricTestRunner.class)
public class MMCWebChromeClientTest {

    /**
     * Last value given to a page callback; tests reset it between cases so an assertion cannot
     * pass on an older value.
     */
    private Uri[] answer;

    private ValueCallback<Uri[]> pageCallback() {
        // Every call returns a fresh callback that stores whatever it receives in answer.
        return value -> answer = value;
    }

    /** FileProvider keeps each authority's roots in a static cache; each test has its own cache directory. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void fileInputOffersCameraOrGalleryAndHandsTheChoiceToThePage() {
        H5MainActivity main = Robolectric.buildActivity(H5MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        WebView webView = main.tabWebFragment.webFragment.webView;

        // true means the client keeps the callback and will answer it later; passing null
        // FileChooserParams shows the client does not need them to open the chooser.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, pageCallback(), null));
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertArrayEquals(new CharSequence[]{"相机", "图库"}, shadowOf(chooser).getItems());
        // Item 1 is the gallery.
        shadowOf(chooser).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        // Results are sent back with the request code the activity was started with, 132 for the
        // gallery and 1323 for the camera.
        assertEquals(132, gallery.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answer);

        // The camera permission is granted up front, so choosing the camera starts it directly
        // instead of asking first.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Cleared so the check below can only pass on the camera's answer.
        answer = null;
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, pageCallback(), null);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1323, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera result carries no intent; the page gets the output URI kept from when the
        // camera was started.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{output}, answer);
    }

    @Test
    public void galleryReturningNoFileStillAnswersThePage() {
        H5MainActivity main = Robolectric.buildActivity(H5MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        WebView webView = main.tabWebFragment.webFragment.webView;
        // A one-element array so the lambda can count calls.
        int[] answers = {0};
        // A non-null start value, so assertNull proves the callback was really called with null.
        answer = new Uri[0];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> {
            answers[0]++;
            answer = value;
        }, null);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        // An OK result whose intent has no data URI.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent());
        // The page is answered exactly once even though no file came back.
        assertEquals(1, answers[0]);
        assertNull(answer);
    }
}
