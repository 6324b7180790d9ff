/*
 * Takes the pay point result for BraraTraFragment. It fills the fragment's product name, currency
 * sign and price, then redraws the price. It starts the Google Play product lookup only when the
 * first iap entry has type "google".
 */
package com.google.android.material.bottomsheet;

import android.text.TextUtils;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.gm.BraraTraFragment;
import com.talvavan.pay.model.PayPointModel;

import oms.mmc.util.MMCUtil;

/**
 * Pay-point mode of BraraTraFragment: shows the product's name and price and queries its Google
 * Play product (the first iap of type "google").
 */
public final class a_2 implements OnDataCallBack {
    public final BraraTraFragment fragment;

    public a_2(BraraTraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCallBack(Object obj) {
        PayPointModel pointModel = (PayPointModel) obj;
        // If the activity is no longer valid, the result is dropped and the fragment is left
        // untouched.
        if (MMCUtil.isContextInvalid(fragment.activity)) {
            return;
        }
        // A null result means the request failed, so the fragment shows load state 2 and dismisses
        // its loading view.
        if (pointModel == null) {
            fragment.showLoadState(2);
            fragment.dismissLoading();
            return;
        }
        String subject = fragment.payParams.getSubject();
        // A subject passed in payParams takes priority over the pay point's own name.
        fragment.productName = TextUtils.isEmpty(subject) ? pointModel.getName() : subject;
        String currency = pointModel.getCurrency();
        // An empty, CNY or JPY currency shows "¥"; any other currency shows "$".
        fragment.priceFlag = TextUtils.isEmpty(currency) || "CNY".equals(currency) || "JPY".equals(currency) ? "¥" : "$";
        // A null amount leaves the fragment's earlier price in place.
        if (pointModel.getAmount() != null) {
            fragment.price = (double) pointModel.getAmount();
        }
        fragment.refreshPriceView();
        if (pointModel.getIapList() != null && pointModel.getIapList().size() > 0
                && "google".equals(pointModel.getIapList().get(0).getType())) {
            fragment.sku = pointModel.getIapList().get(0).getIap();
            fragment.querySkuDetails();
        }
    }
}
