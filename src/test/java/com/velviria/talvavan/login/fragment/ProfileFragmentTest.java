package com.velviria.talvavan.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.LoginTestServer;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import http.mmc.MMCHttp;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    private FragmentActivity caller;

    @Before
    public void setUp() throws Exception {
        LoginTestServer.start();
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The profile as the user centre opens it for a signed-in user (goProfile, view mode). */
    private LoginDisplayActivity openProfile() throws Exception {
        LoginMsgHandler.getInstance().msgClick.goProfile(caller, false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        LoginDisplayActivity activity = Robolectric.buildActivity(LoginDisplayActivity.class, intent).setup().get();
        ProfileFragment f = (ProfileFragment) activity.fragment;
        LoginTestServer.waitFor(() -> f.userInfo != null);
        return activity;
    }

    /** L14: the quit button logs out: the state and saved data are cleared, the logout broadcast goes out, the screen closes. */
    @Test
    public void quitLogsOut() throws Exception {
        LoginTestServer.signIn("13400134000", "abc12345");
        LoginDisplayActivity activity = openProfile();
        ProfileFragment f = (ProfileFragment) activity.fragment;

        f.quitButton.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        LoginMsgHandler handler = LoginMsgHandler.getInstance();
        assertNull(handler.getAccessToken());
        assertNull(handler.userInfo);
        assertTrue(activity.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE).getAll().isEmpty());
        Application app = RuntimeEnvironment.getApplication();
        Intent last = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("mmc.talvavan.login.action".equals(i.getAction())) last = i;
        }
        assertEquals(2, last.getIntExtra("talvavan_login_type", 0));
        // LoginActionReceiver took the token out of the common request params.
        assertNull(MMCHttp.InstanceHolder.instance.commonParams.urlParamsMap.get("access_token"));
    }
}
