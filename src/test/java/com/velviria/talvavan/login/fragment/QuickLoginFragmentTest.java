package com.velviria.talvavan.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginFragmentTest {
    private FragmentActivity caller;

    @Before
    public void setUp() throws Exception {
        LoginTestServer.start();
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * L4: the one-key screen (goLogin) starts the carrier login at once; the Shanyan stand-in finds no carrier, the
     * waiting dialog can be cancelled, and "other ways" opens the code/password login screen and closes this one.
     */
    @Test
    public void oneKeyLoginFallsBackToOtherWays() throws Exception {
        LoginMsgHandler.getInstance().msgClick.goLogin(caller);
        LoginDisplayActivity quick = LoginTestServer.open(caller);
        assertTrue(quick.fragment instanceof QuickLoginFragment);
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        waiting.cancel();

        quick.findViewById(R.id.talvavan_quick_other_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(quick.isFinishing());
        Intent next = shadowOf(quick).getNextStartedActivity();
        assertEquals(LoginFragment.class, next.getSerializableExtra("display_fragment_clazz"));
    }

    /** L4: the one-key dialog form falls back to the code login dialog when the carrier login is unavailable. */
    @Test
    public void oneKeyDialogFallsBackToCodeDialog() {
        LoginMsgHandler.getInstance().msgClick.goQuickLoginDialog(caller);
        ShadowLooper.idleMainLooper();
        assertNotNull(caller.getSupportFragmentManager().findFragmentByTag("QuickLoginDialogFragment"));
    }
}
