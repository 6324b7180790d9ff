/*
 * Receives Play Billing product details for a PayFragment. When at least one product comes back,
 * the first is stored on the fragment and passed to bindPayInfo.
 */
package app.pay2;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.talvavan.pay.PayFragment;

import java.util.List;

public final class ProductDetailsListener implements ProductDetailsResponseListener {
    public final PayFragment fragment;

    public ProductDetailsListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
        // Only the list size decides what happens. An empty list leaves the fragment unchanged,
        // and products after the first are ignored.
        if (productDetailsList.size() > 0) {
            ProductDetails productDetails = productDetailsList.get(0);
            fragment.productDetails = productDetails;
            PayFragment.bindPayInfo(fragment, productDetails);
        }
    }
}
