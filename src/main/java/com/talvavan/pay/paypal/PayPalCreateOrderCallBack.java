/*
 * Callbacks for creating a PayPal order: order id data, failure message, cancel, or an H5 pay URL.
 */
package com.talvavan.pay.paypal;

import com.talvavan.pay.model.PayPalOrderIdCallBackBean;

public interface PayPalCreateOrderCallBack {
    void onSuccess(PayPalOrderIdCallBackBean orderIdCallBackBean);

    void onFail(String msg);

    void onCancel();

    void getPayH5PayUrl(String payUrl);
}
