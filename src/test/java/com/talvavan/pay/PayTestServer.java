package com.talvavan.pay;

import com.lzy.okgo.utils.MMCHostManage;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.talvavan.pay.model.PayParams;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

import oms.mmc.util.MmkvUtil;
import order.api.OrderApi;
import stubserver.ApiServer;
import stubserver.OrderRoutes;

/**
 * Points the pay SDK's hosts at the order server stand-in on 127.0.0.1 (the host list MMCHostManage reads, plain http
 * through the sandbox flag) and waits for its answers.
 */
public final class PayTestServer {
    private PayTestServer() {
    }

    public static void start() throws Exception {
        ApiServer.start();
        OrderRoutes.install();
        MmkvUtil.getInstance();
        MmkvUtil.mmkv.encode("mmc_sp_local_host_data_key", "{\"list\":[{\"forwardDomains\":[\"sandbox-api.payment.example\",\"sandbox-api.example\"],\"targetDomain\":\""
                + ApiServer.hostAndPort() + "\"}]}");
        MMCHostManage.instance = null;
        OrderApi.sandboxEnabled = true;
    }

    /** PayParams.startPay from the caller, then the pay screen it opens, once its product and channels are shown. */
    public static ActivityController<PayActivity> openPay(Activity caller, PayParams params) throws InterruptedException {
        PayParams.startPay(caller, params);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).clearNextStartedActivities();
        Assert.assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        PayFragment fragment = (PayFragment) controller.get().currentFragment;
        waitFor(() -> fragment.adapter != null && (fragment.orderModel != null || fragment.pointModel != null));
        return controller;
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on background threads), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
