// Stand-in for Google Play Billing's Purchase, read from the same JSON the Play Store sends.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public final String jsonString;
    public final String signature;
    /** The parsed purchase JSON (purchaseState, acknowledged, ...). */
    public final JSONObject c;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.jsonString = jsonPurchaseInfo;
        this.signature = signature;
        this.c = new JSONObject(jsonPurchaseInfo);
    }

    /** Account identifiers, null when the purchase carries none. */
    public AccountIdentifiers a() {
        String accountId = c.optString("obfuscatedAccountId", null);
        String profileId = c.optString("obfuscatedProfileId", null);
        if (accountId == null && profileId == null) {
            return null;
        }
        return new AccountIdentifiers(accountId, profileId);
    }

    /** Order id. */
    public String b() {
        String orderId = c.optString("orderId");
        return orderId.isEmpty() ? null : orderId;
    }

    /** Purchase token. */
    public String c() {
        return c.optString("token", c.optString("purchaseToken"));
    }

    /** a = obfuscated account id, b = obfuscated profile id. */
    public static final class AccountIdentifiers {
        public final String a;
        public final String b;

        AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
            this.a = obfuscatedAccountId;
            this.b = obfuscatedProfileId;
        }
    }
}
