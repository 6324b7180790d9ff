/*
 * Tests the user centre screen opened through goUserCenter. It checks the header signed out and
 * signed in, and a tap on the order area with no click handler. Each openUserCenter call builds a
 * new screen, so the second call in the first test sees the sign-in made between the two calls.
 */
package com.velviria.talvavan.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.LoginTestServer;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {
    private FragmentActivity caller;

    @Before
    public void setUp() throws Exception {
        LoginTestServer.start();
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Opens a fresh screen from the caller, so the screen shows the session state at the moment of
     * the call.
     */
    private UserCenterFragment openUserCenter() {
        LoginMsgHandler.getInstance().msgClick.goUserCenter(caller);
        return (UserCenterFragment) LoginTestServer.open(caller).fragment;
    }

    /** Signed out, the user centre invites to log in and its header opens the login; signed in, it shows the nickname and opens the profile. */
    @Test
    public void headerLeadsToLoginOrProfile() throws Exception {
        UserCenterFragment out = openUserCenter();
        assertEquals(View.VISIBLE, out.tipText.getVisibility());
        assertEquals("点击登录", out.tipText.getText().toString());
        // Signed out, the header tap only starts an intent, whose display fragment must be the
        // one-key login.
        out.loginLayout.performClick();
        assertEquals(QuickLoginFragment.class,
                shadowOf(out.getActivity()).getNextStartedActivity().getSerializableExtra("display_fragment_clazz"));

        // Signs in with a password before the second screen is built.
        LoginTestServer.signIn("13400134300", "abc12345");
        UserCenterFragment in = openUserCenter();
        assertEquals(View.VISIBLE, in.nameText.getVisibility());
        // The account has no nickname, so the header shows the placeholder text.
        assertEquals("暂未设置昵称", in.nameText.getText().toString());
        in.loginLayout.performClick();
        LoginDisplayActivity profile = LoginTestServer.open(in.getActivity());
        assertEquals(ProfileFragment.class, profile.fragment.getClass());
    }

    /** Without a click handler registered, a tap on the order area does nothing instead of crashing. */
    @Test
    public void orderTapWithoutHandlerDoesNotCrash() throws Exception {
        UserCenterFragment f = openUserCenter();
        // The handler is removed after the screen is built, so the tap runs with no handler. The
        // tip still showing confirms the screen is still there.
        f.msgClick = null;
        f.orderLayout.performClick();
        assertEquals(View.VISIBLE, f.tipText.getVisibility());
    }
}
