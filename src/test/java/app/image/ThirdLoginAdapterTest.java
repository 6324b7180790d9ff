/*
 * Drives the login screens end to end against the login test server. Each test opens the old login
 * screen from a plain FragmentActivity and feeds a third-party account to LoginFragment, either
 * through a button click followed by onActivityResult or by calling loginComplete directly. It
 * then checks the bindings that LoginRoutes records and the signed-in state held by the
 * LoginMsgHandler singleton. bindAndSignIn follows the bind screen that the login screen opens and
 * fills in the code the stub server generated for the account.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.login.callback.GoogleLogin;

import com.velviria.talvavan.login.LoginTestServer;
import com.velviria.talvavan.login.core.DefaultLoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.BingPhoneFragment;
import com.velviria.talvavan.login.fragment.LoginFragment;
import com.velviria.talvavan.login.http.ThirdUserInFo;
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
public class ThirdLoginAdapterTest {
    private FragmentActivity caller;

    @Before
    public void setUp() throws Exception {
        LoginTestServer.start();
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private LoginDisplayActivity openLogin() {
        // The login screen is requested through the handler's click hook, then opened from caller
        // through LoginTestServer.
        LoginMsgHandler.getInstance().msgClick.goOldLogin(caller);
        return LoginTestServer.open(caller);
    }

    /** The bind screen opened after the server's 304026/304017: the account gets a code and the third account signs in. */
    private static void bindAndSignIn(LoginDisplayActivity login, String account) throws Exception {
        // The bind screen is opened from login only after login has finished.
        LoginTestServer.waitFor(login::isFinishing);
        LoginDisplayActivity bind = LoginTestServer.open(login);
        BingPhoneFragment f = (BingPhoneFragment) bind.fragment;
        f.phoneNumberEt.setText(account);
        f.sendCodeBtn.performClick();
        // The code is read back from LoginRoutes once the send request has reached the server, so
        // the test never needs a fixed code.
        LoginTestServer.waitFor(() -> LoginRoutes.codeFor(account) != null);
        f.verifyNumberEt.setText(LoginRoutes.codeFor(account));
        f.confirmBtn.performClick();
        LoginTestServer.waitFor(bind::isFinishing);
    }

    /**
     * In GM mode Google goes through ThirdLoginAdapter; the sign-in stand-in answers cancelled, then the account
     * the sign-in hands back is unknown to the server (304017), binds an e-mail by code and is signed in.
     */
    @Test
    public void googleAccountBindsEmailThenSignsIn() throws Exception {
        // The hook's isGm is replaced to return true; the replacement stays installed on the
        // singleton for the rest of this test.
        LoginMsgHandler.getInstance().msgClick = new DefaultLoginMsgClick() {
            @Override
            public boolean isGm() {
                return true;
            }
        };
        LoginDisplayActivity login = openLogin();
        LoginFragment fragment = (LoginFragment) login.fragment;
        // With the agreement box unchecked, the click only shows the tip toast.
        fragment.googleLoginBtn.performClick();
        assertEquals(login.getString(com.velviria.talvavan.login.R.string.lingji_login_fragment_tip), ShadowToast.getTextOfLatestToast());

        fragment.agreementCheckBox.setChecked(true);
        // With the agreement checked, the click starts Google sign-in; that answers cancelled, so
        // the screen stays open and no account is created.
        fragment.googleLoginBtn.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(login.isFinishing());
        assertTrue(LoginRoutes.accounts.isEmpty());

        // The successful result is handed in directly, using the request code that GoogleLogin
        // expects.
        Intent result = new Intent().putExtra(GoogleLogin.EXTRA_USER, new ThirdUserInFo(5, "g-100", "Ann", null));
        login.onActivityResult(GoogleLogin.REQUEST_CODE, Activity.RESULT_OK, result);
        bindAndSignIn(login, "ann@mail.example");

        LoginMsgHandler handler = LoginMsgHandler.getInstance();
        assertTrue(handler.isTokenValid());
        assertEquals("ann@mail.example", handler.userInfo.getEmail());
        assertEquals("g-100", LoginRoutes.findAccount("ann@mail.example").third.get("google"));
        assertEquals(1, LoginTestServer.broadcasts(1));
    }

    /**
     * WeChat is not offered by this adapter (it says so and starts nothing); a QQ account unknown to the server
     * (304026) binds a phone and signs in; the same QQ account later signs in at once.
     */
    @Test
    public void qqAccountBindsPhoneOnceThenSignsInDirectly() throws Exception {
        LoginDisplayActivity login = openLogin();
        LoginFragment fragment = (LoginFragment) login.fragment;
        fragment.agreementCheckBox.setChecked(true);
        // Clicking WeChat only shows a toast; nothing is started.
        fragment.wxLoginBtn.performClick();
        assertEquals("GM版本不提供微信登录", ShadowToast.getTextOfLatestToast());

        ThirdUserInFo qq = new ThirdUserInFo(2, "qq-7", "Bo", null);
        // loginComplete receives the QQ account directly, so no third-party SDK is involved.
        fragment.loginComplete(qq);
        bindAndSignIn(login, "13300133000");
        assertEquals("qq-7", LoginRoutes.findAccount("13300133000").third.get("qq"));

        // Logging out clears the access token, so the second login starts without a session.
        LoginMsgHandler.logout(caller);
        assertNull(LoginMsgHandler.getInstance().getAccessToken());
        LoginDisplayActivity again = openLogin();
        ((LoginFragment) again.fragment).loginComplete(qq);
        LoginTestServer.waitFor(again::isFinishing);
        // The repeat sign-in either starts nothing or starts something other than the bind screen,
        // and the user info carries the phone that was bound the first time.
        Intent next = shadowOf(again).getNextStartedActivity();
        assertTrue(next == null || next.getSerializableExtra("display_fragment_clazz") != BingPhoneFragment.class);
        assertEquals("13300133000", LoginMsgHandler.getInstance().userInfo.getPhone());
    }

    /** A Facebook account whose e-mail the server already knows is bound to that account without a code. */
    @Test
    public void facebookWithKnownEmailJoinsThatAccount() throws Exception {
        // The account exists beforehand under the e-mail the Facebook user carries, so login
        // finishes without going through the bind screen.
        LoginRoutes.addAccount(null, "cy@mail.example", "abc12345");
        LoginDisplayActivity login = openLogin();
        ((LoginFragment) login.fragment).loginComplete(new ThirdUserInFo(4, "fb-9", "Cy", "cy@mail.example"));
        LoginTestServer.waitFor(login::isFinishing);
        assertEquals("fb-9", LoginRoutes.findAccount("cy@mail.example").third.get("facebook"));
        assertEquals("cy@mail.example", LoginMsgHandler.getInstance().userInfo.getEmail());
    }
}
