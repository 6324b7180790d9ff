// Stand-in for Huawei IAP com.huawei.hms.iap.entity.OrderStatusCode (not served here): the codes the app reads.
package com.huawei.hms.iap.entity;

public final class OrderStatusCode {
    public static final int ORDER_STATE_SUCCESS = 0;
    public static final int ORDER_STATE_CANCEL = 60000;
}
