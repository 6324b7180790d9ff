/*
 * Tests the register screen as goRegist opens it. The intent started on the caller is captured and
 * built into a LoginDisplayActivity, whose fragment is cast to RegisterFragment. The phone and
 * e-mail tests request a code, wait for LoginRoutes to hold it, fill the whole form and click
 * confirm. They then check the stored account and the screen started next. A third test feeds
 * invalid rows in turn and checks that each one only raises a toast, leaving no account, no token
 * and the screen still open.
 */
package com.velviria.talvavan.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.LoginTestServer;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.LoginRoutes;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {
    /**
     * Plain activity that stands for the caller whose title button opens registration.
     */
    private FragmentActivity caller;

    @Before
    public void setUp() throws Exception {
        LoginTestServer.start();
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The register screen as the login screen's title button opens it (goRegist). */
    private LoginDisplayActivity openRegister() {
        LoginMsgHandler.getInstance().msgClick.goRegist(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(LoginDisplayActivity.class, intent).setup().get();
    }

    /**
     * Sets all three fields and ticks the accept box on every call, so in the malformed test each
     * row differs from a complete form only in the field it leaves wrong.
     */
    private static void fill(RegisterFragment f, String account, String code, String password) {
        f.phoneNumberEt.setText(account);
        f.verifyNumberEt.setText(code);
        f.passwordEt.setText(password);
        f.acceptCheckBox.setChecked(true);
    }

    /** A new phone gets a code, registers with a password, is signed in and sent to the profile. */
    @Test
    public void registerByPhone() throws Exception {
        LoginDisplayActivity activity = openRegister();
        RegisterFragment f = (RegisterFragment) activity.fragment;
        String phone = "13600136000";
        f.phoneNumberEt.setText(phone);
        // The code must be sent before fill reads it from LoginRoutes.codeFor.
        f.sendCodeBtn.performClick();
        LoginTestServer.waitFor(() -> LoginRoutes.codeFor(phone) != null);

        fill(f, phone, LoginRoutes.codeFor(phone), "abc12345");
        f.confirmBtn.performClick();
        // The register screen finishing marks the end of the request chain; the account and token
        // checks depend on it.
        LoginTestServer.waitFor(activity::isFinishing);

        // The server keeps the password exactly as typed, so it can be compared directly.
        assertEquals("abc12345", LoginRoutes.findAccount(phone).password);
        assertNotNull(LoginMsgHandler.getInstance().getAccessToken());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A phone registration continues to the profile screen, named by the intent's
        // display_fragment_clazz extra.
        assertEquals(ProfileFragment.class, next.getSerializableExtra("display_fragment_clazz"));
    }

    /** Outside the mainland the account is an e-mail; after registering, the login screen opens. */
    @Test
    public void registerByEmail() throws Exception {
        // The location is written before openRegister so the screen reads it when it is created; a
        // location outside the mainland makes the account field an e-mail.
        caller.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE).edit()
                .putString("talvavan_login_user_location_key", "ES").commit();
        LoginDisplayActivity activity = openRegister();
        RegisterFragment f = (RegisterFragment) activity.fragment;
        String email = "new.user@mail.example";
        f.phoneNumberEt.setText(email);
        f.sendCodeBtn.performClick();
        LoginTestServer.waitFor(() -> LoginRoutes.codeFor(email) != null);

        fill(f, email, LoginRoutes.codeFor(email), "abc12345");
        f.confirmBtn.performClick();
        LoginTestServer.waitFor(activity::isFinishing);

        assertNotNull(LoginRoutes.findAccount(email));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An e-mail registration leads to the login screen rather than the profile.
        assertEquals(LoginFragment.class, next.getSerializableExtra("display_fragment_clazz"));
    }

    /** An empty or malformed field is refused by LoginValidator with its message, and nothing is sent. */
    @Test
    public void malformedFieldsAreRefusedBeforeAnyRequest() throws Exception {
        LoginDisplayActivity activity = openRegister();
        RegisterFragment f = (RegisterFragment) activity.fragment;
        // Each row is account, code, password and the expected toast: an empty phone, a malformed
        // phone, an empty code, and a three-character password.
        String[][] cases = {
                {"", "123456", "abc12345", activity.getString(R.string.talvavan_login_hint_phone)},
                {"2360013600", "123456", "abc12345", activity.getString(R.string.talvavan_login_hint_phone_3)},
                {"13600136001", "", "abc12345", activity.getString(R.string.talvavan_login_hint_quick_number)},
                {"13600136001", "123456", "abc", activity.getString(R.string.talvavan_login_hint_password_9)},
        };
        for (String[] c : cases) {
            fill(f, c[0], c[1], c[2]);
            f.confirmBtn.performClick();
            // Only the latest toast is read, so each row has to raise a message of its own for its
            // case to be told apart.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The sleep and looper idle give any request sent by mistake time to reach the server, so
        // an empty accounts list below means nothing was sent.
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(LoginRoutes.accounts.isEmpty());
        assertFalse(activity.isFinishing());
        assertNull(LoginMsgHandler.getInstance().getAccessToken());
    }
}
