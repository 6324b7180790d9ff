/*
 * Runs the avatar path from the profile screen: the gallery choice, the crop screen, the upload to
 * the test server and the new avatar shown, and then checks that quit still logs out. No real
 * gallery or activity stack answers here, so the test hands each screen's result back itself by
 * calling the profile's onActivityResult.
 */
package com.velviria.talvavan.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.velviria.talvavan.login.LoginTestServer;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.LoginRoutes;

@RunWith(RobolectricTestRunner.class)
public class ImgCropFragmentTest {
    @Before
    public void setUp() throws Exception {
        LoginTestServer.start();
    }

    /** The avatar row picks a gallery image, which is cropped (ImgCropFragment), uploaded and shown. */
    @Test
    public void galleryImageIsCroppedAndUploaded() throws Exception {
        // signIn returns the server-side account, and its avatar field is compared later with the
        // one the profile shows.
        LoginRoutes.Account account = LoginTestServer.signIn("13400134100", "abc12345");
        // The image permission is granted beforehand; the test then expects the gallery choice to
        // start the pick intent straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        LoginDisplayActivity profile = ProfileFragmentTest.openProfile();
        ProfileFragment f = (ProfileFragment) profile.fragment;
        f.iconLayout.performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 1 of the avatar dialog is the gallery choice, which the next lines confirm through
        // the ACTION_PICK action of the started intent.
        choice.getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A blank 120 by 90 PNG written to the cache dir is the image that the pick returns.
        File picked = new File(profile.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file's Uri goes back to the profile with RESULT_OK, the way a gallery answers a
        // pick, and this opens the crop screen.
        profile.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        LoginDisplayActivity crop = LoginTestServer.open(profile);
        ImgCropFragment cropFragment = (ImgCropFragment) crop.fragment;
        // Pressing done must close the crop screen; its result code and intent are then handed
        // back to the profile.
        cropFragment.doneButton.performClick();
        assertTrue(crop.isFinishing());

        profile.onActivityResult(103, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Waits until the server has exactly one upload and the profile's user info carries the
        // account's new avatar, so both sides agree.
        LoginTestServer.waitFor(() -> LoginRoutes.avatarUploads.size() == 1 && account.avatar.equals(f.userInfo.getAvatar()));
        assertTrue(LoginRoutes.avatarUploads.get(0) > 0);

        // The profile stays in view mode: quit still logs out.
        f.quitButton.performClick();
        assertNull(LoginMsgHandler.getInstance().getAccessToken());
        assertTrue(profile.isFinishing());
    }
}
