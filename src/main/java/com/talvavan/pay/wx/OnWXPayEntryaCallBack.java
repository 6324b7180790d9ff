package com.talvavan.pay.wx;

/**
 * Result of a WeChat payment, as delivered to the WeChat pay entry activity.
 */
public interface OnWXPayEntryaCallBack {
    void onInitFinished();

    void onPayCancel(String appOrderId);

    void onPayFailture(String appOrderId, String errorCode);

    void onPaySuccessed(String appOrderId);
}
