// Stand-in for Google Play Billing's AcknowledgePurchaseParams (shrunk name b_2): a = purchase token.
package com.android.billingclient.api;

public final class b_2 {
    public String a;
}
