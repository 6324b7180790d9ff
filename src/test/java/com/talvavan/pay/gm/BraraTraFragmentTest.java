/*
 * Drives the Google-only pay screen from start to result under Robolectric. A caller starts
 * PayActivity through PayParams.startGooglePay, and the test builds that activity from the
 * recorded intent. It then waits for the fragment to load the Play product, clicks confirm and
 * marks the resulting order paid on the server. setUp resets the static state that lives across
 * tests, so a billing client or product left by an earlier test cannot carry over.
 */
package com.talvavan.pay.gm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.PayTestServer;
import com.talvavan.pay.model.PayParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.fragment.click.BraraTraManager;
import oms.mmc.util.MmkvUtil;
import stubserver.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class BraraTraFragmentTest {
    private FragmentActivity caller;

    @Before
    public void setUp() throws Exception {
        PayTestServer.start();
        d_2.reset();
        // Clears the billing client held by the BraraTraManager singleton, which outlives a single
        // test in the same JVM, so each test starts without a connection left from an earlier one.
        BraraTraManager.SingletonHolder.instance.billingClient = null;
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The offered price is 4990000 micros, that is 4990000 / 1000000 = 4.99 USD; the
        // priceValueView assertion below expects the text 4.99 without the currency sign.
        d_2.offerProduct(new ProductDetails("{\"productId\":\"vip_month\",\"type\":\"inapp\",\"title\":\"VIP Month\","
                + "\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"$4.99\",\"priceAmountMicros\":4990000,\"priceCurrencyCode\":\"USD\"}}"));
    }

    /**
     * The Google-only screen shows the server's channels and the Play product of the pay point (its sku comes from
     * the pay point's iap), then orders, charges and buys it through the billing stand-in; once the server verifies
     * the purchase it returns pay_status 2 with the order, product and purchase.
     */
    @Test
    public void googleScreenBuysThePayPointsPlayProduct() throws Exception {
        PayParams.startGooglePay(caller, PayParams.genPayParams(caller, OrderRoutes.APP_OVERSEA, PayParams.MODULE_NAME_BAZI,
                "rec-1", OrderRoutes.PRODUCT_GOOGLE));
        // startGooglePay only asks the caller to start an activity for a result; Robolectric
        // records that request, and the test launches PayActivity itself from the recorded intent.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        BraraTraFragment fragment = (BraraTraFragment) activity.currentFragment;
        // Product details arrive asynchronously, so the test polls until the fragment holds them
        // before it reads any of its views.
        PayTestServer.waitFor(() -> fragment.productDetails != null);
        assertEquals("vip_month", fragment.sku);
        // Three channels come from the server's answer for this app and product, and payMethod
        // must already be google_iap without any user choice.
        assertEquals(3, fragment.payChannels.size());
        assertEquals("google_iap", fragment.payMethod);
        assertEquals("VIP Month", fragment.productNameView.getText().toString());
        assertEquals("4.99", fragment.priceValueView.getText().toString());

        // The next purchase is queued before the click, with response code 0 (OK in the billing
        // library) and purchaseState 1 (purchased), so the flow that confirm starts gets this
        // purchase and token-1.
        d_2.setNextPurchaseResult(0, Collections.singletonList(new Purchase(
                "{\"orderId\":\"GPA.0001\",\"purchaseToken\":\"token-1\",\"productId\":\"vip_month\",\"purchaseState\":1}", "sig")));
        fragment.confirmButton.performClick();
        // An order exists on the server only after confirm has created it; its id is read back so
        // that exact order can be marked paid.
        PayTestServer.waitFor(() -> OrderRoutes.lastOrderId() != null);
        String orderId = OrderRoutes.lastOrderId();
        OrderRoutes.markPaid(orderId);
        // Waiting on isFinishing keeps the result assertions from running before the screen has
        // set its result.
        PayTestServer.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // pay_status 2 is what the caller receives for a verified purchase; the three data extras
        // carry order, product and purchase data and are checked only by containment.
        assertEquals(2, result.getIntExtra("pay_status", 0));
        assertTrue(result.getStringExtra("pay_order_data").contains(orderId));
        assertTrue(result.getStringExtra("pay_sku_data").contains("vip_month"));
        assertTrue(result.getStringExtra("pay_purchase_data").contains("token-1"));
        // The purchase was consumed: no token is left to consume at the next connection.
        assertEquals("", MmkvUtil.get("PURCHASETOKEN_KEY"));
    }
}
