package com.talvavan.pay.hms;

/**
 * Outcome of a Huawei in-app payment.
 */
public interface HmsPayCallback {

    void onSuccess(String orderId);

    void onFail(String errorMessage);

    void onCancel();
}
