/*
 * Receives the subscription purchase query started on launchPurchaseFlow's upgrade path. The first
 * returned purchase is stored in manager.lastPurchase. When the stored purchase has a non-null
 * a(), the listener builds update parameters from previousPurchaseToken with d set to 1. It copies
 * them into the shared flow builder together with the two identifiers from lastPurchase.a(), then
 * launches the flow on the given activity.
 */
package app.fragment.click;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

/**
 * 查询已有订阅（用于补差价升级）
 */
public final class UpgradeQueryListener implements PurchasesResponseListener {

    public final BraraTraManager manager;
    public final BillingFlowParams.a_2 flowParamsBuilder;
    public final Activity activity;

    public UpgradeQueryListener(BraraTraManager manager, BillingFlowParams.a_2 flowParamsBuilder, Activity activity) {
        this.manager = manager;
        this.flowParamsBuilder = flowParamsBuilder;
        this.activity = activity;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        // An empty list leaves lastPurchase unchanged, so a purchase stored by an earlier query
        // can still drive this launch.
        if (!purchases.isEmpty()) {
            manager.lastPurchase = (Purchase) purchases.get(0);
        }
        if (manager.lastPurchase != null && manager.lastPurchase.a() != null) {
            // 构建订阅更新参数：旧订阅凭证 + 替换模式
            BillingFlowParams.SubscriptionUpdateParams.Builder updateParamsBuilder = new BillingFlowParams.SubscriptionUpdateParams.Builder();
            updateParamsBuilder.a = manager.previousPurchaseToken;
            updateParamsBuilder.d = 1;
            BillingFlowParams.SubscriptionUpdateParams subscriptionUpdateParams = updateParamsBuilder.a();
            // 将订阅更新参数复制到支付参数中
            BillingFlowParams.SubscriptionUpdateParams.Builder flowUpdateBuilder = new BillingFlowParams.SubscriptionUpdateParams.Builder();
            // The built parameters' a, c and b are copied into a fresh builder's a, d and b, which
            // then replaces the default update settings on the flow builder.
            flowUpdateBuilder.a = subscriptionUpdateParams.a;
            flowUpdateBuilder.d = subscriptionUpdateParams.c;
            flowUpdateBuilder.b = subscriptionUpdateParams.b;
            flowParamsBuilder.d = flowUpdateBuilder;
            // The identifiers from the earlier purchase take the place of the order JSON that the
            // non-upgrade path would put in a and b.
            flowParamsBuilder.a = manager.lastPurchase.a().a;
            flowParamsBuilder.b = manager.lastPurchase.a().b;
            BillingFlowParams billingFlowParams = flowParamsBuilder.a();
            // 启动支付流
            manager.billingClient.d(activity, billingFlowParams);
        }
    }
}
