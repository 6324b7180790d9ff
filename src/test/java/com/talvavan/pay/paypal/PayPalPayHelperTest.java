package com.talvavan.pay.paypal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.PayActivity;
import com.talvavan.pay.PayTestServer;
import com.talvavan.pay.gm.BraraTraFragment;
import com.talvavan.pay.model.PayPalOrderIdCallBackBean;
import com.talvavan.pay.model.PayParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class PayPalPayHelperTest {
    @Before
    public void setUp() throws Exception {
        PayTestServer.start();
    }

    /** Runs the main looper a second at a time (the helper polls once a second) until the condition holds, at most 30 s. */
    private static void waitSeconds(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The Google-only screen's PayPal helper holds a pending PayPal order; when the screen resumes it polls the
     * server; still unpaid after its 15 tries it offers retry and reports the failure; after the order is paid the
     * retry verifies it and closes the wait.
     */
    @Test
    public void resumePollsPendingPayPalOrderThenRetryAndReport() throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayParams.startGooglePay(caller, PayParams.genPayParams(caller, OrderRoutes.APP_OVERSEA, PayParams.MODULE_NAME_BAZI,
                "rec-1", OrderRoutes.PRODUCT_GOOGLE));
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        PayPalPayHelper helper = ((BraraTraFragment) controller.get().currentFragment).payPalHelper;

        String orderId = OrderRoutes.createOrder("u1", OrderRoutes.PRODUCT_GOOGLE);
        // The PayPal order's creation answers with its ids; the user then leaves for PayPal and comes back.
        new DirectPayOrderIdCallback(helper).invoke(new PayPalOrderIdCallBackBean("6", orderId, "PP-1"));
        controller.pause().stop().restart().start().resume();
        assertTrue(helper.getLoadingDialog().isShowing());

        waitSeconds(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertFalse(helper.getLoadingDialog().isShowing());
        waitSeconds(() -> failureReported(orderId));

        OrderRoutes.markPaid(orderId);
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Dialog loading = helper.getLoadingDialog();
        waitSeconds(() -> !loading.isShowing());
        assertFalse(helper.getVerifying());
        assertEquals(1, countReports());
    }

    private static boolean failureReported(String orderId) {
        for (Map<String, String> r : OrderRoutes.reports) {
            if ("failed".equals(r.get("kind")) && orderId.equals(r.get("order_id")) && "PP-1".equals(r.get("third_sn"))
                    && "paypal".equals(r.get("type"))) return true;
        }
        return false;
    }

    private static int countReports() {
        int n = 0;
        for (Map<String, String> r : OrderRoutes.reports) if ("failed".equals(r.get("kind"))) n++;
        return n;
    }
}
