package com.talvavan.pay.gm;

/**
 * Result of connecting to Google Play billing.
 */
public interface GmInitCallback {
    void onConnectSuccess();

    void onConnectFail();
}
