/*
 * Defines the three outcomes a purchase flow reports: success with the purchase and product
 * details, cancellation by the user, or failure with a message.
 */
package com.talvavan.pay.gm;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;

public interface BraraTraCallback {

    void onSuccess(String skuType, Purchase purchase, GmProductDetails productDetails);

    void onCancel();

    void onFail(String errorMessage);
}
