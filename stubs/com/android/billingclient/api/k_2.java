// Stand-in for Google Play Billing's QueryPurchasesParams (shrunk name k_2), built from k_2.a_2 (a = product type).
package com.android.billingclient.api;

public final class k_2 {
    public final String a;

    public k_2(a_2 builder) {
        this.a = builder.a;
    }

    public static final class a_2 {
        public String a;
    }
}
