/*
 * Robolectric tests of BraraTraManager's in-app purchase flow against a local order server.
 * startPay connects to billing, queries the product, launches the purchase, uploads it and asks
 * the server to verify the order, and OrderRoutes.reports records each server step. The outcome
 * arrives through one BraraTraCallback that writes result, which the tests wait on. A refused
 * verification shows a dialog whose buttons retry or, with skip-verify set, report failure. The
 * last two tests call BraraTraOrderCallback directly on a fragment whose loading dialog is already
 * showing.
 */
package app.fragment.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;
import com.google.gson.Gson;
import com.talvavan.pay.PayLoadingDialog;
import com.talvavan.pay.PayTestServer;
import com.talvavan.pay.R;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.gm.BraraTraCallback;
import com.talvavan.pay.gm.BraraTraFragment;
import com.talvavan.pay.model.PayOrderModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import stubserver.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class BraraTraManagerTest {
    private AppCompatActivity activity;
    /**
     * The manager is a process-wide singleton, so setUp clears its billing client rather than
     * carrying one over from an earlier test.
     */
    private final BraraTraManager manager = BraraTraManager.SingletonHolder.instance;
    /**
     * Set only by the callback below; tests poll until it is non-null and reset it to null before
     * starting a second flow.
     */
    private String result;

    private final BraraTraCallback callback = new BraraTraCallback() {
        @Override
        public void onSuccess(String skuType, Purchase purchase, GmProductDetails productDetails) {
            // Joins the first argument, the purchase's c() value and the product details as JSON
            // into one string, so a test can check it by prefix and substring.
            result = "success " + skuType + " " + purchase.c() + " " + order.api.JsonUtil.toJson(productDetails);
        }

        @Override
        public void onCancel() {
            result = "cancel";
        }

        @Override
        public void onFail(String errorMessage) {
            result = "fail " + errorMessage;
        }
    };

    @Before
    public void setUp() throws Exception {
        PayTestServer.start();
        d_2.reset();
        manager.billingClient = null;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Two products: a one-time vip_month priced in micros (4990000 for $4.99) and a yearly
        // vip_year subscription with one offer token and one pricing phase.
        d_2.offerProduct(new ProductDetails("{\"productId\":\"vip_month\",\"type\":\"inapp\",\"title\":\"VIP Month\","
                + "\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"$4.99\",\"priceAmountMicros\":4990000,\"priceCurrencyCode\":\"USD\"}}"));
        d_2.offerProduct(new ProductDetails("{\"productId\":\"vip_year\",\"type\":\"subs\",\"title\":\"VIP Year\","
                + "\"subscriptionOfferDetails\":[{\"offerIdToken\":\"offer-1\",\"pricingPhases\":"
                + "[{\"priceAmountMicros\":29990000,\"formattedPrice\":\"$29.99\",\"billingPeriod\":\"P1Y\"}]}]}"));
    }

    private static void buyNext(String token) throws Exception {
        // Response code 0 is the billing OK code, and purchaseState 1 with acknowledged false is a
        // purchased item not yet acknowledged; the token becomes both the orderId suffix and the
        // purchaseToken.
        d_2.setNextPurchaseResult(0, Collections.singletonList(new Purchase("{\"orderId\":\"GPA." + token
                + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":1,\"acknowledged\":false}", "sig")));
    }

    private static AlertDialog shownDialog() throws InterruptedException {
        // Waits until the latest dialog is a showing AlertDialog, since the refusal dialog appears
        // only after the asynchronous upload and verify calls.
        PayTestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean reported(String kind, String key, String value) {
        for (Map<String, String> r : OrderRoutes.reports) {
            if (kind.equals(r.get("kind")) && value.equals(r.get(key))) return true;
        }
        return false;
    }

    /**
     * Connect, query, launch, upload and consume the purchase, verify it with the server; the server refuses
     * (order unpaid), the retry dialog offers retry, and once the order is paid the retry verifies it.
     */
    @Test
    public void purchaseConsumedVerifiedAndRetriedAfterRefusal() throws Exception {
        String orderId = OrderRoutes.createOrder("u1", OrderRoutes.PRODUCT_GOOGLE);
        buyNext("token-1");
        // The two trailing false flags leave verification on and the product handled as one-time;
        // the later tests flip one or the other.
        manager.startPay(activity, orderId, "vip_month", null, null, "5", "pay-1", false, false, callback);
        AlertDialog retry = shownDialog();
        // Both reports being present means the upload and verify steps ran before the refusal
        // dialog appeared.
        assertTrue(reported("google_upload", "certificate", "token-1"));
        assertTrue(reported("google_verify", "order_id", orderId));
        // By the time the dialog waits, the stored purchase token is empty and no outcome has been
        // delivered.
        assertEquals("", oms.mmc.util.MmkvUtil.get(BraraTraManager.PURCHASETOKEN_KEY));
        assertEquals(null, result);

        // The order is marked paid before the retry click, so the second verification succeeds.
        OrderRoutes.markPaid(orderId);
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PayTestServer.waitFor(() -> result != null);
        assertTrue(result.startsWith("success " + orderId + " token-1 {") && result.contains("\"productId\":\"vip_month\""));
    }

    /** With skip-verify the refused purchase offers refresh / contact instead; refresh reports the failure. */
    @Test
    public void skipVerifyDialogRefreshFails() throws Exception {
        String orderId = OrderRoutes.createOrder("u1", OrderRoutes.PRODUCT_GOOGLE);
        buyNext("token-2");
        // The first of the two trailing flags, true here, turns on skip-verify.
        manager.startPay(activity, orderId, "vip_month", null, null, "5", "pay-2", true, false, callback);
        AlertDialog dialog = shownDialog();
        assertEquals(activity.getString(R.string.pay_gm_skip_verify_dialog_msg), ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so the failure reaches result before it is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("fail " + activity.getString(R.string.pay_gm_verify_order_fail), result);
    }

    /** A subscription is acknowledged, not consumed, and verified as a subscription. */
    @Test
    public void subscriptionVerifiedAsSubscription() throws Exception {
        String orderId = OrderRoutes.createOrder("u1", OrderRoutes.PRODUCT_GOOGLE);
        OrderRoutes.markPaid(orderId);
        buyNext("token-3");
        // The last flag set to true selects the subscription path, whose verify step is reported
        // as google_verify_subscribe.
        manager.startPay(activity, orderId, "vip_year", null, null, "5", "pay-3", false, true, callback);
        PayTestServer.waitFor(() -> result != null);
        assertTrue(result.startsWith("success " + orderId + " token-3 {") && result.contains("\"productId\":\"vip_year\""));
        assertTrue(reported("google_upload", "purchase_token", "token-3"));
        assertTrue(reported("google_verify_subscribe", "purchase_token", "token-3"));
    }

    /** The stand-in's own answers: a cancelled flow reports cancel; a failed connection reports the connection failure. */
    @Test
    public void cancelledFlowAndFailedConnection() throws Exception {
        String orderId = OrderRoutes.createOrder("u1", OrderRoutes.PRODUCT_GOOGLE);
        // No purchase result is set for this flow, and the outcome expected is cancel.
        manager.startPay(activity, orderId, "vip_month", null, null, "5", "pay-4", false, false, callback);
        PayTestServer.waitFor(() -> result != null);
        assertEquals("cancel", result);

        result = null;
        // Billing response code 3 means billing unavailable; with it as the setup answer, the flow
        // must end with the connect-failure message.
        d_2.setSetupResponse(3);
        manager.startPay(activity, orderId, "vip_month", null, null, "5", "pay-4", false, false, callback);
        PayTestServer.waitFor(() -> result != null);
        assertEquals("fail " + activity.getString(R.string.pay_gm_pay_connet_fail), result);
    }

    private BraraTraFragment loadingFragment() {
        // Built by hand and not attached, with only the activity, a pay method and an already
        // showing loading dialog set.
        BraraTraFragment fragment = new BraraTraFragment();
        fragment.activity = activity;
        fragment.payMethod = "paypal_app";
        fragment.loadingDialog = new PayLoadingDialog(activity);
        fragment.loadingDialog.show();
        return fragment;
    }

    /** A failed order request tells the user so and ends the loading. */
    @Test
    public void failedOrderShowsTheError() {
        BraraTraFragment fragment = loadingFragment();
        new BraraTraOrderCallback(fragment).onCallBack(null);
        assertFalse(fragment.loadingDialog.isShowing());
        assertEquals(activity.getString(R.string.pay_gm_request_order_fail), ShadowToast.getTextOfLatestToast());
    }

    /** An order without a pay URL for the chosen method ends the loading. */
    @Test
    public void orderWithoutUrlForTheMethodEndsLoading() {
        BraraTraFragment fragment = loadingFragment();
        // An order holding only an id has no pay URL for the fragment's pay method.
        new BraraTraOrderCallback(fragment).onCallBack(new Gson().fromJson("{\"id\":\"o1\"}", PayOrderModel.class));
        assertFalse(fragment.loadingDialog.isShowing());
    }
}
