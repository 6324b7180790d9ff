/*
 * Has setters only, so the values can be read back only by serializing the whole object; it has no
 * getters.
 */
package com.talvavan.pay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Plain copy of a Google Play product's details, handed back to callers as JSON.
 */
public class GmProductDetails implements Serializable {
    private String name;
    private String description;
    private String productId;
    private String productType;
    private String title;
    private String packageName;
    private String zzc;
    private String formattedPrice;
    private String priceCurrencyCode;
    /**
     * Google Play gives prices in micros, that is, the price times 1,000,000. For example, 2.99 is
     * stored as 2990000.
     */
    private long priceAmountMicros;
    /**
     * The element type declares no fields, so the entries carry no offer data when serialized.
     */
    private List<SubscriptionOfferDetails> subscriptionOfferDetailsList;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setZzc(String zzc) {
        this.zzc = zzc;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setSubscriptionOfferDetailsList(List<SubscriptionOfferDetails> subscriptionOfferDetailsList) {
        this.subscriptionOfferDetailsList = subscriptionOfferDetailsList;
    }

    /**
     * With no fields, an instance serializes as an empty object.
     */
    public static class SubscriptionOfferDetails implements Serializable {
    }

    /**
     * Has no fields, and no field in this class has this type.
     */
    public static class PricingPhase implements Serializable {
    }
}
