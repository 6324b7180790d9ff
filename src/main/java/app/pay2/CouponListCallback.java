/*
 * Applies the first usable coupon from a fetched coupon list to a PayFragment. It computes the
 * discounted price and shows the coupon name with the before and after amounts. It also records
 * the coupon's id, name, code and model on the fragment and on its callback model. Nothing happens
 * if the fragment is detached or the list is null or empty.
 */
package app.pay2;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayFragment;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayCallbackModel;

import java.util.List;

public final class CouponListCallback implements OnDataCallBack {
    public final PayFragment fragment;

    public CouponListCallback(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCallBack(Object object) {
        List<CouponModel> couponList = (List<CouponModel>) object;
        if (fragment.isAdded() && couponList != null && !couponList.isEmpty()) {
            int i = PayFragment.ZERO;
            float payAmount = fragment.getAmount();
            // The threshold check and the discount start from the custom amount when the fragment
            // uses one, otherwise from getAmount.
            if (fragment.isCustomAmount()) {
                payAmount = fragment.payParams.getCustomAmount();
            }
            for (CouponModel couponModel : couponList) {
                CouponModel.ScopeModel scopeModel = couponModel.getScope();
                // Coupons whose minimum spend exceeds the amount are skipped; for example, a
                // threshold of 50 against an amount of 30 is skipped. The first coupon that fits
                // ends the loop through the return below.
                if (scopeModel.getAmount() > payAmount) {
                    continue;
                }
                String type = couponModel.getType();
                // 计算优惠后的价格，减免金额不超过max_save
                if ("random".equals(type)) {//随机优惠券减免save
                    // Taking the larger remaining amount caps the reduction at maxSave: from 100
                    // with save 30 and maxSave 20, max(70, 80) gives 80.
                    payAmount = Math.max(payAmount - couponModel.getSave().floatValue(),
                            payAmount - couponModel.getMaxSave().floatValue());
                } else if ("discount".equals(type)) {//折扣券按折扣discount计算
                    float discount = couponModel.getDiscount().floatValue();
                    // The discount is a percentage, so 80 becomes 0.8 and 100 gives max(80, 100 -
                    // maxSave). Any positive result below 0.01 is raised to 0.01.
                    discount = discount == 0.0F ? 0.0F : discount / 100.0F;
                    payAmount = Math.max(discount * payAmount, payAmount - couponModel.getMaxSave().floatValue());
                    if (payAmount > 0.0F && payAmount < 0.01F) {
                        payAmount = 0.01F;
                    }
                } else if ("save".equals(type)) {//满减券减免save
                    payAmount = Math.max(payAmount - couponModel.getSave().floatValue(),
                            payAmount - couponModel.getMaxSave().floatValue());
                }

                String text = "已选择：" + couponModel.getName();
                fragment.couponText.setText(text);
                fragment.couponId = scopeModel.getCouponId();
                fragment.couponName = couponModel.getName();
                fragment.couponCode = couponModel.getCode();
                float temp = fragment.getOriginalAmount();
                float currentAmount = fragment.isCustomAmount() ? fragment.payParams.getCustomAmount().floatValue() : temp;
                fragment.showDiscount(fragment.decimalFormat, fragment.getCurrency(), currentAmount, payAmount, fragment.getPriceAdjustment());    //UI显示优惠券信息
                fragment.couponModel = couponModel;
                PayCallbackModel callbackModel = fragment.callbackModel;
                if (callbackModel != null) {
                    callbackModel.setCouponModel(couponModel);
                }
                return;
            }
        }
    }
}
