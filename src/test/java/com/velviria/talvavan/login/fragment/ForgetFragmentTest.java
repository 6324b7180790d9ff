/*
 * Drives the forgot-password screen through its widgets against the test server, covering a full
 * reset by phone, the refusal of an unknown phone and of a mismatched confirmation, and the
 * cutting of pasted passwords. Each test gets a fresh screen from setUp, opened through
 * msgClick.goForgot as the program opens it. Results are read from the accounts and codes that
 * LoginRoutes stores, from the toasts shown and from whether the screen finishes.
 */
package com.velviria.talvavan.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.LoginRoutes;

@RunWith(RobolectricTestRunner.class)
public class ForgetFragmentTest {
    /**
     * The forgot-password screen built in setUp; tests read isFinishing on it to learn whether a
     * reset went through.
     */
    private LoginDisplayActivity screen;
    /**
     * The screen's fragment, cast to ForgetFragment; the tests type into and click its widget
     * fields.
     */
    private ForgetFragment f;

    @Before
    public void setUp() throws Exception {
        // The server must be running before the screen is built, because every send and confirm
        // below goes to it.
        LoginTestServer.start();
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // goForgot only starts the screen from caller; LoginTestServer.open then yields the
        // started screen that the tests drive.
        LoginMsgHandler.getInstance().msgClick.goForgot(caller);
        screen = LoginTestServer.open(caller);
        f = (ForgetFragment) screen.fragment;
    }

    /** A registered phone gets a code, sets a new password, and the new password signs in (the old one not). */
    @Test
    public void resetByPhoneThenNewPasswordSignsIn() throws Exception {
        String phone = "13200132000";
        LoginRoutes.addAccount(phone, null, "old12345");
        f.phoneNumberEt.setText(phone);
        f.sendCodeBtn.performClick();
        // The code request runs in the background, so the test waits until the server holds a code
        // for this phone before reading it back.
        LoginTestServer.waitFor(() -> LoginRoutes.codeFor(phone) != null);
        f.verifyNumberEt.setText(LoginRoutes.codeFor(phone));
        f.passwordEt.setText("new12345");
        f.confirmPasswordEt.setText("new12345");
        f.confirmBtn.performClick();
        // The screen closes only after the reset succeeds, so waiting for isFinishing also waits
        // for the server's answer.
        LoginTestServer.waitFor(screen::isFinishing);

        // Both passwords are tried after the reset: the old one must fail and the new one succeed,
        // which shows the stored password really changed.
        assertFalse(LoginTestServer.passwordLogin(phone, "old12345"));
        assertTrue(LoginTestServer.passwordLogin(phone, "new12345"));
    }

    /** An unknown phone gets no code; a confirmation that differs is refused before any request. */
    @Test
    public void unknownPhoneAndMismatchAreRefused() throws Exception {
        String phone = "13200132001";
        f.phoneNumberEt.setText(phone);
        f.sendCodeBtn.performClick();
        // The phone was never added, so the send is refused with the register_fail2 hint; waiting
        // for that toast stands for waiting on the answer.
        LoginTestServer.waitFor(() -> ShadowToast.showedToast(screen.getString(R.string.talvavan_login_hint_register_fail2)));
        assertNull(LoginRoutes.codeFor(phone));

        // The account is added now so that any refusal that follows can come only from the
        // mismatched confirmation, not from an unknown phone.
        LoginRoutes.addAccount(phone, null, "old12345");
        f.verifyNumberEt.setText("123456");
        f.passwordEt.setText("new12345");
        f.confirmPasswordEt.setText("new54321");
        f.confirmBtn.performClick();
        // The mismatch is caught on the click itself with no request, so running the main looper
        // once is enough for its toast to appear.
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.talvavan_login_hint_password_10), ShadowToast.getTextOfLatestToast());
        // The old password is still stored and the screen stays open, so no reset reached the
        // server.
        assertEquals("old12345", LoginRoutes.findAccount(phone).password);
        assertFalse(screen.isFinishing());
    }

    /** A pasted password over 18 characters with symbols is cleaned and cut to 18, in both fields, without a crash. */
    @Test
    public void pastedLongPasswordWithSymbolsIsCut() {
        // Symbols are dropped and the rest is cut to 18: "abc!def@ghi#jkl$mno%pqr^stu" leaves the
        // 21 letters "abcdefghijklmnopqrstu", and their first 18 are "abcdefghijklmnopqr".
        f.passwordEt.setText("abc!def@ghi#jkl$mno%pqr^stu");
        f.confirmPasswordEt.setText("abc!def@ghi#jkl$mno%pqr^stu");
        assertEquals("abcdefghijklmnopqr", f.passwordEt.getText().toString());
        assertEquals("abcdefghijklmnopqr", f.confirmPasswordEt.getText().toString());
    }
}
