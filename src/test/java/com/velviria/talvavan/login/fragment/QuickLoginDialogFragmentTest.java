/*
 * Robolectric tests for the quick-login dialog that LoginMsgHandler's click handler opens over a
 * plain FragmentActivity. The tests fill the dialog's phone and code fields and click its buttons
 * directly. Each test idles the main looper so the work started by goLoginDialog runs, then finds
 * the dialog by its fragment tag. A code must be requested before it can be read back from
 * LoginRoutes.codeFor and typed in. The sign-in result is read from the LoginMsgHandler singleton.
 */
package com.velviria.talvavan.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.LoginTestServer;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.LoginRoutes;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginDialogFragmentTest {
    /**
     * Host screen for the dialog; the dialog is looked up in its support fragment manager.
     */
    private FragmentActivity caller;

    @Before
    public void setUp() throws Exception {
        LoginTestServer.start();
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * The login dialog over the caller's screen: the code is sent, the agreement is required, and the phone signs
     * in the same way as on the login screen; the dialog closes, the caller's screen stays.
     */
    @Test
    public void dialogSignsInWithSmsCode() throws Exception {
        LoginMsgHandler.getInstance().msgClick.goLoginDialog(caller);
        // Without this idle the fragment lookup on the next line runs before the dialog has been
        // attached.
        ShadowLooper.idleMainLooper();
        QuickLoginDialogFragment dialog = (QuickLoginDialogFragment)
                caller.getSupportFragmentManager().findFragmentByTag("QuickLoginDialogFragment");
        String phone = "13100131000";
        dialog.phoneEt.setText(phone);
        dialog.verifyButton.performClick();
        // The code only exists in LoginRoutes once the send request has been served, so the test
        // waits before filling the code field.
        LoginTestServer.waitFor(() -> LoginRoutes.codeFor(phone) != null);
        dialog.verifyEt.setText(LoginRoutes.codeFor(phone));

        // First click with the agreement box unticked: the dialog must refuse with the agreement
        // tip and leave no token.
        dialog.loginButton.performClick();
        assertEquals(caller.getString(R.string.lingji_login_fragment_tip), ShadowToast.getTextOfLatestToast());
        assertNull(LoginMsgHandler.getInstance().getAccessToken());

        dialog.agreeCheckBox.setChecked(true);
        dialog.loginButton.performClick();
        // The dialog removing itself is the sign-in's end, so the token and user checks below run
        // only after it.
        LoginTestServer.waitFor(() -> caller.getSupportFragmentManager().findFragmentByTag("QuickLoginDialogFragment") == null);
        assertTrue(LoginMsgHandler.getInstance().isTokenValid());
        assertEquals(phone, LoginMsgHandler.getInstance().userInfo.getPhone());
        assertEquals(1, LoginTestServer.broadcasts(1));
        // Only the dialog closes; the screen it was shown over must stay open.
        assertTrue(!caller.isFinishing());
    }

    /** After a try with the test number fails, a real phone in the same dialog still signs in with its SMS code. */
    @Test
    public void realPhoneAfterTestNumberSignsInByCode() throws Exception {
        LoginMsgHandler.getInstance().msgClick.goLoginDialog(caller);
        ShadowLooper.idleMainLooper();
        QuickLoginDialogFragment dialog = (QuickLoginDialogFragment)
                caller.getSupportFragmentManager().findFragmentByTag("QuickLoginDialogFragment");
        // The agreement is ticked first so that the failure below can only come from the number
        // and code.
        dialog.agreeCheckBox.setChecked(true);
        dialog.phoneEt.setText("19900000000");
        dialog.verifyEt.setText("123456");
        // The toast count taken before the click lets the wait detect a new toast, not one left
        // from earlier.
        int toasts = ShadowToast.shownToastCount();
        dialog.loginButton.performClick();
        LoginTestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertNull(LoginMsgHandler.getInstance().getAccessToken());

        // The same dialog instance is reused after the failed try, so this part checks that an
        // error leaves the dialog usable.
        String phone = "13100131001";
        dialog.phoneEt.setText(phone);
        dialog.verifyButton.performClick();
        LoginTestServer.waitFor(() -> LoginRoutes.codeFor(phone) != null);
        dialog.verifyEt.setText(LoginRoutes.codeFor(phone));
        dialog.loginButton.performClick();
        // Success is awaited through token validity, not through the dialog closing.
        LoginTestServer.waitFor(() -> LoginMsgHandler.getInstance().isTokenValid());
        assertEquals(phone, LoginMsgHandler.getInstance().userInfo.getPhone());
    }
}
