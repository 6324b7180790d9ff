package order.api;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson for the pay module.
 */
public final class JsonUtil {
    public static final Gson gson = new Gson();

    /**
     * Returns null for an empty or malformed text instead of throwing.
     */
    public static Object fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
