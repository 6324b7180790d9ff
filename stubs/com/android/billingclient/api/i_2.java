// Stand-in for Google Play Billing's pending-purchases setting handed to the client (shrunk name i_2); holds nothing.
package com.android.billingclient.api;

public final class i_2 {
}
