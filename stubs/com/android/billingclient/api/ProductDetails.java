// Stand-in for Google Play Billing's ProductDetails, read from the same JSON the Play Store sends.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetails {
    public final String jsonString;
    public final JSONObject json;
    /** Product id. */
    public final String c;
    /** Product type: "inapp" or "subs". */
    public final String d;
    /** Title. */
    public final String e;
    /** Name. */
    public final String f;
    /** Description. */
    public final String g;
    /** Serialized doc id. */
    public final String i;
    /** Subscription offers, null for one-time products. */
    public final List<d_2> j;
    private final a_2 oneTimeOffer;

    public ProductDetails(String jsonString) throws JSONException {
        this.jsonString = jsonString;
        this.json = new JSONObject(jsonString);
        this.c = json.optString("productId");
        this.d = json.optString("type");
        this.e = json.optString("title");
        this.f = json.optString("name");
        this.g = json.optString("description");
        this.i = json.optString("serializedDocid");
        JSONObject oneTime = json.optJSONObject("oneTimePurchaseOfferDetails");
        this.oneTimeOffer = oneTime == null ? null : new a_2(oneTime);
        JSONArray offers = json.optJSONArray("subscriptionOfferDetails");
        if (offers == null) {
            this.j = null;
        } else {
            this.j = new ArrayList<>();
            for (int n = 0; n < offers.length(); n++) {
                this.j.add(new d_2(offers.getJSONObject(n)));
            }
        }
    }

    /** One-time purchase offer, null for subscriptions. */
    public a_2 a() {
        return oneTimeOffer;
    }

    /** Package name. */
    public String b() {
        return json.optString("packageName");
    }

    /** One-time offer: a = formatted price, b = price in micros, c = currency code, d = offer token. */
    public static final class a_2 {
        public final String a;
        public final long b;
        public final String c;
        public final String d;

        a_2(JSONObject o) {
            this.a = o.optString("formattedPrice");
            this.b = o.optLong("priceAmountMicros");
            this.c = o.optString("priceCurrencyCode");
            this.d = o.has("offerIdToken") ? o.optString("offerIdToken") : null;
        }
    }

    /** Pricing phase: a = price in micros, b = formatted price, c = billing period. */
    public static final class b_2 {
        public final long a;
        public final String b;
        public final String c;

        b_2(JSONObject o) {
            this.a = o.optLong("priceAmountMicros");
            this.b = o.optString("formattedPrice");
            this.c = o.optString("billingPeriod");
        }
    }

    /** Pricing phases: a = the phases. */
    public static final class c {
        public final ArrayList<b_2> a = new ArrayList<>();

        c(JSONArray phases) throws JSONException {
            if (phases != null) {
                for (int n = 0; n < phases.length(); n++) {
                    a.add(new b_2(phases.getJSONObject(n)));
                }
            }
        }
    }

    /** Subscription offer: a = offer token, b = pricing phases, c = offer tags. */
    public static final class d_2 {
        public final String a;
        public final c b;
        public final ArrayList<String> c;

        d_2(JSONObject o) throws JSONException {
            this.a = o.optString("offerIdToken");
            this.b = new ProductDetails.c(o.optJSONArray("pricingPhases"));
            this.c = new ArrayList<>();
            JSONArray tags = o.optJSONArray("offerTags");
            if (tags != null) {
                for (int n = 0; n < tags.length(); n++) {
                    this.c.add(tags.getString(n));
                }
            }
        }
    }
}
