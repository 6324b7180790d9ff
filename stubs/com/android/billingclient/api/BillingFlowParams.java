// Stand-in for Google Play Billing's BillingFlowParams: a_2 = Builder, b_2 = ProductDetailsParams, SubscriptionUpdateParams.
package com.android.billingclient.api;

import java.util.ArrayList;

public final class BillingFlowParams {
    public final String obfuscatedAccountId;
    public final String obfuscatedProfileId;
    public final ArrayList<b_2> productDetailsParamsList;
    public final SubscriptionUpdateParams subscriptionUpdateParams;

    BillingFlowParams(a_2 builder) {
        this.obfuscatedAccountId = builder.a;
        this.obfuscatedProfileId = builder.b;
        this.productDetailsParamsList = builder.c;
        this.subscriptionUpdateParams = builder.d == null ? null : builder.d.a();
    }

    /** Builder: a = obfuscated account id, b = obfuscated profile id, c = product details params, d = subscription update. */
    public static final class a_2 {
        public String a;
        public String b;
        public ArrayList<b_2> c;
        public SubscriptionUpdateParams.Builder d;

        public BillingFlowParams a() {
            if (c == null || c.isEmpty()) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            return new BillingFlowParams(this);
        }
    }

    /** ProductDetailsParams: a = product details, b = offer token. */
    public static final class b_2 {
        public final ProductDetails a;
        public final String b;

        public b_2(a_2 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static final class a_2 {
            public ProductDetails a;
            public String b;
        }
    }

    /** a = old purchase token, b = original external transaction id, c = replacement mode. */
    public static final class SubscriptionUpdateParams {
        public final String a;
        public final String b;
        public final int c;

        SubscriptionUpdateParams(String oldToken, String externalTransactionId, int replacementMode) {
            this.a = oldToken;
            this.b = externalTransactionId;
            this.c = replacementMode;
        }

        /** a = old purchase token, b = original external transaction id, c = no-old-token allowed, d = replacement mode. */
        public static final class Builder {
            public String a;
            public String b;
            public boolean c;
            public int d;

            public SubscriptionUpdateParams a() {
                return new SubscriptionUpdateParams(a, b, d);
            }
        }
    }
}
