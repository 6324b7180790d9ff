/*
 * Gson wrapper for the channel list; getList returns null when the "list" key is absent.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The channel list answer: {"list": [channel, ...]}.
 */
public class ResultModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("list")
    private List<PayChannelModel> list;

    public List<PayChannelModel> getList() {
        return list;
    }
}
