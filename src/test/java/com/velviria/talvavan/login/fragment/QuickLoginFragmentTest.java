package com.velviria.talvavan.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.LoginTestServer;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import oms.mmc.shanyan.ShanYanLogin;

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
     * The one-key screen (goLogin) starts the carrier login at once; the Shanyan stand-in finds no carrier (1023),
     * so the waiting dialog closes, the code/password login screen opens and this one closes; so does the auth page's
     * "other ways" click.
     */
    @Test
    public void oneKeyLoginFallsBackToOtherWays() throws Exception {
        LoginMsgHandler.getInstance().msgClick.goLogin(caller);
        LoginDisplayActivity quick = LoginTestServer.open(caller);
        assertTrue(quick.fragment instanceof QuickLoginFragment);
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertFalse(waiting.isShowing());
        assertTrue(quick.isFinishing());
        Intent next = shadowOf(quick).getNextStartedActivity();
        assertEquals(LoginFragment.class, next.getSerializableExtra("display_fragment_clazz"));

        // the auth page's "other ways" click does the same
        waiting.show();
        ShanYanLogin.getInstance().otherLoginClickListener.onClick(quick, null);
        assertFalse(waiting.isShowing());
        assertEquals(LoginFragment.class, shadowOf(quick).getNextStartedActivity().getSerializableExtra("display_fragment_clazz"));
    }

    /** The one-key dialog form falls back to the code login dialog when the carrier login is unavailable. */
    @Test
    public void oneKeyDialogFallsBackToCodeDialog() {
        LoginMsgHandler.getInstance().msgClick.goQuickLoginDialog(caller);
        ShadowLooper.idleMainLooper();
        assertNotNull(caller.getSupportFragmentManager().findFragmentByTag("QuickLoginDialogFragment"));
    }
}
