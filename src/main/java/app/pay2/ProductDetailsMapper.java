/*
 * Copies the fields of a billing-library ProductDetails into the app's own GmProductDetails bean.
 * Scalar fields are copied one by one. Price fields are copied only when a() is non-null. The
 * offer list j becomes a list of SubscriptionOfferDetails, with one entry per element and in the
 * same order. Null input gives back an empty bean.
 */
package app.pay2;

import com.android.billingclient.api.ProductDetails;
import com.talvavan.pay.bean.GmProductDetails;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetailsMapper {

    /**
     * Always returns a new bean. When productDetails is null no setter runs, so every field keeps
     * the bean's default value.
     */
    public static GmProductDetails toGmProductDetails(ProductDetails productDetails) {
        GmProductDetails gmProductDetails = new GmProductDetails();
        if (productDetails != null) {
            gmProductDetails.setName(productDetails.f);
            gmProductDetails.setDescription(productDetails.g);
            gmProductDetails.setProductId(productDetails.c);
            gmProductDetails.setProductType(productDetails.d);
            gmProductDetails.setTitle(productDetails.e);
            gmProductDetails.setPackageName(productDetails.b());
            gmProductDetails.setZzc(productDetails.i);
            // a() is called up to four times. The three price setters run only when it is
            // non-null; otherwise those fields stay at their defaults.
            if (productDetails.a() != null) {
                gmProductDetails.setFormattedPrice(productDetails.a().a);
                gmProductDetails.setPriceCurrencyCode(productDetails.a().c);
                gmProductDetails.setPriceAmountMicros(productDetails.a().b);
            }
            // When j is null the setter is skipped entirely, so the bean's offer list keeps its
            // default instead of becoming an empty list.
            List gmProductList = productDetails.j;
            if (gmProductList != null) {
                ArrayList<GmProductDetails.SubscriptionOfferDetails> gmProductDetailsList = new ArrayList<>();
                // Each element is cast to ProductDetails.d_2 and yields one
                // SubscriptionOfferDetails. For example, three offers give three entries.
                for (int i = 0; i < gmProductList.size(); i++) {
                    ProductDetails.d_2 offerDetails = (ProductDetails.d_2) gmProductList.get(i);
                    GmProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = new GmProductDetails.SubscriptionOfferDetails();
                    String offerToken = offerDetails.a;
                    ArrayList offerTags = offerDetails.c;
                    ProductDetails.c pd = offerDetails.b;
                    // A null pd skips only the pricing-phase loop. The offer entry is still
                    // appended below.
                    if (pd != null) {
                        ArrayList pricingPhase = pd.a;
                        List<GmProductDetails.PricingPhase> pricingPhases = new ArrayList<>();
                        for (int j = 0; j < pricingPhase.size(); j++) {
                            ProductDetails.b_2 pricePhase = (ProductDetails.b_2) pricingPhase.get(j);
                            GmProductDetails.PricingPhase pricingPhase1 = new GmProductDetails.PricingPhase();
                            String billingPeriod = pricePhase.c;
                            pricingPhases.add(pricingPhase1);
                        }
                    }
                    gmProductDetailsList.add(subscriptionOfferDetails);
                }
                gmProductDetails.setSubscriptionOfferDetailsList(gmProductDetailsList);
            }
        }
        return gmProductDetails;
    }
}
