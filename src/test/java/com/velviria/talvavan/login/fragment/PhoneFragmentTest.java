/*
 * Tests binding a phone to an account that signed in by e-mail. The binding screen is reached from
 * the profile's phone row; a new phone is bound once its code is entered, a phone owned by another
 * account is refused, and confirm without a code sends nothing. setUp signs in and opens the
 * profile and then the binding screen, so each test starts on the PhoneFragment with the profile
 * behind it.
 */
package com.velviria.talvavan.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velviria.talvavan.login.LoginTestServer;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.LoginRoutes;

@RunWith(RobolectricTestRunner.class)
public class PhoneFragmentTest {
    /**
     * The profile that opened the binding screen; the bind result is handed back to it.
     */
    private LoginDisplayActivity profile;
    /**
     * The binding screen, whose finish and result show whether the bind succeeded.
     */
    private LoginDisplayActivity screen;
    private PhoneFragment f;

    /** An e-mail account without a phone: the profile's phone row opens binding (goPhoneModified, 45678). */
    @Before
    public void setUp() throws Exception {
        LoginTestServer.start();
        // The account has no phone, so phoneOfAnotherAccountIsRefused can check that its phone is
        // still empty.
        LoginTestServer.signIn("eve@mail.example", "abc12345");
        profile = ProfileFragmentTest.openProfile();
        ((ProfileFragment) profile.fragment).phoneLayout.performClick();
        screen = LoginTestServer.open(profile);
        f = (PhoneFragment) screen.fragment;
    }

    /** A new phone gets a code and is bound; the profile shows it and the saved user carries it. */
    @Test
    public void bindPhoneFromProfile() throws Exception {
        String phone = "15900159000";
        f.phoneNumberEt.setText(phone);
        f.sendCodeBtn.performClick();
        LoginTestServer.waitFor(() -> LoginRoutes.codeFor(phone) != null);
        f.verifyNumberEt.setText(LoginRoutes.codeFor(phone));
        f.confirmBtn.performClick();
        // The screen finishes only after the server has bound the phone.
        LoginTestServer.waitFor(screen::isFinishing);

        assertEquals(phone, LoginRoutes.findAccount("eve@mail.example").phone);
        // The screen must return RESULT_OK, and its result intent is passed to the profile with
        // 45678, the binding request code.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        profile.onActivityResult(45678, Activity.RESULT_OK, result);
        assertEquals(phone, ((ProfileFragment) profile.fragment).phoneText.getText().toString());
        // The user saved under talvavan_login_login_user_key must now include the bound phone.
        String saved = screen.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE)
                .getString("talvavan_login_login_user_key", "");
        assertEquals(true, saved.contains(phone));
    }

    /** A phone that already belongs to another account gets no code. */
    @Test
    public void phoneOfAnotherAccountIsRefused() throws Exception {
        LoginRoutes.addAccount("15900159001", null, "abc12345");
        f.phoneNumberEt.setText("15900159001");
        f.sendCodeBtn.performClick();
        // A phone already in use is refused with the register_fail3 hint, and no code is issued.
        LoginTestServer.waitFor(() -> ShadowToast.showedToast(screen.getString(R.string.talvavan_login_hint_register_fail3)));
        assertNull(LoginRoutes.codeFor("15900159001"));
        // The e-mail account's phone stays empty after the refusal.
        assertEquals("", LoginRoutes.findAccount("eve@mail.example").phone);
    }

    /** Confirm without a code only warns: no progress dialog is left up with no request behind it. */
    @Test
    public void confirmWithoutCodeLeavesNoProgress() {
        f.phoneNumberEt.setText("15900159000");
        f.confirmBtn.performClick();
        // Either no progress dialog was ever created or it is not shown.
        assertTrue(f.loginUIHelper.progressDialog == null || !f.loginUIHelper.progressDialog.isShowing());
    }
}
