// Stand-in for Google Play Billing's BillingResult (com.android.billingclient:billing): response code and debug message.
package com.android.billingclient.api;

public final class BillingResult {
    /** Response code: 0 OK, 1 USER_CANCELED, 3 BILLING_UNAVAILABLE, 4 ITEM_UNAVAILABLE, 8 ITEM_NOT_OWNED. */
    public int a;
    /** Debug message. */
    public String b;

    public BillingResult(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.b = debugMessage;
    }
}
