/*
 * Walks a signed-in phone account through binding an e-mail address. goBindEmail starts the login
 * screen, and the test asks for a code, reads it back from LoginRoutes and submits it. It then
 * waits until the server's account holds the address and the screen has finished with RESULT_OK.
 */
package com.velviria.talvavan.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.LoginTestServer;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.LoginRoutes;

@RunWith(RobolectricTestRunner.class)
public class BindEmailFragmentTest {
    @Before
    public void setUp() throws Exception {
        LoginTestServer.start();
    }

    /** A signed-in phone account binds an e-mail by the code mailed to it; the screen returns RESULT_OK. */
    @Test
    public void bindEmailWithCode() throws Exception {
        // Binding needs a signed-in user, so signIn runs the full password login first.
        LoginTestServer.signIn("13900139100", "abc12345");
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginMsgHandler.getInstance().msgClick.goBindEmail(caller);
        LoginDisplayActivity screen = LoginTestServer.open(caller);
        BindEmailFragment f = (BindEmailFragment) screen.fragment;

        String email = "fay@mail.example";
        f.phoneNumberEt.setText(email);
        // The code field is filled only after LoginRoutes has recorded a code for the address,
        // because the request is answered on a background thread.
        f.verifyNumberButton.performClick();
        LoginTestServer.waitFor(() -> LoginRoutes.codeFor(email) != null);
        f.verifyNumberEt.setText(LoginRoutes.codeFor(email));
        f.confirmButton.performClick();
        LoginTestServer.waitFor(() -> email.equals(LoginRoutes.findAccount("13900139100").email));
        // Each poll moves the main looper forward 500 ms so that a close posted with a delay after
        // success can run; plain idling would not reach it.
        LoginTestServer.waitFor(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return screen.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
