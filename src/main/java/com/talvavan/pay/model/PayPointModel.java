/*
 * Describes one pay point: its id, name, location, amounts and currency, price-adjustment and
 * custom-amount settings, in-app purchase entries with their prices, and a free-form pivot
 * element. The @SerializedName keys give the JSON name of each field. pivot is kept as a raw
 * JsonElement and is turned into a PivotModel only when getPivot is called. The custom writeObject
 * and readObject carry pivot through Java serialisation as JSON text written after the default
 * fields, so the two must stay in step.
 */
package com.talvavan.pay.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.List;

import order.api.JsonUtil;

public class PayPointModel implements Serializable {
    private static final long serialVersionUID = 4343266505171715359L;

    private String id;
    private String name;

    /**
     * A plain String returned as stored; unlike pivot, nothing here parses it.
     */
    private String params;
    @SerializedName("compatible_code")
    private String compatibleCode;
    private String location;
    private String description;

    /**
     * The flag and its begin and end strings come from price_adjustment, price_adjustment_begin
     * and price_adjustment_end; the strings are returned as is, and no date parsing happens here.
     */
    @SerializedName("price_adjustment")
    private boolean priceAdjustment;
    @SerializedName("price_adjustment_begin")
    private String priceAdjustmentB;

    public String getPriceAdjustmentB() {
        return priceAdjustmentB;
    }

    public void setPriceAdjustmentB(String priceAdjustmentB) {
        this.priceAdjustmentB = priceAdjustmentB;
    }

    public String getPriceAdjustmentE() {
        return priceAdjustmentE;
    }

    public void setPriceAdjustmentE(String priceAdjustmentE) {
        this.priceAdjustmentE = priceAdjustmentE;
    }

    @SerializedName("price_adjustment_end")

    private String priceAdjustmentE;
    /**
     * The customizable flag and its min and max are Strings, so any numeric comparison has to
     * parse them first.
     */
    @SerializedName("amount_customizable")
    private String amountCustomizable;

    public String getAmountCustomizable() {
        return amountCustomizable;
    }

    public void setAmountCustomizable(String amountCustomizable) {
        this.amountCustomizable = amountCustomizable;
    }

    public String getCustomizableAmountMin() {
        return customizableAmountMin;
    }

    public void setCustomizableAmountMin(String customizableAmountMin) {
        this.customizableAmountMin = customizableAmountMin;
    }

    public String getCustomizableAmountMax() {
        return customizableAmountMax;
    }

    public void setCustomizableAmountMax(String customizableAmountMax) {
        this.customizableAmountMax = customizableAmountMax;
    }

    @SerializedName("customizable_amount_min")
    private String customizableAmountMin;
    @SerializedName("customizable_amount_max")
    private String customizableAmountMax;
    /**
     * amount and originAmount are boxed Floats, so they stay null when their JSON keys are absent
     * rather than becoming 0.
     */
    private Float amount;

    public Float getOriginAmount() {
        return originAmount;
    }

    public void setOriginAmount(Float originAmount) {
        this.originAmount = originAmount;
    }

    @SerializedName("original_amount")
    private Float originAmount;

    private String currency;
    /**
     * Raw JSON so any shape can be stored; only getPivot interprets it.
     */
    private JsonElement pivot;

    /**
     * 内购项列表
     */
    @SerializedName("iaps")
    private List<IapBean> iapList;

    /**
     * 内购价格信息
     */
    @SerializedName("pay")
    private IapPayBean iapPayBean;

    private String updated;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getCompatibleCode() {
        return compatibleCode;
    }

    public void setCompatibleCode(String compatibleCode) {
        this.compatibleCode = compatibleCode;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isPriceAdjustment() {
        return priceAdjustment;
    }

    public void setPriceAdjustment(boolean priceAdjustment) {
        this.priceAdjustment = priceAdjustment;
    }


    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Parses on every call, so each call returns a new PivotModel and edits to it are not stored
     * back. A pivot that is an array, a primitive, JSON null or unset gives null.
     */
    public PivotModel getPivot() {
        if (pivot instanceof JsonObject) {
            return JsonUtil.gson.fromJson(pivot, PivotModel.class);
        } else {
            return null;
        }
    }

    public void setPivot(JsonElement pivot) {
        this.pivot = pivot;
    }

    /**
     * pivot is cleared while the default fields are written, so the default form holds null for
     * it; its JSON text, or null, then follows as one extra object. The finally block puts the
     * field back even if the write fails, so the live object keeps its pivot.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        JsonElement element = pivot;
        pivot = null;
        try {
            out.defaultWriteObject();
        } finally {
            pivot = element;
        }
        out.writeObject(element == null ? null : element.toString());
    }

    /**
     * Reads in the same order writeObject writes and parses the trailing string back into a
     * JsonElement. When the stream holds no extra object for this class, the OptionalDataException
     * with eof set is caught and pivot stays null; any other OptionalDataException is rethrown.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            String json = (String) in.readObject();
            pivot = json == null ? null : JsonUtil.gson.fromJson(json, JsonElement.class);
        } catch (OptionalDataException e) {
            if (!e.eof) {
                throw e;
            }
        }
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public List<IapBean> getIapList() {
        return iapList;
    }

    public void setIapList(List<IapBean> iapList) {
        this.iapList = iapList;
    }

    public IapPayBean getIapPayBean() {
        return iapPayBean;
    }

    public void setIapPayBean(IapPayBean iapPayBean) {
        this.iapPayBean = iapPayBean;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @SerializedName("created_at")

    private String createdAt;

    /**
     * One in-app purchase entry from the "iaps" list, holding three strings from the keys iap,
     * type and id.
     */
    public static class IapBean implements Serializable {
        private String iap;
        private String type;
        private String id;

        public String getIap() {
            return iap;
        }

        public void setIap(String iap) {
            this.iap = iap;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Price block read from the "pay" key. Its primitive doubles stay 0.0 when a key is missing,
     * and original_amount uses the JSON key itself as the field name.
     */
    public static class IapPayBean implements Serializable {
        private double amount;
        private String currency;
        private double original_amount;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public double getOriginal_amount() {
            return original_amount;
        }

        public void setOriginal_amount(double original_amount) {
            this.original_amount = original_amount;
        }

    }
}
