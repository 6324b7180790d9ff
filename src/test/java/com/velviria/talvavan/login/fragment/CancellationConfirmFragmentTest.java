/*
 * Covers account cancellation across three stacked login screens: profile, agreement and code
 * confirmation, each opened from the intent the one before it started. The flow test checks that a
 * wrong code leaves the account in place and a right one deletes it and signs the user out. It
 * then hands the results back by hand with request code 20000, because Robolectric does not
 * deliver results between activities on its own. The second test adds and removes the confirm
 * fragment while it is capped at CREATED, so its view is never made.
 */
package com.velviria.talvavan.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.velviria.talvavan.login.LoginTestServer;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.LoginRoutes;

@RunWith(RobolectricTestRunner.class)
public class CancellationConfirmFragmentTest {
    @Before
    public void setUp() throws Exception {
        LoginTestServer.start();
    }

    /**
     * From the profile, the cancellation agreement is shown, the code is asked for (a wrong one is refused), the
     * account is cancelled on the server, the user is logged out, and the results close the screens back to the profile.
     */
    @Test
    public void cancelAccountFromProfile() throws Exception {
        String phone = "13400134200";
        LoginTestServer.signIn(phone, "abc12345");
        LoginDisplayActivity profile = ProfileFragmentTest.openProfile();
        // The logout button on the profile leads to the cancellation agreement, not to a plain
        // logout.
        profile.findViewById(R.id.talvavan_profile_logout_btn).performClick();

        LoginDisplayActivity agreement = LoginTestServer.open(profile);
        TextView agreementText = agreement.findViewById(R.id.talvavan_logout_agreement_tv);
        // The agreement text is loaded asynchronously, so the test polls for a phrase it must
        // contain before confirming.
        LoginTestServer.waitFor(() -> agreementText.getText().toString().contains("注销后"));
        agreement.findViewById(R.id.talvavan_logout_confirm_tv).performClick();

        LoginDisplayActivity confirm = LoginTestServer.open(agreement);
        confirm.findViewById(R.id.talvavan_logout_get_verification_code_bt).performClick();
        LoginTestServer.waitFor(() -> LoginRoutes.codeFor(phone) != null);
        TextView code = confirm.findViewById(R.id.talvavan_logout_verification_code_et);
        // 000000 is taken not to match the issued code; the refusal toast must appear and the
        // account must still exist.
        code.setText("000000");
        confirm.findViewById(R.id.talvavan_logout_confirm_tv).performClick();
        LoginTestServer.waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertTrue(LoginRoutes.findAccount(phone) != null);

        code.setText(LoginRoutes.codeFor(phone));
        confirm.findViewById(R.id.talvavan_logout_confirm_tv).performClick();
        LoginTestServer.waitFor(confirm::isFinishing);
        assertNull(LoginRoutes.findAccount(phone));
        assertNull(LoginMsgHandler.getInstance().getAccessToken());
        // broadcasts(2) counts login broadcasts whose talvavan_login_type is 2, and exactly one
        // must have gone out after the cancellation.
        assertEquals(1, LoginTestServer.broadcasts(2));

        // The agreement screen receives the confirm screen's real result code and closes; the
        // profile is then given RESULT_OK directly and closes too.
        agreement.onActivityResult(20000, shadowOf(confirm).getResultCode(), null);
        assertTrue(agreement.isFinishing());
        profile.onActivityResult(20000, Activity.RESULT_OK, null);
        assertTrue(profile.isFinishing());
    }

    /** The confirm screen's fragment created and removed before its view is built closes without a crash. */
    @Test
    public void removedBeforeItsViewIsBuilt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CancellationConfirmFragment fragment = new CancellationConfirmFragment();
        // setMaxLifecycle CREATED keeps the fragment from reaching onCreateView, so the removal
        // runs on a fragment whose views were never built.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment)
                .setMaxLifecycle(fragment, Lifecycle.State.CREATED).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(fragment.isAdded());
    }
}
