/*
 * Takes PayFragment through each payment channel against the local order server. Choosing a
 * channel and confirming creates the order once, then charges it through the Alipay app, WeChat
 * H5, Alipay WAP, the WeChat SDK or Google Play billing. Results come back either as fragment
 * dialogs (cancel, fail) or as a finished PayActivity whose result intent holds pay_status and the
 * order data. The pay helper selects a channel by its mark and presses confirm.
 * PayTestServer.waitFor pumps the main looper while HTTP answers arrive on other threads.
 */
package com.talvavan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.wx.WXPayActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import oms.mmc.app.WebBrowserActivity;
import stubserver.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class PayFragmentTest {
    private FragmentActivity caller;

    @Before
    public void setUp() throws Exception {
        PayTestServer.start();
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Clicks the row of the channel with this mark; list positions are channelList indexes plus
     * one. The assertion checks that the click moved selectedChannel before confirm is pressed.
     */
    private static void pay(PayFragment fragment, String mark) {
        for (int i = 0; i < fragment.channelList.size(); i++) {
            if (mark.equals(fragment.channelList.get(i).getMark())) {
                fragment.listView.performItemClick(null, i + 1, i + 1);
            }
        }
        assertEquals(mark, fragment.channelList.get(fragment.selectedChannel).getMark());
        fragment.confirmButton.performClick();
    }

    /**
     * Each channel creates the order once and charges it: Alipay's stand-in answers cancelled (cancel dialog),
     * WeChat H5 opens its charge URL, Alipay WAP opens it in the web browser screen, WeChat goes to the real SDK and its answer comes back through the pay entry screen.
     */
    @Test
    public void eachChannelChargesTheOrder() throws Exception {
        // Installing a package named com.tencent.mm makes WeChat count as installed, which adds
        // the WeChat channels: four here instead of the two shown without it.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(caller.getPackageManager()).installPackage(weChat);
        PayActivity activity = PayTestServer.openPay(caller, PayParams.genPayParams(caller, OrderRoutes.APP_CN,
                PayParams.MODULE_NAME_BAZI, "rec-1", OrderRoutes.PRODUCT_PLAIN)).get();
        PayFragment fragment = (PayFragment) activity.currentFragment;
        assertEquals(4, fragment.channelList.size());

        pay(fragment, "alipay_app");
        // The first charge creates the order, so its id is read only after the cancel dialog
        // shows, and it must match the last order the server created.
        PayTestServer.waitFor(() -> fragment.cancelDialog != null && fragment.cancelDialog.isShowing());
        String orderId = fragment.orderModel.getOrderId();
        assertEquals(orderId, OrderRoutes.lastOrderId());
        fragment.cancelDialog.dismiss();

        pay(fragment, "wechat_h5");
        // peek leaves the intent queued, so getNextStartedActivity on the next line reads the same
        // one and removes it.
        PayTestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent h5 = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, h5.getAction());
        assertEquals("https://pay.example/charge/wechat_h5/" + orderId, h5.getDataString());

        pay(fragment, "alipay_wap");
        PayTestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent wap = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), wap.getComponent().getClassName());
        assertEquals("https://pay.example/charge/alipay_wap/" + orderId,
                wap.<oms.mmc.web.WebIntentParams>getParcelableExtra("com_velviria_web_intent_params").getUrl());

        pay(fragment, "wechat_app");
        // The WeChat app id being saved under talvavan_pay_wx_app_id shows that the charge answer
        // reached the WeChat SDK step.
        PayTestServer.waitFor(() -> "wx0000000000000000".equals(oms.mmc.util.MmkvUtil.get("talvavan_pay_wx_app_id")));
        // WeChat answers "cancelled" through the app's pay entry screen.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.extData = orderId;
        // Builds the message WeChat delivers to the app's WXPayEntryActivity, with the cancel code
        // and the order id in extData; MMessageActV2.send turns it into a started-activity intent,
        // which the test then runs as WXPayActivity.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = activity.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(activity, args);
        Intent fromWeChat = shadowOf(activity).getNextStartedActivity();
        // The entry screen finishes at once; the cancel dialog was dismissed earlier, so its
        // showing again proves the WeChat answer reached the fragment.
        assertTrue(Robolectric.buildActivity(WXPayActivity.class, fromWeChat).setup().get().isFinishing());
        assertTrue(fragment.cancelDialog.isShowing());
        // All four charges went to the one order.
        assertEquals(orderId, OrderRoutes.lastOrderId());
    }

    /**
     * Coming back from a charge page checks the order: unpaid shows the failure dialog, paid by the test returns
     * RESULT_OK with pay_status 2 and the order.
     */
    @Test
    public void returnFromChargeChecksTheOrder() throws Exception {
        ActivityController<PayActivity> controller = PayTestServer.openPay(caller, PayParams.genPayParams(caller, OrderRoutes.APP_CN,
                PayParams.MODULE_NAME_BAZI, "rec-1", OrderRoutes.PRODUCT_PLAIN));
        PayActivity activity = controller.get();
        PayFragment fragment = (PayFragment) activity.currentFragment;

        pay(fragment, "alipay_wap");
        // getNextStartedActivity also removes the browser intent, so the second wait below sees
        // only the next one.
        PayTestServer.waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        // Pausing through to resuming imitates the user coming back from the browser, which makes
        // the fragment check the order; it is still unpaid here, so the fail dialog shows.
        controller.pause().stop().restart().start().resume();
        PayTestServer.waitFor(() -> fragment.failDialog != null && fragment.failDialog.isShowing());
        fragment.failDialog.dismiss();

        pay(fragment, "alipay_wap");
        PayTestServer.waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        // Marking the order paid on the server before the return makes the same check succeed and
        // finish the screen.
        OrderRoutes.markPaid(fragment.orderModel.getOrderId());
        controller.pause().stop().restart().start().resume();
        PayTestServer.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2, result.getIntExtra("pay_status", 0));
        assertTrue(result.getStringExtra("pay_order_data").contains(fragment.orderModel.getOrderId()));
        // pay_web_data carries the mark of the channel used for the charge.
        assertEquals("alipay_wap", result.getStringExtra("pay_web_data"));
    }

    /** Back asks first; confirming leaves with pay_status 4. */
    @Test
    public void backAsksThenLeavesWithStatus4() throws Exception {
        PayActivity activity = PayTestServer.openPay(caller, PayParams.genPayParams(caller, OrderRoutes.APP_CN,
                PayParams.MODULE_NAME_BAZI, "rec-1", OrderRoutes.PRODUCT_PLAIN)).get();
        // Back does not close the screen at once; it shows a PayConfirmDialog with the cancel tip
        // first.
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
        PayConfirmDialog dialog = (PayConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.pay_user_cancel_tip), dialog.contentText.getText().toString());
        dialog.sureButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Leaving after confirmation is reported as RESULT_OK with pay_status 4, not as a
        // cancelled activity.
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("pay_status", 0));
    }

    /**
     * Google Play: a pay point sold as a Play product shows the product's name and price; the google_iap channel
     * creates and charges the order and buys through the billing stand-in: cancelled there shows the cancel dialog,
     * bought and verified (the test paid the order) returns pay_status 2.
     */
    @Test
    public void googleIapChannelBuysThroughBilling() throws Exception {
        // Clears the billing state left by earlier tests and drops the cached billing client, so
        // this test connects anew and sees only the product offered next.
        com.android.billingclient.api.d_2.reset();
        app.fragment.click.BraraTraManager.SingletonHolder.instance.billingClient = null;
        com.android.billingclient.api.d_2.offerProduct(new com.android.billingclient.api.ProductDetails("{\"productId\":\"vip_month\",\"type\":\"inapp\",\"title\":\"VIP Month\","
                + "\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"$4.99\",\"priceAmountMicros\":4990000,\"priceCurrencyCode\":\"USD\"}}"));
        PayActivity activity = PayTestServer.openPay(caller, PayParams.genPayParams(caller, OrderRoutes.APP_OVERSEA,
                PayParams.MODULE_NAME_BAZI, "rec-1", OrderRoutes.PRODUCT_GOOGLE)).get();
        PayFragment fragment = (PayFragment) activity.currentFragment;
        PayTestServer.waitFor(() -> "VIP Month".equals(fragment.nameView.getText().toString()));
        // The name and price come from the Play product, shown as currency code plus amount, not
        // from the pay point.
        assertEquals("USD4.99", fragment.priceView.getText().toString());

        pay(fragment, "google_iap");
        // No purchase result is set yet, and this first purchase ends in the cancel dialog.
        PayTestServer.waitFor(() -> fragment.cancelDialog != null && fragment.cancelDialog.isShowing());
        fragment.cancelDialog.dismiss();
        String orderId = fragment.orderModel.getOrderId();
        // The order was created and charged before billing: its payment_id is the order id
        // prefixed with pay-.
        assertEquals("pay-" + orderId, OrderRoutes.order(orderId).get("payment_id").getAsString());

        OrderRoutes.markPaid(orderId);
        // Response code 0 is the billing OK code and purchaseState 1 is purchased; the order is
        // already paid on the server, so the check after the purchase succeeds.
        com.android.billingclient.api.d_2.setNextPurchaseResult(0, java.util.Collections.singletonList(new com.android.billingclient.api.Purchase(
                "{\"orderId\":\"GPA.0002\",\"purchaseToken\":\"token-9\",\"purchaseState\":1}", "sig")));
        pay(fragment, "google_iap");
        PayTestServer.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2, result.getIntExtra("pay_status", 0));
        // pay_purchase_data carries the Play purchase, recognised here by its purchase token.
        assertTrue(result.getStringExtra("pay_purchase_data").contains("token-9"));
    }

    /** A Play charge answered without a Play product fails the pay and closes its wait dialog. */
    @Test
    public void googleIapChargeWithoutProductClosesTheWait() throws Exception {
        // PRODUCT_PLAIN has no Play product, so the google_iap charge comes back without one.
        PayActivity activity = PayTestServer.openPay(caller, PayParams.genPayParams(caller, OrderRoutes.APP_OVERSEA,
                PayParams.MODULE_NAME_BAZI, "rec-1", OrderRoutes.PRODUCT_PLAIN)).get();
        PayFragment fragment = (PayFragment) activity.currentFragment;

        pay(fragment, "google_iap");
        PayTestServer.waitFor(() -> fragment.failDialog != null && fragment.failDialog.isShowing());
        // Every PayLoadingDialog shown during the attempt must be closed again once the fail
        // dialog is up.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PayLoadingDialog) assertTrue(!dialog.isShowing());
        }
    }
}
