/*
 * Relays billing flow outcomes to a PayFragment, mapping success, cancel and failure to the
 * fragment's matching handlers.
 */
package app.pay2;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.PayFragment;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.gm.BraraTraCallback;

public final class BraraTraResultCallback implements BraraTraCallback {
    public final PayFragment fragment;

    public BraraTraResultCallback(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String braraTraId, Purchase purchase, GmProductDetails gmProductDetails) {
        // The purchase is stored before onPaySuccess runs, so the fragment already holds it while
        // handling success.
        fragment.purchase = purchase;
        fragment.onPaySuccess();
    }

    @Override
    public final void onCancel() {
        fragment.onPayCancel();
    }

    @Override
    public final void onFail(String braraTraId) {
        // braraTraId is not passed on.
        fragment.onPayFailture();
    }
}
