// Stand-in for Huawei IAP com.huawei.hms.iap.IapClient (not served here): no Huawei payment here, so every purchase answers cancelled (OrderStatusCode.ORDER_STATE_CANCEL) unless a test sets purchaseResult.
package com.huawei.hms.iap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;

public class IapClient {
    /** What a purchase intent answers; null means cancelled. Only a test sets it. */
    public static PurchaseIntentResult purchaseResult;

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        if (purchaseResult != null) {
            return Task.forResult(purchaseResult);
        }
        return Task.forException(new IapApiException(OrderStatusCode.ORDER_STATE_CANCEL, "user cancelled"));
    }
}
