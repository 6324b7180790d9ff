/*
 * Tests the change-password screen for a signed-in user: the phone is filled in and locked, a
 * wrong SMS code is refused, the right one sets a new password that then signs in, and pasted long
 * passwords are cleaned. Each test first signs in on the test server, then opens the screen
 * through msgClick.goModified from a plain caller activity.
 */
package com.velviria.talvavan.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.LoginTestServer;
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
public class ModifiedFragmentTest {
    @Before
    public void setUp() throws Exception {
        LoginTestServer.start();
    }

    /**
     * A signed-in user opens change password (phone filled in), a wrong code shows the server's message, the right
     * code sets the new password, which then signs in.
     */
    @Test
    public void changePasswordWithSmsCode() throws Exception {
        String phone = "13000130000";
        // Signing in comes before goModified, because the test expects the screen to fill its
        // phone field from this user.
        LoginTestServer.signIn(phone, "old12345");
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginMsgHandler.getInstance().msgClick.goModified(caller);
        LoginDisplayActivity screen = LoginTestServer.open(caller);
        ModifiedFragment f = (ModifiedFragment) screen.fragment;
        assertEquals(phone, f.phoneNumberEt.getText().toString());
        // The phone field is locked, so only the signed-in user's phone can receive the code.
        assertFalse(f.phoneNumberEt.isEnabled());

        f.sendCodeBtn.performClick();
        LoginTestServer.waitFor(() -> LoginRoutes.codeFor(phone) != null);
        // The answer has reached the screen once its send button counts down.
        LoginTestServer.waitFor(() -> !f.sendCodeBtn.isEnabled());
        f.newPasswordEt.setText("new12345");
        f.confirmPasswordEt.setText("new12345");
        f.verifyNumberEt.setText("000000");
        // confirmBtn2 submits the change; with this wrong code the server's message must show and
        // the screen must stay open.
        f.confirmBtn2.performClick();
        LoginTestServer.waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(screen.isFinishing());

        // The code from the server replaces the wrong one, and the same new password is submitted
        // again.
        f.verifyNumberEt.setText(LoginRoutes.codeFor(phone));
        f.confirmBtn2.performClick();
        LoginTestServer.waitFor(screen::isFinishing);
        // Signing in with the new password proves that the server stored it.
        assertTrue(LoginTestServer.passwordLogin(phone, "new12345"));
    }

    /** A pasted password over 18 characters with symbols is cleaned and cut to 18, in both fields, without a crash. */
    @Test
    public void pastedLongPasswordWithSymbolsIsCut() throws Exception {
        LoginTestServer.signIn("13000130001", "old12345");
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginMsgHandler.getInstance().msgClick.goModified(caller);
        ModifiedFragment f = (ModifiedFragment) LoginTestServer.open(caller).fragment;

        // The same cut as on the forgot screen: the symbols go, leaving "abcdefghijklmnopqrstu",
        // which is cut to its first 18 letters.
        f.newPasswordEt.setText("abc!def@ghi#jkl$mno%pqr^stu");
        f.confirmPasswordEt.setText("abc!def@ghi#jkl$mno%pqr^stu");
        assertEquals("abcdefghijklmnopqr", f.newPasswordEt.getText().toString());
        assertEquals("abcdefghijklmnopqr", f.confirmPasswordEt.getText().toString());
    }
}
