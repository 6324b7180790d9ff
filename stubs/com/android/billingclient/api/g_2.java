// Stand-in for Google Play Billing's ConsumeParams (shrunk name g_2): a = purchase token.
package com.android.billingclient.api;

public final class g_2 {
    public String a;
}
