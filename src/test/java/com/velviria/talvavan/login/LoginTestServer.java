package com.velviria.talvavan.login;

import com.android.billingclient.api.c0_2;
import com.lzy.okgo.utils.MMCHostManage;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import oms.mmc.util.MmkvUtil;
import stubserver.ApiServer;
import stubserver.LoginRoutes;

/**
 * Points the login SDK's host at the login server stand-in on 127.0.0.1 (the host list MMCHostManage reads, plain
 * http through the sandbox flag) and waits for its answers.
 */
public final class LoginTestServer {
    private LoginTestServer() {
    }

    public static void start() throws Exception {
        ApiServer.start();
        LoginRoutes.install();
        MmkvUtil.getInstance();
        MmkvUtil.mmkv.encode("mmc_sp_local_host_data_key", "{\"list\":[{\"forwardDomains\":[\"sandbox-auth.example\"],\"targetDomain\":\""
                + ApiServer.hostAndPort() + "\"}]}");
        MMCHostManage.instance = null;
        c0_2.a = true;
    }

    /**
     * A signed-in account, made the way the password login makes one (LoginUIHelper.login on its own screen): the
     * token saved, the user fetched, the login broadcast sent.
     */
    public static LoginRoutes.Account signIn(String phone, String password) throws Exception {
        LoginRoutes.Account account = phone.contains("@") ? LoginRoutes.addAccount(null, phone, password)
                : LoginRoutes.addAccount(phone, null, password);
        passwordLogin(phone, password);
        return account;
    }

    /** Password login (LoginUIHelper.login), waiting until the token and user are in; false if refused. */
    public static boolean passwordLogin(String account, String password) throws Exception {
        com.velviria.talvavan.login.core.LoginMsgHandler handler = com.velviria.talvavan.login.core.LoginMsgHandler.getInstance();
        handler.clearLoginData(org.robolectric.RuntimeEnvironment.getApplication());
        androidx.fragment.app.FragmentActivity screen =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        new com.velviria.talvavan.login.helper.LoginUIHelper().login(screen, account, password, true, false);
        waitFor(() -> (handler.getAccessToken() != null && handler.userInfo != null)
                || org.robolectric.shadows.ShadowToast.shownToastCount() > toasts);
        ShadowLooper.idleMainLooper();
        return handler.getAccessToken() != null;
    }

    /** The login screen that the last step started from {@code from} (a goX call, a callback's launch), built and shown. */
    public static com.velviria.talvavan.login.ui.LoginDisplayActivity open(android.app.Activity from) {
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        return org.robolectric.Robolectric.buildActivity(com.velviria.talvavan.login.ui.LoginDisplayActivity.class, intent).setup().get();
    }

    /** How many login broadcasts (mmc.talvavan.login.action) of this type went out. */
    public static int broadcasts(int type) {
        int n = 0;
        for (android.content.Intent i : org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("mmc.talvavan.login.action".equals(i.getAction()) && i.getIntExtra("talvavan_login_type", 0) == type) n++;
        }
        return n;
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on background threads), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
