package oms.mmc.user;

import java.util.HashMap;
import java.util.Map;

/**
 * One person of the old local store: name, gender, birth date-time (milliseconds) and the other
 * values saved with the person (flags such as "isWeiZhi", order ids under their product keys).
 */
public final class PersonMap {
    public static final String KEY_PERSON_ID = "person_id";
    public static final String KEY_NAME = "name";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_DATE_TIME = "datetime";

    private final Map<String, String> values = new HashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key, String defValue) {
        String value = values.get(key);
        return value == null ? defValue : value;
    }

    /**
     * "true" or "1" is true; anything else, or no value, is false.
     */
    public boolean getBoolean(String key) {
        String value = values.get(key);
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public String getName() {
        return values.get(KEY_NAME);
    }

    public int getGender() {
        try {
            return Integer.parseInt(values.get(KEY_GENDER));
        } catch (Exception e) {
            return 0;
        }
    }

    public long getDateTime() {
        try {
            return Long.parseLong(values.get(KEY_DATE_TIME));
        } catch (Exception e) {
            return 0;
        }
    }
}
