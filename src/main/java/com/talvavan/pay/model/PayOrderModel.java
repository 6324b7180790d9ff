/*
 * Gson model of one order, exposed through getters. Pay page URLs are looked up by pay method
 * through getPayUrlByPayMethod.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * One order of the pay API.
 */
public class PayOrderModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The JSON key "id" is read into orderId.
     */
    @SerializedName("id")
    private String orderId;
    private String subject;
    /**
     * amount and originalAmount are primitive floats, so an absent value reads as 0. The
     * search-package a_2 copies amount into the fragment's price as a double.
     */
    private float amount;
    @SerializedName("original_amount")
    private float originalAmount;
    private String currency;
    /**
     * The JSON key "is_pay" maps to pay; an absent key gives false.
     */
    @SerializedName("is_pay")
    private boolean pay;
    @SerializedName("pay_module")
    private PayModule payModule;
    /**
     * Pay page URL per pay method, e.g. "paypal_app" to its approval URL.
     */
    @SerializedName("pay_urls")
    private Map<String, String> payUrls;

    public String getOrderId() {
        return orderId;
    }

    public String getSubject() {
        return subject;
    }

    public float getAmount() {
        return amount;
    }

    public float getOriginalAmount() {
        return originalAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isPay() {
        return pay;
    }

    public PayModule getPayModule() {
        return payModule;
    }

    /**
     * Returns null both when the order has no pay_urls and when the method has no entry, for
     * example "wechat_app" on an order that lists only "paypal_app".
     */
    public String getPayUrlByPayMethod(String payMethod) {
        return payUrls == null ? null : payUrls.get(payMethod);
    }

    public static class PayModule implements Serializable {
        private static final long serialVersionUID = 1L;

        private String title;

        public String getTitle() {
            return title;
        }
    }
}
