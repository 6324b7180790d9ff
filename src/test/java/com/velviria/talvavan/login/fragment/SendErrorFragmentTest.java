/*
 * Tests the work order form reached when a blocked account signs in. setUp opens the old login
 * screen through goOldLogin. Each test marks an account blocked in LoginRoutes, runs a login on
 * that screen, and builds the activity it starts with LoginTestServer.open. submit fills the
 * form's phone and remark fields by view id and clicks confirm. The sent order is read back from
 * LoginRoutes.workOrders.
 */
package com.velviria.talvavan.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.LoginTestServer;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.LoginRoutes;

@RunWith(RobolectricTestRunner.class)
public class SendErrorFragmentTest {
    /**
     * The login screen built in setUp; its fragment is a LoginFragment in both tests.
     */
    private LoginDisplayActivity login;

    @Before
    public void setUp() throws Exception {
        LoginTestServer.start();
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginMsgHandler.getInstance().msgClick.goOldLogin(caller);
        login = LoginTestServer.open(caller);
    }

    /**
     * Fills the form and confirms in one call, so the form's own checks run on each submit.
     */
    private static void submit(LoginDisplayActivity screen, String phone, String remark) {
        ((EditText) screen.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.edt_beizhu)).setText(remark);
        screen.findViewById(R.id.talvavan_login_confirm_btn).performClick();
    }

    /** A blocked account's password login is answered 304025, the work order form opens and is sent. */
    @Test
    public void workOrderAfter304025() throws Exception {
        // The account is marked blocked before the login, so the password login is answered with
        // the blocked code.
        LoginRoutes.addAccount("13400134400", null, "abc12345").blocked = true;
        LoginFragment f = (LoginFragment) login.fragment;
        // Switches to the account/password tab before the password field is filled.
        f.loginTabLayout.accountLoginLayout.performClick();
        f.agreementCheckBox.setChecked(true);
        f.phoneNumberEt.setText("13400134400");
        f.passwordEt.setText("abc12345");
        f.confirmBtn.performClick();
        // A peek leaves the started intent in place for LoginTestServer.open on the next line.
        LoginTestServer.waitFor(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null);
        LoginDisplayActivity form = LoginTestServer.open(login);
        assertEquals(SendErrorFragment.class, form.fragment.getClass());
        assertNull(LoginMsgHandler.getInstance().getAccessToken());

        // With an empty phone the form refuses with a toast before any request.
        submit(form, "", "无法登录");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        submit(form, "13400134400", "无法登录");
        LoginTestServer.waitFor(() -> ShadowToast.showedToast("提交成功"));
        Map<String, String> order = LoginRoutes.workOrders.get(0);
        assertEquals("13400134400", order.get("phone"));
        assertEquals("无法登录", order.get("remark"));
        // A password login's order has the type "other"; the third-party test expects "qq"
        // instead.
        assertEquals("other", order.get("type"));
    }

    /** A blocked QQ account reaches the form with its third-party account, which the work order carries. */
    @Test
    public void thirdPartyWorkOrderCarriesTheAccount() throws Exception {
        LoginRoutes.Account a = LoginRoutes.addAccount("13400134401", null, null);
        a.third.put("qq", "qq-9");
        a.blocked = true;
        ((LoginFragment) login.fragment).loginComplete(new ThirdUserInFo(2, "qq-9", "Gus", null));
        LoginTestServer.waitFor(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null);
        LoginDisplayActivity form = LoginTestServer.open(login);
        submit(form, "13400134401", "账号被封");
        LoginTestServer.waitFor(() -> !LoginRoutes.workOrders.isEmpty());
        assertEquals("qq", LoginRoutes.workOrders.get(0).get("type"));
        // The open_id comes from the third-party login that led to the form, not from the form's
        // fields.
        assertEquals("qq-9", LoginRoutes.workOrders.get(0).get("open_id"));
        // The form opens on top of the login screen, which stays open.
        assertTrue(!login.isFinishing());
    }
}
