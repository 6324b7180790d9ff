package com.talvavan.pay;

/**
 * Outcome of one payment made through a third-party pay SDK.
 */
public interface InnerPayCallback {
    void onPaySuccess();

    void onPayFailture();

    void onPayCancel();
}
