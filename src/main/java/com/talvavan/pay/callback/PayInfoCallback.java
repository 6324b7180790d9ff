package com.talvavan.pay.callback;

import com.talvavan.pay.model.PayCallbackModel;

import java.io.Serializable;

/**
 * Caller hooks into the pay page; it travels inside PayParams, so it must be Serializable.
 */
public interface PayInfoCallback extends Serializable {
    void onPayViewCreated(PayCallbackModel model);

    void onPayViewDestroy(PayCallbackModel model);

    void onPaySuccess(PayCallbackModel model);

    void onPayBtnClick(PayCallbackModel model);
}
