/*
 * Opens the pay screen through PayTestServer against the local order routes and checks what
 * PayFragment shows. A pay point shows its name, original and adjusted price, countdown and the
 * channels left without WeChat; an existing order shows its subject and amount with the discount
 * section gone. A last case starts PayActivity with only the Google Pay flag and checks that it
 * finishes. Before each test, setUp starts the server and builds the FragmentActivity every pay
 * screen is launched from.
 */
package com.talvavan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.model.PayParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private FragmentActivity caller;

    @Before
    public void setUp() throws Exception {
        PayTestServer.start();
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private PayFragment open(PayParams params) throws Exception {
        // openPay returns only once the fragment has its adapter and an order or pay point, so the
        // views read below are already filled.
        return (PayFragment) PayTestServer.openPay(caller, params).get().currentFragment;
    }

    /** A pay point shows its name, the adjusted price against the original, the countdown and the app's channels. */
    @Test
    public void payPointShowsProductPriceCountdownAndChannels() throws Exception {
        PayFragment fragment = open(PayParams.genPayParams(caller, OrderRoutes.APP_CN, PayParams.MODULE_NAME_BAZI, "rec-1", OrderRoutes.PRODUCT_ADJUSTED));

        assertEquals("八字精批", fragment.nameView.getText().toString());
        assertEquals("¥38.8", fragment.priceView.getText().toString());
        assertTrue(fragment.finalPriceView.getText().toString().endsWith("¥28.8"));
        assertEquals(View.VISIBLE, fragment.timeLayout.getVisibility());
        // The countdown must show 47 or 48 hours left, as hours:minutes:seconds.
        assertTrue(fragment.timeCountView.getText().toString().matches("4[78]:\\d\\d:\\d\\d"));
        // No WeChat app here: the WeChat channels are left out.
        assertEquals(2, fragment.adapter.getCount());
        assertEquals("alipay_app", fragment.channelList.get(0).getMark());
        assertEquals("alipay_wap", fragment.channelList.get(1).getMark());
    }

    /** An existing order shows its subject and amount, without a countdown. */
    @Test
    public void orderShowsSubjectAndAmount() throws Exception {
        String orderId = OrderRoutes.createOrder("1001", OrderRoutes.PRODUCT_PLAIN);
        // The two-argument genPayParams opens an existing order by its id instead of a pay point.
        PayFragment fragment = open(PayParams.genPayParams(OrderRoutes.APP_CN, orderId));

        assertEquals(orderId, fragment.orderModel.getOrderId());
        assertEquals("姻缘合婚", fragment.nameView.getText().toString());
        assertEquals("¥19.9", fragment.priceView.getText().toString());
        // An order has no adjusted price, so the discount section stays hidden.
        assertEquals(View.GONE, fragment.discountLayout.getVisibility());
        assertEquals(2, fragment.adapter.getCount());
    }

    /** Opened without pay params the pay screen closes instead of crashing. */
    @Test
    public void withoutPayParamsThePayScreenCloses() throws Exception {
        android.content.Intent intent = new android.content.Intent(caller, PayActivity.class).putExtra("com_velviria_pay_is_google_pay", false);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
