package com.velviria.talvavan.login.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;

import com.velviria.talvavan.login.LoginTestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.FragmentActivity;

import http.mmc.MMCHttp;
import stubserver.LoginRoutes;

@RunWith(RobolectricTestRunner.class)
public class LoginMsgHandlerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        LoginTestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    private static String commonToken() {
        MMCHttp http = MMCHttp.InstanceHolder.instance;
        java.util.List<String> v = http.commonParams == null ? null : http.commonParams.urlParamsMap.get("access_token");
        return v == null ? null : v.get(0);
    }

    /**
     * The signed-in state survives a restart (the app's start reads it back), the token is put into MMCHttp's
     * common params, and TalvavanUserProvider serves the token and the user.
     */
    @Test
    public void loginStateSurvivesRestartAndIsShared() throws Exception {
        LoginTestServer.signIn("13500135000", "abc12345");
        String token = LoginMsgHandler.getInstance().getAccessToken();
        // LoginActionReceiver, declared in the manifest, took the login broadcast.
        assertEquals(token, commonToken());

        LoginMsgHandler.instance = null;
        MMCHttp.InstanceHolder.instance.commonParams.remove("access_token");
        app.onCreate();

        LoginMsgHandler handler = LoginMsgHandler.getInstance();
        assertTrue(handler.isTokenValid());
        assertEquals(token, handler.getAccessToken());
        assertEquals("13500135000", handler.userInfo.getPhone());
        assertEquals(token, commonToken());

        ContentResolver resolver = app.getContentResolver();
        String tokenJson = resolver.getType(Uri.parse("content://oms.mmc.h5lib.login.user.provider/user/1"));
        String userJson = resolver.getType(Uri.parse("content://oms.mmc.h5lib.login.user.provider/user/2"));
        assertTrue(tokenJson.contains(token));
        assertTrue(userJson.contains("13500135000"));
    }

    /** A token near its end is no longer valid; the server's refresh gives a new one, which is saved. */
    @Test
    public void expiringTokenIsRefreshed() throws Exception {
        LoginRoutes.tokenLifeSeconds = 1800;
        LoginTestServer.signIn("13500135001", "abc12345");
        // With under an hour left the token counts as expired.
        LoginMsgHandler handler = LoginMsgHandler.getInstance();
        assertFalse(handler.isTokenValid());
        String old = handler.getAccessToken();

        LoginRoutes.tokenLifeSeconds = 7200;
        boolean[] done = new boolean[2];
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        handler.msgClick.refreshToken(screen, old, handler.mTokenModel.getRefreshToken(), ok -> {
            done[0] = true;
            done[1] = ok;
        });
        LoginTestServer.waitFor(() -> done[0]);
        assertTrue(done[1]);
        assertNotEquals(old, handler.getAccessToken());
        assertTrue(handler.isTokenValid());
    }

    /** A refresh token the server does not know fails, and the saved token stays. */
    @Test
    public void unknownRefreshTokenFails() throws Exception {
        LoginTestServer.signIn("13500135002", "abc12345");
        LoginMsgHandler handler = LoginMsgHandler.getInstance();
        String token = handler.getAccessToken();
        boolean[] done = new boolean[2];
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        handler.msgClick.refreshToken(screen, token, "rt-unknown", ok -> {
            done[0] = true;
            done[1] = ok;
        });
        LoginTestServer.waitFor(() -> done[0]);
        assertFalse(done[1]);
        assertEquals(token, handler.getAccessToken());
    }
}
