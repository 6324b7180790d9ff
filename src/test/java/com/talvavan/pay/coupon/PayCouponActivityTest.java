/*
 * Checks coupon handling on the pay screen for the order server's coupon user. That user has three
 * coupons, listed with 满100减30 first and 八折券 third. The pay fragment applies a coupon on load. The
 * coupon screen opened from couponLayout lets the user pick another and returns it as an activity
 * result. Confirming sends the coupon to the server, either in a new order or, for an existing
 * order, as a price adjustment. A last case starts the coupon screen with only a currency and
 * checks that it finishes.
 */
package com.talvavan.pay.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.PayFragment;
import com.talvavan.pay.PayTestServer;
import com.talvavan.pay.model.PayParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class PayCouponActivityTest {
    private FragmentActivity caller;

    @Before
    public void setUp() throws Exception {
        PayTestServer.start();
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Every coupon case needs the same three settings: the server's coupon user, coupons switched
     * on, and the app id whose coupons are looked up.
     */
    private static void withCoupons(PayParams params) {
        params.setUserId(OrderRoutes.COUPON_USER);
        params.setUseCoupon(true);
        params.setCouponAppId(OrderRoutes.APP_CN);
    }

    /**
     * The first coupon the price reaches is applied; the coupon screen lists all coupons, refuses one above the
     * price and returns the chosen one, whose price the pay screen shows and the new order (coupon_id) carries.
     */
    @Test
    public void bestCouponAppliedAndChosenCouponCreatesOrderAtItsPrice() throws Exception {
        PayParams params = PayParams.genPayParams(caller, OrderRoutes.APP_CN, PayParams.MODULE_NAME_BAZI, "rec-1", OrderRoutes.PRODUCT_ADJUSTED);
        withCoupons(params);
        PayActivity payActivity = PayTestServer.openPay(caller, params).get();
        PayFragment fragment = (PayFragment) payActivity.currentFragment;
        PayTestServer.waitFor(() -> fragment.couponModel != null);
        // 满20减5 on 28.8 gives 28.8 - 5 = 23.8, the price checked next.
        assertEquals("已选择：满20减5", fragment.couponText.getText().toString());
        assertTrue(fragment.finalPriceView.getText().toString().endsWith("¥23.8"));

        fragment.couponLayout.performClick();
        // The click starts PayCouponActivity for a result; Robolectric does not run it, so the
        // test builds it from the captured intent and later feeds its result back by hand.
        ShadowActivity.IntentForResult request = shadowOf(payActivity).getNextStartedActivityForResult();
        assertEquals(PayCouponActivity.class.getName(), request.intent.getComponent().getClassName());
        PayCouponActivity couponActivity = Robolectric.buildActivity(PayCouponActivity.class, request.intent).setup().get();
        PayCouponFragment couponFragment = (PayCouponFragment) couponActivity.getSupportFragmentManager().findFragmentById(com.talvavan.pay.R.id.pay_container);
        // The list fills from an HTTP answer, so the test waits until all three coupons are in the
        // adapter.
        PayTestServer.waitFor(() -> couponFragment.adapter.getCount() == 3);

        // 满100减30 is above the price of 28.8: refused.
        couponFragment.listView.performItemClick(null, 0, 0);
        assertFalse(couponActivity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("100"));
        // 八折券: max(28.8 * 0.8, 28.8 - 10) = 23.04.
        couponFragment.listView.performItemClick(null, 2, 2);
        assertTrue(couponActivity.isFinishing());
        Intent chosen = shadowOf(couponActivity).getResultIntent();
        // Delivering the coupon screen's result intent to the pay screen as RESULT_OK is what
        // switches the applied coupon.
        shadowOf(payActivity).receiveResult(request.intent, Activity.RESULT_OK, chosen);
        assertEquals("已选择：八折券", fragment.couponText.getText().toString());
        assertTrue(fragment.finalPriceView.getText().toString().endsWith("¥23.04"));

        // Confirm creates a new order; the server's copy must carry the chosen coupon id and the
        // discounted amount, and so must the order model the fragment got back.
        fragment.confirmButton.performClick();
        PayTestServer.waitFor(() -> fragment.orderModel != null);
        JsonObject order = OrderRoutes.order(fragment.orderModel.getOrderId());
        assertEquals("c2", order.get("coupon_id").getAsString());
        assertEquals(23.04f, order.get("amount").getAsFloat(), 0.001f);
        assertEquals(23.04f, fragment.orderModel.getAmount(), 0.001f);
    }

    /** For an existing order the applied coupon goes to the server through adjustprice before the charge. */
    @Test
    public void couponOnExistingOrderAdjustsItsPrice() throws Exception {
        String orderId = OrderRoutes.createOrder(OrderRoutes.COUPON_USER, OrderRoutes.PRODUCT_PLAIN);
        PayParams params = PayParams.genPayParams(OrderRoutes.APP_CN, orderId);
        withCoupons(params);
        // With the online order platform the coupon is applied to the existing order through
        // adjustprice instead of creating a new order.
        params.setOrderPlatformid(PayParams.ORDER_PLATFORM_ONLINE);
        PayFragment fragment = (PayFragment) PayTestServer.openPay(caller, params).get().currentFragment;
        // 满20减5 needs 20: 八折券 applies, max(19.9 * 0.8, 19.9 - 10) = 15.92.
        PayTestServer.waitFor(() -> fragment.couponModel != null);
        assertEquals("已选择：八折券", fragment.couponText.getText().toString());

        fragment.confirmButton.performClick();
        // lastCouponId holding c2 shows that confirm sent the coupon; only then is the server's
        // order read.
        PayTestServer.waitFor(() -> "c2".equals(fragment.lastCouponId));
        JsonObject order = OrderRoutes.order(orderId);
        assertEquals("c2", order.get("coupon_id").getAsString());
        assertEquals(15.92f, order.get("amount").getAsFloat(), 0.001f);
    }

    /** Opened without pay params (only a currency) the coupon screen closes instead of crashing. */
    @Test
    public void withoutPayParamsTheCouponScreenCloses() throws Exception {
        // KEY_CURRENCY is the only extra, so the pay params the screen needs are missing.
        Intent intent = new Intent(caller, PayCouponActivity.class).putExtra("KEY_CURRENCY", "CNY");
        PayCouponActivity couponActivity = Robolectric.buildActivity(PayCouponActivity.class, intent).setup().get();
        assertTrue(couponActivity.isFinishing());
    }
}
