/*
 * Each response goes, with its billing result and list unchanged, to a static BraraTraManager
 * method together with the stored delegate. The stored helper instance plays no part in that call.
 */
package app.fragment.click;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

/**
 * Passes the product details on through BraraTraManager.dispatchProductDetails to the delegate.
 */
public final class ProductDetailsForwarder implements ProductDetailsResponseListener {
    public final ProductDetailsResponseListener delegate;
    public final BraraTraManager helper;

    public ProductDetailsForwarder(BraraTraManager helper, ProductDetailsResponseListener delegate) {
        this.helper = helper;
        this.delegate = delegate;
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public final void onProductDetailsResponse(BillingResult billingResult, List list) {
        BraraTraManager.dispatchProductDetails(this.delegate, billingResult, list);
    }
}
