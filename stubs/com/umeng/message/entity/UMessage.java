// Stand-in for the Umeng push message (com.umeng.message.entity.UMessage), which is not served: it keeps the raw JSON
// and reads the custom text and the extra key-value pairs from it. Only the members the app calls.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String custom;
    public Map<String, String> extra;
    private final JSONObject raw;

    public UMessage(JSONObject raw) throws JSONException {
        this.raw = raw;
        JSONObject body = raw.optJSONObject("body");
        custom = body != null ? body.optString("custom", null) : null;
        JSONObject extraObj = raw.optJSONObject("extra");
        if (extraObj != null) {
            extra = new HashMap<>();
            Iterator<String> keys = extraObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraObj.getString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
