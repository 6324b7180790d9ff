/*
 * Gson model of one pay channel, with a nested display tip and a price adjustment. The class
 * exposes read-only getters.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One pay channel of an app, e.g. mark "alipay_app", "wechat_app" or "google_iap".
 */
public class PayChannelModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String mark;
    private String name;
    private String description;
    /**
     * The JSON key "icon" holds the icon's URL.
     */
    @SerializedName("icon")
    private String iconUrl;
    /**
     * The JSON key "tip" is read into payTip.
     */
    @SerializedName("tip")
    private Tip payTip;
    /**
     * Null when the channel's JSON has no adjustment object.
     */
    private PriceAdjustment adjustment;

    public String getId() {
        return id;
    }

    public String getMark() {
        return mark;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Tip getPayTip() {
        return payTip;
    }

    public PriceAdjustment getAdjustment() {
        return adjustment;
    }

    /**
     * Holds the title and info strings of the channel's "tip" object.
     */
    public static class Tip implements Serializable {
        private static final long serialVersionUID = 1L;

        private String title;
        private String info;

        public String getTitle() {
            return title;
        }

        public String getInfo() {
            return info;
        }
    }

    /**
     * type is "random", "discount" or "save"; amount is the discount or the amount saved.
     */
    public static class PriceAdjustment implements Serializable {
        private static final long serialVersionUID = 1L;

        private String type;
        /**
         * This is a primitive float, so an absent amount reads as 0.
         */
        private float amount;

        public String getType() {
            return type;
        }

        public float getAmount() {
            return amount;
        }
    }
}
