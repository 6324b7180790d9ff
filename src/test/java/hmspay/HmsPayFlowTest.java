/*
 * Tests HmsPayFlow by setting its fields the way start shows and starting the channel lookup. Each
 * test then reads the outcome the flow reports to its callback. The flow is a shared singleton, so
 * start overwrites its activity, payParams, callback and loadingDialog on every call. Orders are
 * created in OrderRoutes first, and each test waits until the callback has recorded a result.
 */
package hmspay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.PayLoadingDialog;
import com.talvavan.pay.PayTestServer;
import com.talvavan.pay.R;
import com.talvavan.pay.hms.HmsPayCallback;
import com.talvavan.pay.model.PayParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import order.api.JsonUtil;
import order.api.OrderApi;
import stubserver.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class HmsPayFlowTest {
    private FragmentActivity activity;
    /**
     * Written by the callback as "success " plus an id, "fail " plus a message, or "cancel"; it
     * stays null until the flow ends.
     */
    private String result;

    @Before
    public void setUp() throws Exception {
        PayTestServer.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The flow as the bridge's startHmsPay sets it up and starts it: the page's order and pay point, the app's channels. */
    private HmsPayFlow start(String appId, String orderId) {
        PayParams payParams = PayParams.genPayParams(appId, orderId);
        payParams.setUserId("u1");
        payParams.setSku("online_P-4");
        // The singleton keeps the values set here between tests, so each test sets all of them
        // again.
        HmsPayFlow flow = HmsPayFlow.InstanceHolder.instance;
        flow.activity = activity;
        flow.payParams = payParams;
        flow.callback = new HmsPayCallback() {
            @Override
            public void onSuccess(String id) {
                result = "success " + id;
            }

            @Override
            public void onFail(String errorMessage) {
                result = "fail " + errorMessage;
            }

            @Override
            public void onCancel() {
                result = "cancel";
            }
        };
        // The product list is turned into JSON before the lookup starts.
        payParams.setProductString(JsonUtil.toJson(payParams.getProducts()));
        (flow.loadingDialog = new PayLoadingDialog(activity)).setCancelable(false);
        flow.loadingDialog.show();
        // The lookup with HmsChannelResultCallback carries the flow on to the order and the
        // charge.
        OrderApi.fetchChannels(flow.activity, "hmsPay", appId, new HmsChannelResultCallback());
        return flow;
    }

    /** The Huawei channel is found, the order fetched and charged (its Huawei product and payment id), and Huawei's stand-in answers cancelled. */
    @Test
    public void huaweiChannelOrderChargedThenStandInCancels() throws Exception {
        // An oversea app's order; the flow must resolve its Huawei channel, product and payment id
        // before reaching the cancelled answer.
        String orderId = OrderRoutes.createOrder("u1", OrderRoutes.PRODUCT_GOOGLE);
        HmsPayFlow flow = start(OrderRoutes.APP_OVERSEA, orderId);
        PayTestServer.waitFor(() -> result != null);
        assertEquals("cancel", result);
        assertEquals("7", flow.channelId);
        assertEquals("vip_month", flow.skuId);
        // The payment id is "pay-" followed by the order id, and the stored order must carry the
        // same value.
        assertEquals("pay-" + orderId, flow.paymentId);
        assertEquals(flow.paymentId, OrderRoutes.order(orderId).get("payment_id").getAsString());
        assertFalse(flow.loadingDialog.isShowing());
    }

    /** An app without the Huawei channel fails with the channel message and closes the wait. */
    @Test
    public void appWithoutHuaweiChannelFails() throws Exception {
        // An app with no Huawei channel, so the flow must stop at the channel step.
        HmsPayFlow flow = start(OrderRoutes.APP_CN, OrderRoutes.createOrder("u1", OrderRoutes.PRODUCT_PLAIN));
        PayTestServer.waitFor(() -> result != null);
        assertEquals("fail " + activity.getString(R.string.pay_gm_pay_channel_fail), result);
        assertFalse(flow.loadingDialog.isShowing());
    }
}
