/*
 * A single list of product details created in the holder's static block. addIfAbsent appends an
 * item only when no stored item has an equal field c, so the first item added for a given value is
 * the one kept.
 */
package app.fragment.click;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;

public final class ProductDetailsCollector {
    public ArrayList items;

    public final void addIfAbsent(ProductDetails productDetails) {
        ArrayList list = this.items;
        for (ProductDetails existing : (ArrayList<ProductDetails>) list) {
            // The new item and its c must be non-null, since equals is called on it.
            if (productDetails.c.equals(existing.c)) {
                return;
            }
        }
        list.add(productDetails);
    }

    public static final class SingletonHolder {
        public static final ProductDetailsCollector INSTANCE;

        static {
            ProductDetailsCollector collector = new ProductDetailsCollector();
            collector.items = new ArrayList<>();
            INSTANCE = collector;
        }
    }
}
