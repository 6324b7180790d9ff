// Stand-in for Google Play Billing's QueryProductDetailsParams (shrunk name j_2): a_2 = Builder, b_2 = Product.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class j_2 {
    public final List<b_2> a;

    public j_2(a_2 builder) {
        this.a = builder.a;
    }

    public static final class a_2 {
        public List<b_2> a = new ArrayList<>();

        public a_2 a(List list) {
            this.a = new ArrayList<b_2>(list);
            return this;
        }
    }

    /** One product to query: a = product id, b = product type ("inapp" or "subs"). */
    public static final class b_2 {
        public final String a;
        public final String b;

        public b_2(String productId, String productType) {
            this.a = productId;
            this.b = productType;
        }

        public static final class a_2 {
            public String a;
            public String b;

            public b_2 a() {
                if (a == null) {
                    throw new IllegalArgumentException("Product id must be provided.");
                }
                if (b == null) {
                    throw new IllegalArgumentException("Product type must be provided.");
                }
                return new b_2(a, b);
            }
        }
    }
}
