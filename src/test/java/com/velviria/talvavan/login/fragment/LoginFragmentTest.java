/*
 * Exercises the login screen against the test server: sign-in by SMS code after a wrong code, the
 * picture captcha after repeated sends, sign-in by account and password, overseas (GM) mode, the
 * send countdown across a view rebuild, and a login answer that lacks its data. Screens are opened
 * through msgClick.goOldLogin from a plain caller activity. Outcomes are read from the handler's
 * token and user, the saved preferences, the toasts and the login broadcasts that the application
 * records.
 */
package com.velviria.talvavan.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import org.robolectric.RuntimeEnvironment;

import com.velviria.talvavan.login.LoginTestServer;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.login.callback.AccountLoginCallback;
import app.net.CallResult;
import com.umeng.analytics.MobclickAgent;

import stubserver.LoginRoutes;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    /**
     * Plain activity that starts the login screen; setUp builds a new one for each test.
     */
    private FragmentActivity caller;

    @Before
    public void setUp() throws Exception {
        LoginTestServer.start();
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The login screen as the program opens it: the msgClick set at start, goOldLogin, LoginDisplayActivity. */
    private LoginDisplayActivity openLogin() {
        // goOldLogin only starts an activity from caller, so the started intent is taken from
        // caller's shadow and built into the real screen with whatever extras goOldLogin put in
        // it.
        LoginMsgHandler.getInstance().msgClick.goOldLogin(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(LoginDisplayActivity.class, intent).setup().get();
    }

    /**
     * Counts the broadcasts with the login action whose talvavan_login_type extra equals type; a
     * missing extra reads as 0, and in these tests a sign-in is counted as type 1.
     */
    private static int loginBroadcasts(int type) {
        Application app = RuntimeEnvironment.getApplication();
        int n = 0;
        // Every broadcast sent in the test application is scanned, so the count covers everything
        // since the test began.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("mmc.talvavan.login.action".equals(i.getAction()) && i.getIntExtra("talvavan_login_type", 0) == type) n++;
        }
        return n;
    }

    /** A new phone gets a code and signs in; a wrong code first shows the server's message and the screen stays. */
    @Test
    public void newPhoneSignsInWithSmsCode() throws Exception {
        LoginDisplayActivity activity = openLogin();
        LoginFragment fragment = (LoginFragment) activity.fragment;
        String phone = "13800138000";
        fragment.phoneNumberEt.setText(phone);
        fragment.sendCodeBtn.performClick();
        // The send runs in the background; a code stored on the server shows that the request
        // arrived.
        LoginTestServer.waitFor(() -> LoginRoutes.codeFor(phone) != null);

        // Each sign-in in these tests ticks the agreement box before confirming.
        fragment.agreementCheckBox.setChecked(true);
        // This wrong code must leave the screen open and store no token, as the next two asserts
        // check.
        fragment.verifyNumberEt.setText("000000");
        fragment.confirmBtn.performClick();
        LoginTestServer.waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(activity.isFinishing());
        assertNull(LoginMsgHandler.getInstance().getAccessToken());

        fragment.verifyNumberEt.setText(LoginRoutes.codeFor(phone));
        fragment.confirmBtn.performClick();
        // The screen finishes only on a successful sign-in, so this also waits for the token to be
        // set.
        LoginTestServer.waitFor(activity::isFinishing);

        LoginMsgHandler handler = LoginMsgHandler.getInstance();
        assertTrue(handler.isTokenValid());
        assertEquals(phone, handler.userInfo.getPhone());
        // The login saved under talvavan_login_login_key must hold the new access token.
        String saved = activity.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE)
                .getString("talvavan_login_login_key", "");
        assertTrue(saved.contains(handler.getAccessToken()));
        // Exactly one sign-in broadcast, so the failed attempt before it sent none.
        assertEquals(1, loginBroadcasts(1));
    }

    /** After too many sends the server asks for the picture code; the typed picture code lets the SMS go out. */
    @Test
    public void pictureCaptchaWhenAskedTooOften() throws Exception {
        LoginFragment fragment = (LoginFragment) openLogin().fragment;
        String phone = "13900139000";
        fragment.phoneNumberEt.setText(phone);
        // SMS_BEFORE_CAPTCHA sends are let through; each one first removes the stored code, so
        // that waitFor sees this send's code and not the previous one.
        for (int i = 0; i < LoginRoutes.SMS_BEFORE_CAPTCHA; i++) {
            LoginRoutes.codes.remove(phone);
            fragment.sendCodeBtn.performClick();
            LoginTestServer.waitFor(() -> LoginRoutes.codeFor(phone) != null);
        }
        // One more send past the limit must bring up the picture layout instead of an SMS, so no
        // code is stored.
        LoginRoutes.codes.remove(phone);
        fragment.sendCodeBtn.performClick();
        LoginTestServer.waitFor(() -> fragment.picVerifyShown);
        assertEquals(View.VISIBLE, fragment.picLayout.getVisibility());
        assertNull(LoginRoutes.codeFor(phone));

        // The captcha is read by value from the map; get(0) relies on this test having issued only
        // one.
        List<String> captcha = new java.util.ArrayList<>(LoginRoutes.captchas.values());
        fragment.picNumberEt.setText(captcha.get(0));
        fragment.sendCodeBtn.performClick();
        LoginTestServer.waitFor(() -> LoginRoutes.codeFor(phone) != null);
        // Once the picture code is accepted, the fragment keeps the picVerifyToken it received.
        assertNotNull(fragment.picVerifyToken);
    }

    /** The account tab signs in with account and password; a wrong password shows the server's message. */
    @Test
    public void accountAndPasswordLogin() throws Exception {
        LoginRoutes.addAccount("13700137000", null, "abc12345");
        LoginDisplayActivity activity = openLogin();
        LoginFragment fragment = (LoginFragment) activity.fragment;
        // Clicking the account tab swaps the code field for the password field, as the two asserts
        // check.
        fragment.loginTabLayout.accountLoginLayout.performClick();
        assertEquals(View.VISIBLE, fragment.passwordLayout.getVisibility());
        assertEquals(View.GONE, fragment.verifyNumberLayout.getVisibility());
        fragment.agreementCheckBox.setChecked(true);
        fragment.phoneNumberEt.setText("13700137000");

        fragment.passwordEt.setText("wrong999");
        fragment.confirmBtn.performClick();
        // The wrong password must show the server's message and keep the screen open.
        LoginTestServer.waitFor(() -> ShadowToast.showedToast("密码错误"));
        assertFalse(activity.isFinishing());

        fragment.passwordEt.setText("abc12345");
        fragment.confirmBtn.performClick();
        LoginTestServer.waitFor(activity::isFinishing);
        assertTrue(LoginMsgHandler.getInstance().isTokenValid());
        // After one failed and one good attempt there is still only one sign-in broadcast.
        assertEquals(1, loginBroadcasts(1));
    }

    /** In GM (overseas) mode the screen opens on the account tab alone, stores the location ES, and an e-mail signs in. */
    @Test
    public void gmModeUsesAccountLogin() throws Exception {
        // Replaced before openLogin, so openLogin's goOldLogin call also goes through this
        // msgClick, whose isGm answers true.
        LoginMsgHandler.getInstance().msgClick = new com.velviria.talvavan.login.core.DefaultLoginMsgClick() {
            @Override
            public boolean isGm() {
                return true;
            }
        };
        // The account has an e-mail and no phone; the e-mail is typed into the phone field below.
        LoginRoutes.addAccount(null, "gm.user@mail.example", "abc12345");
        LoginDisplayActivity activity = openLogin();
        LoginFragment fragment = (LoginFragment) activity.fragment;
        // In GM mode the tab bar is gone and the password field shows at once, with ES stored as
        // the user location.
        assertEquals(View.GONE, fragment.loginTabLayout.getVisibility());
        assertEquals(View.VISIBLE, fragment.passwordLayout.getVisibility());
        assertEquals("ES", activity.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE)
                .getString("talvavan_login_user_location_key", ""));

        fragment.agreementCheckBox.setChecked(true);
        fragment.phoneNumberEt.setText("gm.user@mail.example");
        fragment.passwordEt.setText("abc12345");
        fragment.confirmBtn.performClick();
        LoginTestServer.waitFor(activity::isFinishing);
        assertEquals("gm.user@mail.example", LoginMsgHandler.getInstance().userInfo.getEmail());
    }

    /** The code countdown goes on after the screen's view is rebuilt, and stops when the screen is closed. */
    @Test
    public void codeCountdownSurvivesViewRebuild() throws Exception {
        // The controller is kept, unlike in openLogin, so the test can later pause, stop and
        // destroy the screen.
        LoginMsgHandler.getInstance().msgClick.goOldLogin(caller);
        ActivityController<LoginDisplayActivity> controller =
                Robolectric.buildActivity(LoginDisplayActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        LoginFragment fragment = (LoginFragment) controller.get().fragment;
        String phone = "13800138001";
        fragment.phoneNumberEt.setText(phone);
        fragment.sendCodeBtn.performClick();
        // Both conditions are waited for: the stored code shows the send arrived, and the disabled
        // button shows that the countdown has started.
        LoginTestServer.waitFor(() -> LoginRoutes.codeFor(phone) != null && !fragment.sendCodeBtn.isEnabled());

        FragmentManager manager = controller.get().getSupportFragmentManager();
        // Detaching and attaching with commitNow tears down and rebuilds the fragment's view at
        // once, while the same fragment object stays.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        // After one more second of main-looper time the button must still be disabled, so the
        // countdown carried on across the rebuild.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(fragment.sendCodeBtn.isEnabled());

        // After destroy, 60 seconds of main-looper time let any pending countdown tick run; the
        // test fails if one of them throws.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
    }

    /** A login answer without "data" shows the login-failed message and counts no login success. */
    @Test
    public void loginAnswerWithoutDataShowsFailure() {
        // The recorded events are cleared, so the check below sees only what this callback
        // records.
        MobclickAgent.records.clear();
        // The callback is called directly with an answer that has code 0 and a message but no data
        // field.
        new AccountLoginCallback(new LoginUIHelper(), caller, false)
                .onSuccess(CallResult.success("{\"code\":0,\"message\":\"ok\"}", null, null));
        assertTrue(ShadowToast.showedToast("登录失败，请重试"));
        // No login-success event may be recorded for an answer without data.
        assertFalse(MobclickAgent.records.contains("event plug_login_success"));
    }
}
