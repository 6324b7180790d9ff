package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base of the pay request models: the caller's app id.
 */
public class HttpBaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("app_id")
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
