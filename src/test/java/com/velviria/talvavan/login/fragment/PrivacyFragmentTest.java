/*
 * A single test: from the login screen opened by goOldLogin, the privacy link opens a second
 * screen holding PrivacyFragment, whose text view shows the talvavan_privacy_txt string.
 */
package com.velviria.talvavan.login.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class PrivacyFragmentTest {
    @Before
    public void setUp() throws Exception {
        LoginTestServer.start();
    }

    /** The privacy link under the login screen's agreement box opens the privacy page with its text. */
    @Test
    public void privacyLinkOpensPrivacyText() {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginMsgHandler.getInstance().msgClick.goOldLogin(caller);
        LoginDisplayActivity login = LoginTestServer.open(caller);
        // The privacy link is found by id on the login screen and clicked directly.
        login.findViewById(R.id.talvavan_quick_privacy_text1).performClick();
        // The login screen is the caller here, so the screen returned is the one the link started.
        LoginDisplayActivity privacy = LoginTestServer.open(login);
        assertEquals(PrivacyFragment.class, privacy.fragment.getClass());
        TextView text = privacy.findViewById(R.id.talvavan_privacy_tv);
        // The text shown must equal the talvavan_privacy_txt resource exactly.
        assertEquals(privacy.getString(R.string.talvavan_privacy_txt), text.getText().toString());
    }
}
