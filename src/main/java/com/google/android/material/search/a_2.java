/*
 * Takes the caller's existing order for BraraTraFragment. It copies the order's id, subject,
 * currency sign and amount onto the fragment, takes the sku from payParams, redraws the price and
 * queries Google Play.
 */
package com.google.android.material.search;

import android.text.TextUtils;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.gm.BraraTraFragment;
import com.talvavan.pay.model.PayOrderModel;

import oms.mmc.util.MMCUtil;

/**
 * Order mode of BraraTraFragment: takes the caller's existing order, shows its name and price and
 * queries the order's Google Play product (payParams sku).
 */
public final class a_2 implements OnDataCallBack {
    public final BraraTraFragment fragment;

    public a_2(BraraTraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCallBack(Object obj) {
        PayOrderModel payOrderModel = (PayOrderModel) obj;
        if (MMCUtil.isContextInvalid(fragment.activity)) {
            return;
        }
        // A null order means the request failed, so load state 2 is shown and loading is
        // dismissed.
        if (payOrderModel == null) {
            fragment.showLoadState(2);
            fragment.dismissLoading();
            return;
        }
        fragment.payOrderModel = payOrderModel;
        // The order's id is kept on the fragment as orderToken.
        fragment.orderToken = payOrderModel.getOrderId();
        fragment.productName = payOrderModel.getSubject();
        String currency = payOrderModel.getCurrency();
        // The same sign rule as pay point mode applies: an empty, CNY or JPY currency shows "¥",
        // and any other shows "$".
        fragment.priceFlag = TextUtils.isEmpty(currency) || "CNY".equals(currency) || "JPY".equals(currency) ? "¥" : "$";
        fragment.price = (double) payOrderModel.getAmount();
        // The sku comes from payParams, not from the order. querySkuDetails then runs without the
        // iap type check that pay point mode applies.
        fragment.sku = fragment.payParams.getSku();
        fragment.refreshPriceView();
        fragment.querySkuDetails();
    }
}
