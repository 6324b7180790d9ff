/*
 * Tests resetting a password with a code sent by e-mail. Both tests create an account directly in
 * LoginRoutes, open the forgot screen through goEmailForgot and run resetPassword. The first waits
 * for the screen to close and then signs in with the new password. The second destroys the screen
 * inside the two-second close delay and checks that the late close does not crash and that the
 * reset still holds.
 */
package com.velviria.talvavan.login.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.LoginTestServer;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.LoginRoutes;

@RunWith(RobolectricTestRunner.class)
public class EmailForgetFragmentTest {
    @Before
    public void setUp() throws Exception {
        LoginTestServer.start();
    }

    /** An e-mail account gets a code by mail, sets a new password, the screen closes, and the new password signs in. */
    @Test
    public void resetByEmailThenNewPasswordSignsIn() throws Exception {
        String email = "dee@mail.example";
        // The account exists on the server only, with no sign-in, so the reset runs for a
        // signed-out user.
        LoginRoutes.addAccount(null, email, "old12345");
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginMsgHandler.getInstance().msgClick.goEmailForgot(caller);
        LoginDisplayActivity screen = LoginTestServer.open(caller);
        EmailForgetFragment f = (EmailForgetFragment) screen.fragment;

        resetPassword(f, email, "new12345");
        // The server's stored password changing is the proof the reset went through, checked
        // before waiting for the screen to close.
        LoginTestServer.waitFor(() -> "new12345".equals(LoginRoutes.findAccount(email).password));
        LoginTestServer.waitFor(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return screen.isFinishing();
        });
        // passwordLogin clears the saved login data first, so true here comes from the new
        // password alone.
        assertTrue(LoginTestServer.passwordLogin(email, "new12345"));
    }

    /** The user leaves the screen during the two seconds before it closes; the delayed close does nothing. */
    @Test
    public void leavingBeforeTheDelayedCloseDoesNotCrash() throws Exception {
        String email = "dee2@mail.example";
        LoginRoutes.addAccount(null, email, "old12345");
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginMsgHandler.getInstance().msgClick.goEmailForgot(caller);
        ActivityController<LoginDisplayActivity> controller =
                Robolectric.buildActivity(LoginDisplayActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        EmailForgetFragment f = (EmailForgetFragment) controller.get().fragment;

        resetPassword(f, email, "new12345");
        // The success toast marks the point after which the delayed close is pending; the activity
        // is torn down right after it.
        LoginTestServer.waitFor(() -> ShadowToast.showedToast("密码找回成功，请用新密码登录"));
        controller.pause().stop().destroy();
        // Moving the looper three seconds forward passes the two-second delay, so the pending
        // close runs after the screen is already destroyed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(LoginTestServer.passwordLogin(email, "new12345"));
    }

    /** Asks for the mailed code and submits it with the new password. */
    private static void resetPassword(EmailForgetFragment f, String email, String password) throws Exception {
        f.phoneEt.setText(email);
        f.verifyButton.performClick();
        // The code is read only once LoginRoutes has recorded it, because the request is answered
        // on a background thread.
        LoginTestServer.waitFor(() -> LoginRoutes.codeFor(email) != null);
        f.verifyEt.setText(LoginRoutes.codeFor(email));
        f.passwordEt.setText(password);
        f.confirmButton.performClick();
    }
}
