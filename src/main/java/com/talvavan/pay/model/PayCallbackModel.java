/*
 * Bundles the order, params, pay point, pay way and coupon for one payment and works out the
 * displayed name and prices from them. price() and originPrice() choose between order and
 * pay-point amounts, and getFinalPayPrice then applies any custom amount and coupon. payParams
 * must be set before most methods are called, because the online check and the custom-amount check
 * read it.
 */
package com.talvavan.pay.model;

import android.text.TextUtils;

import com.talvavan.pay.singlepay.MMCV3Pay;

import java.io.Serializable;

import oms.mmc.util.LogUtil;

public class PayCallbackModel implements Serializable {
  private static final long serialVersionUID = 496749260501217134L;

  private PayOrderModel payOrderModel;
  private PayParams payParams;
  private PayPointModel payPointModel;
  private MMCV3Pay.PayWay payWay;

  private CouponModel couponModel;

  public CouponModel getCouponModel() {
    return couponModel;
  }

  /**
   * A custom amount of 0.01 counts only while LogUtil.enabled is set; any other non-null custom
   * amount always replaces the base price.
   */
  private boolean customAmount() {
    boolean addCustomPrice = false;
    if (payParams.getCustomAmount() != null) {
      if (payParams.getCustomAmount() == 0.01 && LogUtil.enabled) {
        addCustomPrice = true;
      } else if (payParams.getCustomAmount() != 0.01) {
        addCustomPrice = true;
      }
    }
    return addCustomPrice;
  }

  /**
   * 是否是在线支付的价格
   */
  private boolean isOnline() {
    return !TextUtils.isEmpty(payParams.getOrderId());
  }

  /**
   * 计算最终价格
   */
  public float getFinalPayPrice() {
    float price;
    price = price();

    //自定义金额
    if (customAmount()) {
      //只能是 自定义金额
      price = payParams.getCustomAmount();
    }

    // With a pay way set, coupons are skipped and the base or custom price is returned as it is.
    if (payWay != null) {
      return price;
    } else if (couponModel == null) {
      //无优惠券，直接返回以上列出的原始金额，若存在优惠券则计算优惠券金额，最后返回计算后数据
      return price;
    }
    String type = couponModel.getType();
    if ("random".equals(type)) {
      // This takes price minus the smaller of save and maxSave; for example, price 10, save 3 and
      // maxSave 2 give max(7, 8) = 8.
      price = Math.max(price - couponModel.getSave(), price - couponModel.getMaxSave());
    } else if ("discount".equals(type)) {
      price = Math.max((couponModel.getDiscount() == 0 ? 0 : couponModel.getDiscount() / 100) * price,
          price - couponModel.getMaxSave());
      // Only the discount branch raises a positive result below 0.01 up to 0.01, and an unknown
      // coupon type leaves the price unchanged.
      if (price > 0 && price < 0.01f) {
        price = 0.01f;
      }
    } else if ("save".equals(type)) {
      price = Math.max(price - couponModel.getSave(), price - couponModel.getMaxSave());
    }
    return price;
  }

  /**
   * 产品名称
   */
  public String getGoodName() {
    // Online orders use the order subject; otherwise the params subject is used, then the pay
    // point name, and finally an empty string.
    return isOnline() ? payOrderModel.getSubject() : (TextUtils.isEmpty(payParams.getSubject()) ? (payPointModel == null ? "" : payPointModel.getName()) : payParams.getSubject());
  }

  public PayOrderModel getPayOrderModel() {
    return payOrderModel;
  }

  public PayParams getPayParams() {
    return payParams;
  }

  public PayPointModel getPayPointModel() {
    return payPointModel;
  }

  public MMCV3Pay.PayWay getPayWay() {
    return payWay;
  }

  /**
   * 原价
   */
  public float originPrice() {
    // With a pay way set, only the order model is consulted. Otherwise both models must be
    // present, or the result is 0; online orders read the order amount and offline ones the pay
    // point amount.
    if (payWay != null) {
      return payOrderModel == null ? 0 : payOrderModel.getOriginalAmount();
    }
    if (payOrderModel != null && payPointModel != null) {
      return isOnline() ? payOrderModel.getOriginalAmount() : payPointModel.getOriginAmount();
    } else {
      return 0;
    }
  }

  /**
   * 实际支付
   */
  public float price() {
    // Uses the same selection as originPrice but returns the amount actually charged instead of
    // the original amount.
    if (payWay != null) {
      return payOrderModel == null ? 0 : payOrderModel.getAmount();
    }
    if (payOrderModel != null && payPointModel != null) {
      return isOnline() ? payOrderModel.getAmount() : payPointModel.getAmount();
    } else {
      return 0;
    }
  }

  public void setCouponModel(CouponModel couponModel) {
    this.couponModel = couponModel;
  }

  public void setPayOrderModel(PayOrderModel payOrderModel) {
    this.payOrderModel = payOrderModel;
  }

  public void setPayParams(PayParams payParams) {
    this.payParams = payParams;
  }

  public void setPayPointModel(PayPointModel payPointModel) {
    this.payPointModel = payPointModel;
  }

  public void setPayWay(MMCV3Pay.PayWay payWay) {
    this.payWay = payWay;
  }

}
