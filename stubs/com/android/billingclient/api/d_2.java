// Stand-in for Google Play Billing's BillingClient (shrunk name d_2). It answers like a device whose Play Store sells
// nothing: products unavailable, purchase flows cancelled, nothing owned. Only a test's own call to the static
// test methods below may offer products or complete a purchase. Answers arrive later on the main thread, as Play's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class d_2 {
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int ITEM_UNAVAILABLE = 4;
    static final int ITEM_NOT_OWNED = 8;

    private static int setupCode = OK;
    private static final List<ProductDetails> offeredProducts = new ArrayList<>();
    private static int nextPurchaseCode = USER_CANCELED;
    private static List<Purchase> nextPurchases;
    private static final List<Purchase> ownedPurchases = new ArrayList<>();

    public final Context context;
    public final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public d_2(i_2 pendingPurchases, Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    /** Test use: response code of the next connections (default 0, connected). */
    public static synchronized void setSetupResponse(int responseCode) {
        setupCode = responseCode;
    }

    /** Test use: makes a product available to queries. */
    public static synchronized void offerProduct(ProductDetails productDetails) {
        offeredProducts.add(productDetails);
    }

    /** Test use: the answer of the next purchase flow only (default: cancelled by the user). */
    public static synchronized void setNextPurchaseResult(int responseCode, List<Purchase> purchases) {
        nextPurchaseCode = responseCode;
        nextPurchases = purchases;
    }

    /** Test use: back to a store that sells nothing. */
    public static synchronized void reset() {
        setupCode = OK;
        offeredProducts.clear();
        nextPurchaseCode = USER_CANCELED;
        nextPurchases = null;
        ownedPurchases.clear();
    }

    private static BillingResult result(int code) {
        String message;
        switch (code) {
            case OK:
                message = "";
                break;
            case USER_CANCELED:
                message = "User canceled the purchase.";
                break;
            case ITEM_UNAVAILABLE:
                message = "Item is not available for purchase.";
                break;
            case ITEM_NOT_OWNED:
                message = "Item is not owned by the user.";
                break;
            default:
                message = "Billing response " + code + ".";
        }
        return new BillingResult(code, message);
    }

    /** startConnection. */
    public void g(BillingClientStateListener listener) {
        final BillingResult billingResult;
        synchronized (d_2.class) {
            billingResult = result(setupCode);
        }
        handler.post(() -> listener.onBillingSetupFinished(billingResult));
    }

    /** queryProductDetailsAsync. */
    public void e(j_2 params, ProductDetailsResponseListener listener) {
        final List<ProductDetails> found = new ArrayList<>();
        synchronized (d_2.class) {
            for (j_2.b_2 product : params.a) {
                for (ProductDetails details : offeredProducts) {
                    if (details.c.equals(product.a) && details.d.equals(product.b)) {
                        found.add(details);
                    }
                }
            }
        }
        final BillingResult billingResult = result(found.isEmpty() ? ITEM_UNAVAILABLE : OK);
        handler.post(() -> listener.onProductDetailsResponse(billingResult, found));
    }

    /** launchBillingFlow. */
    public BillingResult d(Activity activity, BillingFlowParams params) {
        // Unlike Play, no purchase screen is shown and the activity and params are ignored; the
        // answer comes from setNextPurchaseResult, which is cancelled by default and resets after
        // each flow.
        final int code;
        final List<Purchase> purchases;
        synchronized (d_2.class) {
            code = nextPurchaseCode;
            purchases = nextPurchases;
            nextPurchaseCode = USER_CANCELED;
            nextPurchases = null;
            if (code == OK && purchases != null) {
                ownedPurchases.addAll(purchases);
            }
        }
        final BillingResult billingResult = result(code);
        handler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(billingResult, purchases));
        return result(OK);
    }

    /** queryPurchasesAsync. */
    public void f(k_2 params, PurchasesResponseListener listener) {
        final List<Purchase> owned;
        synchronized (d_2.class) {
            // The query params are ignored, so owned one-time products and subscriptions come back
            // together, whereas Play returns only the requested product type.
            owned = new ArrayList<>(ownedPurchases);
        }
        handler.post(() -> listener.onQueryPurchasesResponse(result(OK), owned));
    }

    /** consumeAsync. */
    public void b(g_2 params, ConsumeResponseListener listener) {
        final BillingResult billingResult = result(removeOwned(params.a) ? OK : ITEM_NOT_OWNED);
        handler.post(() -> listener.onConsumeResponse(billingResult, params.a));
    }

    /** acknowledgePurchase. */
    public void a(b_2 params, AcknowledgePurchaseResponseListener listener) {
        boolean owned;
        synchronized (d_2.class) {
            owned = findOwned(params.a) != null;
        }
        // Acknowledging leaves the stored purchase JSON untouched, so later queries do not show
        // the purchase as acknowledged the way Play's would.
        final BillingResult billingResult = result(owned ? OK : ITEM_NOT_OWNED);
        handler.post(() -> listener.onAcknowledgePurchaseResponse(billingResult));
    }

    private static Purchase findOwned(String token) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.c().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    private static synchronized boolean removeOwned(String token) {
        Purchase purchase = findOwned(token);
        return purchase != null && ownedPurchases.remove(purchase);
    }
}
