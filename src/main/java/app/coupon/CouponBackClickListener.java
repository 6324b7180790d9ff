/*
 * Click listener that calls onBackPressed on the PayCouponActivity it was given, so a tap takes
 * the same path as the back key.
 */
package app.coupon;

import android.view.View;

import com.talvavan.pay.coupon.PayCouponActivity;

public final class CouponBackClickListener implements View.OnClickListener {
    public final PayCouponActivity activity;

    public CouponBackClickListener(PayCouponActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }
}
