// Stand-in for Huawei IAP com.huawei.hms.iap.IapClient (not served here): no Huawei payment here, so every purchase and its pay page answer cancelled (OrderStatusCode.ORDER_STATE_CANCEL) unless a test sets purchaseResult and payPageResult.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

public class IapClient {
    /** What a purchase intent answers; null means cancelled. Only a test sets it. */
    public static PurchaseIntentResult purchaseResult;
    /** What Huawei's pay page answers; null means cancelled. Only a test sets it. */
    public static PurchaseResultInfo payPageResult;

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        if (purchaseResult != null) {
            return Task.forResult(purchaseResult);
        }
        return Task.forException(new IapApiException(OrderStatusCode.ORDER_STATE_CANCEL, "user cancelled"));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return payPageResult != null ? payPageResult : new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_CANCEL);
    }
}
