/*
 * Hosts PayCouponFragment under a top bar with the coupon title. The right button is hidden and
 * the back button is handled by CouponBackClickListener.
 */
package com.talvavan.pay.coupon;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.coupon.CouponBackClickListener;

import com.talvavan.pay.R;

import oms.mmc.app.fragment.BaseFragmentActivity;
import oms.mmc.widget.MMCTopBarView;

public class PayCouponActivity extends BaseFragmentActivity {
    public MMCTopBarView topBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main_activity);

        topBar = findViewById(R.id.pay_top_bar);
        topBar.getLeftButton().setOnClickListener(new CouponBackClickListener(this));
        topBar.getTopTextView().setText(R.string.pay_activity_coupon_title);
        topBar.getRightButton().setVisibility(View.GONE);

        // The launching intent's extras become the fragment's arguments unchanged, so the caller
        // must put the pay params, currency and price the fragment reads there.
        Bundle extras = getIntent().getExtras();
        PayCouponFragment fragment = (PayCouponFragment) Fragment.instantiate(getActivity(), PayCouponFragment.class.getName(), extras);
        replaceFragment(R.id.pay_container, fragment);
    }
}
