/*
 * Checks the mine tab: its title, and the two screens that its entries open.
 */
package oms.mmc.h5lib.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import oms.mmc.h5lib.R;
import oms.mmc.h5lib.ui.H5MainActivity;
import oms.mmc.h5lib.ui.mine.PrivacyActivity;
import oms.mmc.h5lib.ui.web.H5WebActivity;
import oms.mmc.web.WebIntentParams;

@RunWith(RobolectricTestRunner.class)
public class TabMineFragmentTest {

    @Test
    public void minePageOpensOrderListAndAgreement() {
        H5MainActivity host = Robolectric.buildActivity(H5MainActivity.class).setup().get();
        TabMineFragment mine = new TabMineFragment();
        // commitNow places the fragment in the main container synchronously, so its view exists
        // for the lookups below.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.Main_flContainer, mine).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals(host.getString(R.string.mine_title),
                ((TextView) mine.requireView().findViewById(R.id.H5CommonTop_tvTitle)).getText().toString());

        // The order entry starts H5WebActivity, with the URL and title taken from the order list
        // string resources.
        mine.requireView().findViewById(R.id.MineFragment_tvOrder).performClick();
        Intent order = shadowOf(host).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), order.getComponent().getClassName());
        WebIntentParams params = order.getParcelableExtra("com_velviria_web_intent_params");
        assertEquals(host.getString(R.string.mine_order_list_search_url), params.getUrl());
        assertEquals(host.getString(R.string.mine_order_list), params.getTitle());

        // The user agreement entry starts PrivacyActivity.
        mine.requireView().findViewById(R.id.MineFragment_tvUserAgreement).performClick();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
