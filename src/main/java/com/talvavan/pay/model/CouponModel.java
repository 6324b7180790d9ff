/*
 * Gson model of one coupon. @SerializedName maps the snake_case JSON keys to the fields, and the
 * class exposes getters only.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One coupon of the user. type is "random", "discount" or "save".
 */
public class CouponModel implements Serializable {
    /**
     * A fixed version id; changing it makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String type;
    /**
     * These are boxed Floats, so an absent key stays null rather than becoming 0, and callers must
     * check for null before unboxing.
     */
    private Float save;
    @SerializedName("max_save")
    private Float maxSave;
    private Float discount;
    private String name;
    private String code;
    /**
     * The expiry is kept as the raw string from the JSON; nothing here parses it.
     */
    @SerializedName("expired_at")
    private String expiredAt;
    private ScopeModel scope;
    @SerializedName("module_scopes")
    private List<ModuleScopesModel> moduleScopes;

    public String getType() {
        return type;
    }

    public Float getSave() {
        return save;
    }

    public Float getMaxSave() {
        return maxSave;
    }

    public Float getDiscount() {
        return discount;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public ScopeModel getScope() {
        return scope;
    }

    public List<ModuleScopesModel> getModuleScopes() {
        return moduleScopes;
    }

    /**
     * amount is the least order amount the coupon needs.
     */
    public static class ScopeModel implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * This is a primitive float, so an absent amount reads as 0.
         */
        private float amount;
        @SerializedName("coupon_id")
        private String couponId;

        public float getAmount() {
            return amount;
        }

        public String getCouponId() {
            return couponId;
        }
    }

    /**
     * Each entry carries one module code taken from the coupon's module_scopes list.
     */
    public static class ModuleScopesModel implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("module_code")
        private String moduleCode;

        public String getModuleCode() {
            return moduleCode;
        }
    }
}
