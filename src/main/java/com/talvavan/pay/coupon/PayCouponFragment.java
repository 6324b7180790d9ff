/*
 * Lists the user's coupons and returns the tapped one to the hosting activity as its result, with
 * the price recomputed. Pay params, currency and price come from the fragment arguments.
 * OrderApi.fetchCoupons fills the list through CouponDataCallback, and pull-to-refresh or the
 * LoadStateView retry fetches again. Requests carry the tag PayCouponFragment, so onDestroy can
 * cancel any that are still running.
 */
package com.talvavan.pay.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.coupon.CouponAdapter;
import app.coupon.CouponDataCallback;

import com.talvavan.pay.LoadStateView;
import com.talvavan.pay.R;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.refresh.RefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

import http.mmc.MMCHttp;

import oms.mmc.app.fragment.BaseFragment;

import order.api.JsonUtil;
import order.api.OrderApi;

public class PayCouponFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public LoadStateView loadStateView;
    public RefreshLayout refreshLayout;
    public ListView listView;
    public CouponAdapter adapter;

    /**
     * Prints at most two decimals with no trailing zeros, for example 12.5 as 12.5 and 12.0 as 12.
     * The adapter and the threshold message share it.
     */
    public final DecimalFormat priceFormat = new DecimalFormat("0.##");

    public PayParams payParams;
    /**
     * Holds the price before any coupon; each coupon's scope amount is compared with it, and the
     * discount math starts from it.
     */
    public Float price = 0.0f;
    public String currency;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        payParams = (PayParams) arguments.getSerializable("com_velviria_pay_intent_params");
        currency = arguments.getString("KEY_CURRENCY");
        price = arguments.getFloat("KEY_PRICE");

        // Without pay params no coupons can be fetched, so the host activity is finished.
        if (payParams == null) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_coupon_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same tag given to fetchCoupons, so pending coupon requests stop once the
        // fragment is destroyed.
        MMCHttp.InstanceHolder.instance.cancelTag("PayCouponFragment");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        loadStateView = view.findViewById(R.id.pay_coupon_list_wait);
        loadStateView.emptyText.setText(R.string.pay_coupon_none);
        loadStateView.emptyImage.setImageResource(R.drawable.pay_coupon_empty);

        refreshLayout = view.findViewById(R.id.pay_coupon_list_refresh);
        listView = view.findViewById(R.id.pay_coupon_list_view);

        loadCoupons();
        setupList();
    }

    @Override
    public void onRefresh() {
        loadCoupons();
    }

    public final void loadCoupons() {
        showLoadState(1);

        if (payParams == null || payParams.getUserId() == null) return;
        String userId = payParams.getUserId();
        // A non-empty Lingji user id takes precedence over the plain user id for the coupon query.
        if (!TextUtils.isEmpty(payParams.getLingjiUserId())) {
            userId = payParams.getLingjiUserId();
        }

        OrderApi.fetchCoupons(getActivity(), "PayCouponFragment", userId,
                payParams.getCouponAppId(),
                payParams.getCouponRule(),
                payParams.getCouponExtend(),
                payParams.getCouponExtend2(),
                payParams.getAdhibitionId(),
                new CouponDataCallback(this));
    }


    public final void setupList() {
        refreshLayout.setOnRefreshListener(this);
        int color1 = 0xffe61e23, color2 = 0xffc03000, color3 = 0xffe84e40, color4 = 0xfff69998;
        int[] colors = new int[]{color1, color2, color3, color4};
        refreshLayout.setColorSchemeColors(colors);

        CouponAdapter couponAdapter = new CouponAdapter();
        couponAdapter.priceFormat = priceFormat;
        couponAdapter.unit = currency;
        couponAdapter.items = new ArrayList<>();
        adapter = couponAdapter;
        listView.setAdapter(couponAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CouponModel coupon = (CouponModel) adapter.items.get(position);
                CouponModel.ScopeModel scope = coupon.getScope();
                // A coupon whose scope amount exceeds the price is refused. For example, with
                // amount 50 and price 30 a toast shows the formatted amount and the screen stays
                // open.
                if (scope.getAmount() > price) {
                    String amount = getString(R.string.pay_coupon_check, currency, priceFormat.format(scope.getAmount()));
                    com.bumptech.glide.load.data.mediastore.ToastUtil.showText(getActivity(), amount);
                    return;
                }

                float couponPrice;
                String codeType = coupon.getType();
                // For random and save coupons the price is the larger of price minus save and
                // price minus maxSave. For example, price 100, save 10 and maxSave 30 give max(90,
                // 70) = 90.
                if ("random".equals(codeType)) {
                    // 随机优惠券区间 price-MaxSave - price-save 取大
                    couponPrice = Math.max(price - coupon.getSave(), price - coupon.getMaxSave());
                } else if ("discount".equals(codeType)) {
                    // 折扣券 折扣 * 原价 结果 与 price-MaxSave 取大
                    float valDis = 0;
                    // A zero discount leaves the multiplier at 0, and the maxSave floor then
                    // decides the price.
                    if (coupon.getDiscount() != 0) {
                        valDis = coupon.getDiscount() / 100;
                    }
                    couponPrice = price * valDis;
                    // For example, price 100, a multiplier of 0.8 and maxSave 30 give max(80, 70)
                    // = 80, so maxSave caps how much the coupon can take off.
                    couponPrice = Math.max(couponPrice, price - coupon.getMaxSave());
                    // A positive result under one cent is raised to 0.01 (0.004 becomes 0.01),
                    // while zero stays zero.
                    if (couponPrice > 0 && couponPrice < 0.01F) {
                        couponPrice = 0.01F;
                    }
                } else if ("save".equals(codeType)) {
                    // price-MaxSave 与 price-save 取大
                    couponPrice = Math.max(price - coupon.getSave(), price - coupon.getMaxSave());
                } else {
                    // Unknown coupon types leave the price unchanged.
                    couponPrice = price;
                }

                String couponId = scope.getCouponId();
                String couponCode = coupon.getCode();
                String couponTitle = coupon.getName();

                //  返回
                Intent intent = new Intent();
                intent.putExtra("KEY_COUPON_ID", couponId);
                intent.putExtra("KEY_COUPON_CODE", couponCode);
                intent.putExtra("KEY_COUPON_TITLE", couponTitle);
                // The recomputed price goes back under the same KEY_PRICE key the original price
                // was read from.
                intent.putExtra("KEY_PRICE", couponPrice);
                // The whole coupon is also returned as JSON, so the caller can rebuild the model.
                intent.putExtra("KEY_MODEL", JsonUtil.toJson(coupon));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    public final void showLoadState(int state) {
        // Hands the view switching for the given state to LoadStateView.applyState; a click on its
        // retry target reloads coupons.
        LoadStateView.applyState(refreshLayout, loadStateView, state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCoupons();
            }
        });
    }
}
