// Stand-in for Huawei IAP com.huawei.hms.iap.entity.PurchaseResultInfo (not served here): how Huawei's pay page ended.
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {
    private final int returnCode;

    public PurchaseResultInfo(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
