package com.talvavan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.model.PayParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class TalvavanPayHandlerTest {
    @Before
    public void setUp() throws Exception {
        PayTestServer.start();
    }

    /** A caller's handler over its own params, observing the caller's lifecycle from before it is created. */
    private static TalvavanPayHandler start(PayParams params) {
        ActivityController<FragmentActivity> owner = Robolectric.buildActivity(FragmentActivity.class);
        TalvavanPayHandler handler = new TalvavanPayHandler() {
            @Override
            public PayParams createPayParams() {
                return params;
            }
        };
        owner.get().getLifecycle().addObserver(handler);
        owner.setup();
        return handler;
    }

    /** When its owner is created the handler loads the pay point and the user's coupons, choosing the first the price reaches. */
    @Test
    public void ownerStartLoadsPayPointAndCoupons() throws Exception {
        PayParams params = PayParams.genPayParams(RuntimeEnvironment.getApplication(), OrderRoutes.APP_CN, PayParams.MODULE_NAME_BAZI,
                "rec-1", OrderRoutes.PRODUCT_ADJUSTED);
        params.setUserId(OrderRoutes.COUPON_USER);
        params.setUseCoupon(true);
        params.setCouponAppId(OrderRoutes.APP_CN);
        TalvavanPayHandler handler = start(params);
        PayTestServer.waitFor(() -> handler.coupon != null);
        assertEquals("八字精批", handler.payPoint.getName());
        assertEquals(3, handler.coupons.size());
        // 28.8 reaches 满20减5 but not 满100减30, which comes first in the list.
        assertEquals("CODE5", handler.coupon.getCode());
    }

    /** In order mode it loads the order; the status query then sees the order the test paid. */
    @Test
    public void orderModeLoadsOrderAndQueriesItsStatus() throws Exception {
        String orderId = OrderRoutes.createOrder("u1", OrderRoutes.PRODUCT_PLAIN);
        PayParams params = PayParams.genPayParams(OrderRoutes.APP_CN, orderId);
        params.setUserId("u1");
        TalvavanPayHandler handler = start(params);
        PayTestServer.waitFor(() -> handler.payOrder != null);
        assertEquals(orderId, handler.payOrder.getOrderId());
        assertFalse(handler.payOrder.isPay());

        OrderRoutes.markPaid(orderId);
        handler.requestOrderStatus();
        PayTestServer.waitFor(() -> handler.payOrder.isPay());
        assertTrue(handler.payOrder.isPay());
    }
}
