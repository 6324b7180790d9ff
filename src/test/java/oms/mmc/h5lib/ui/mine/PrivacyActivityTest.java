/*
 * Checks that PrivacyActivity shows the agreement title and that its visible back button finishes
 * it.
 */
package oms.mmc.h5lib.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.h5lib.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void showsAgreementAndBackButtonFinishes() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals(activity.getString(R.string.mine_user_agreement),
                ((TextView) activity.findViewById(R.id.H5CommonTop_tvTitle)).getText().toString());
        View back = activity.findViewById(R.id.H5CommonTop_ivBack);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
