/*
 * Runs the old pay screen against a local test server, once for each payment channel. The pay
 * screen is started for result from a plain caller activity, and the started intent is used to
 * build it. The test then presses one channel button and waits for the screen to finish. A
 * UnionPay launch is answered by building the UnionPay screen and handing its result back. Each
 * run checks that the returned order id is the last one that the server's order routes produced.
 */
package oms.mmc.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.PayTestServer;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class MMCPayActivityTest {
    private FragmentActivity caller;

    @Before
    public void setUp() throws Exception {
        // The test server is started before each test, because every payment places an order
        // through it.
        PayTestServer.start();
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Opens the old pay screen, presses one channel and returns the screen's result code; the order id goes back too. */
    private int payWith(int buttonId) throws Exception {
        PayIntentParams params = new PayIntentParams();
        params.productid = "p100";
        params.serverid = "s1";
        params.username = "u1";
        params.productName = "八字精批";
        params.productContent = "八字精批详批";
        params.serviceContent = new MMCPayController.ServiceContent(1, "{\"name\":\"张三\"}");
        // All four channels are enabled, and each one is pressed in turn by the test.
        params.enableAliPay = params.enabWxPay = params.enabUnionPay = params.enabBraraTra = true;
        params.consumableSkus = new String[]{"vip_month"};
        PayIntentParams.startPayActivity(caller, params, MMCPayActivity.class);
        // startPayActivity starts the screen for result from the caller, and that launch is read
        // back here to get the intent.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        MMCPayActivity activity = Robolectric.buildActivity(MMCPayActivity.class, intent).setup().get();
        activity.findViewById(buttonId).performClick();
        // Polls until the screen either finishes or starts another screen for result, which only
        // the UnionPay path does.
        PayTestServer.waitFor(() -> activity.isFinishing() || shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult union = shadowOf(activity).getNextStartedActivityForResult();
        if (union != null) {
            // UnionPay's screen answers through the activity result
            Activity unionPay = Robolectric.buildActivity(PayActivity.class, union.intent).setup().get();
            // Hands the UnionPay screen's result code and intent back to the pay screen, as the
            // system would.
            shadowOf(activity).receiveResult(union.intent, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        }
        // After UnionPay has answered, the pay screen still has to finish before its result can be
        // read.
        PayTestServer.waitFor(activity::isFinishing);
        PayIntentParams back = shadowOf(activity).getResultIntent().getParcelableExtra("com_velviria_pay_intent_params");
        // Each call places a new order, so the returned id is compared against the latest order
        // seen by the routes.
        assertEquals(OrderRoutes.lastOrderId(), back.orderId);
        return shadowOf(activity).getResultCode();
    }

    /**
     * Each channel orders through OrderAsync (the signed answer verified) and ends in its processor: Alipay v1's
     * stand-in cancels (1003), UnionPay's screen answers cancel (1003), WeChat finds no app and Google Play no purchase (1002).
     */
    @Test
    public void eachChannelOrdersAndReturnsItsResult() throws Exception {
        assertEquals(MMCPayFragment.RESULT_PAY_CANCEL, payWith(oms.mmc.R.id.com_velviria_pay_alipay));
        assertEquals(MMCPayFragment.RESULT_PAY_CANCEL, payWith(oms.mmc.R.id.com_velviria_pay_unionpay));
        assertEquals(MMCPayFragment.RESULT_PAY_FAILURE, payWith(oms.mmc.R.id.com_velviria_pay_wxpay));
        assertEquals(MMCPayFragment.RESULT_PAY_FAILURE, payWith(oms.mmc.R.id.com_velviria_pay_gmpay));
    }
}
