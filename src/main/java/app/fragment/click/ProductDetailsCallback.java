/*
 * Copies the first product into the fragment, together with its field e as googleProductName and
 * the price flag and formatted amount from getPriceInfo, then refreshes the price view. A null or
 * empty list instead sets load state 2 and dismisses loading.
 */
package app.fragment.click;

import android.util.Pair;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.talvavan.pay.R;
import com.talvavan.pay.gm.BraraTraFragment;

import java.text.NumberFormat;
import java.util.List;

/**
 * Fills price and name in BraraTraFragment from product details. Only the first product is used.
 */
public final class ProductDetailsCallback implements ProductDetailsResponseListener {
    public final BraraTraFragment fragment;

    public ProductDetailsCallback(BraraTraFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public final void onProductDetailsResponse(BillingResult billingResult, List list) {
        int state = BraraTraFragment.DEFAULT_FLAG;
        BraraTraFragment braraTraFragment = this.fragment;
        if (list != null && list.size() > 0) {
            ProductDetails productDetails = (ProductDetails) list.get(0);
            braraTraFragment.productDetails = productDetails;
            // A null first entry leaves the fragment unchanged and returns without the error
            // state.
            if (productDetails != null) {
                braraTraFragment.googleProductName = productDetails.e;
                // getPriceInfo gives a pair: first is stored as the price flag, and second, a
                // Long, is the amount.
                Pair pair = BraraTraManager.getPriceInfo(productDetails);
                braraTraFragment.googlePriceFlag = (String) pair.first;
                // The price comes in micro-units; show it with two decimals
                float price = ((Long) pair.second).longValue() / 1E06F;
                // For example, 4990000 becomes 4.99 and 5000000 becomes 5.00. Grouping and the
                // decimal mark follow the default locale.
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(2);
                numberFormat.setMinimumFractionDigits(2);
                braraTraFragment.googlePriceValue = numberFormat.format(price);
                braraTraFragment.refreshPriceView();
            }
            return;
        }
        // Reached only when the list is null or empty.
        braraTraFragment.showLoadState(2);
        braraTraFragment.activity.getString(R.string.pay_gm_get_order_fail);
        braraTraFragment.dismissLoading();
    }
}
