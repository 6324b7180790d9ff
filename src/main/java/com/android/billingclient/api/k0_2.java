/*
 * Builds ContentValues for the new_online table in two ways. a writes every column from a
 * UserModel, and b copies only the JSON keys that match COLUMNS. b accepts only names listed in
 * COLUMNS, so a new column has to be added both there and in a.
 */
package com.android.billingclient.api;

import android.content.ContentValues;

import org.json.JSONObject;

import java.util.Iterator;

import oms.mmc.web.model.UserModel;

/**
 * Row values of the local order table new_online.
 */
public final class k0_2 {
    /**
     * The whitelist for b; any JSON key not listed here is dropped.
     */
    private static final String[] COLUMNS = {"userType", "name", "familyName", "birthday", "gender", "email", "orderId",
            "cesuanName", "maleName", "maleBirthday", "femaleName", "femaleBirthday", "isUnHour", "maleIsUnHour",
            "femaleIsUnHour", "cesuanType"};

    /**
     * All columns of one user record.
     */
    public static ContentValues a(UserModel user) {
        // Each column takes the getter's value exactly as returned, with no filtering.
        ContentValues values = new ContentValues();
        values.put("userType", user.getUserType());
        values.put("name", user.getName());
        values.put("familyName", user.getFamilyName());
        values.put("birthday", user.getBirthday());
        values.put("gender", user.getGender());
        values.put("email", user.getEmail());
        values.put("orderId", user.getOrderId());
        values.put("cesuanName", user.getCesuanName());
        values.put("maleName", user.getMaleName());
        values.put("maleBirthday", user.getMaleBirthday());
        values.put("femaleName", user.getFemaleName());
        values.put("femaleBirthday", user.getFemaleBirthday());
        values.put("isUnHour", user.getIsUnHour());
        values.put("maleIsUnHour", user.getMaleIsUnHour());
        values.put("femaleIsUnHour", user.getFemaleIsUnHour());
        values.put("cesuanType", user.getCesuanType());
        return values;
    }

    /**
     * The columns a page sent (keys named like the columns); other keys are left out.
     */
    public static ContentValues b(JSONObject json) {
        ContentValues values = new ContentValues();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Scans all 16 columns for each key, and a matching name copies the value.
            for (String column : COLUMNS) {
                if (column.equals(key)) {
                    Object value = json.opt(key);
                    // JSON numbers are stored as long, so 1.5 becomes 1. Absent and JSON null
                    // values are skipped, and anything else is stored as its string form, for
                    // example true as "true".
                    if (value instanceof Number) {
                        values.put(key, ((Number) value).longValue());
                    } else if (value != null && value != JSONObject.NULL) {
                        values.put(key, String.valueOf(value));
                    }
                }
            }
        }
        return values;
    }
}
