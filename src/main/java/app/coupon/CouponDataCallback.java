/*
 * Receives the coupon list loaded for a PayCouponFragment, stops its refresh indicator, and either
 * fills the adapter or switches the fragment's load state.
 */
package app.coupon;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.coupon.PayCouponFragment;
import com.talvavan.pay.model.CouponModel;

import java.util.List;

public final class CouponDataCallback implements OnDataCallBack<List<CouponModel>> {
    public final PayCouponFragment fragment;

    public CouponDataCallback(PayCouponFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onCallBack(List<CouponModel> result) {
        this.fragment.refreshLayout.setRefreshing(false);
        // A null or empty result leaves an already-filled list untouched; only when the adapter is
        // empty are the load states changed.
        if (result == null) {
            if (this.fragment.adapter.getCount() > 0) {
                return;
            }

            this.fragment.showLoadState(2);
            this.fragment.showLoadState(3);
        } else if (result.isEmpty()) {
            if (this.fragment.adapter.getCount() > 0) {
                return;
            }

            this.fragment.showLoadState(3);
        } else {
            System.currentTimeMillis();
            // For a non-empty result state 4 is shown and the adapter's list is replaced.
            this.fragment.showLoadState(4);
            this.fragment.adapter.setData(result);
        }

    }
}
