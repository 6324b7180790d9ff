/*
 * Static wrapper around one MMKV store. getInstance must run before put or get, because only the
 * constructor sets the shared mmkv field to the default store, and MMKV itself must already be
 * initialized by then.
 */
package oms.mmc.util;

import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

public final class MmkvUtil {
    // 单例模式：双重检查锁定
    public static MmkvUtil instance;
    // MMKV实例
    public static MMKV mmkv;

    // 设置默认mmkv
    public MmkvUtil() {
        mmkv = MMKV.defaultMMKV();
    }


    // 作用：存储数据，(如: MmkvUtil.put("key","value"))
    // 局限：统一类型
    @Deprecated
    public static void put(String key, Object value) {
        // 执行操作
        if (value instanceof String) {
            // Each boxed type goes to its matching typed encode. Anything else, such as a Short,
            // is stored with toString, and a null value throws NullPointerException there.
            mmkv.encode(key, (String) value);
        } else if (value instanceof Integer) {
            mmkv.encode(key, (int) value);
        } else if (value instanceof Boolean) {
            mmkv.encode(key, (boolean) value);
        } else if (value instanceof Float) {
            mmkv.encode(key, (float) value);
        } else if (value instanceof Long) {
            mmkv.encode(key, (long) value);
        } else if (value instanceof Double) {
            mmkv.encode(key, (double) value);
        } else if (value instanceof byte[]) {
            mmkv.encode(key, (byte[]) value);
        } else {
            // 兜底：存储为字符串
            mmkv.encode(key, value.toString());
        }
    }

    // 作用：读取数据，(如: MmkvUtil.get("key"))
    // 局限：统一类型
    @Deprecated
    public static Object get(String key) {
        // Every key is read back as a string, with "" when the key is absent.
        return mmkv.decodeString(key, "");
    }

    // 作用：把旧的SharedPreferences数据全部导入mmkv
    public final void putSharedPreferences(SharedPreferences preferences) {
        mmkv.importFromSharedPreferences(preferences);
    }

    /**
     * Builds the instance at most once under the class lock and returns nothing; callers then use
     * the static methods.
     */
    public static void getInstance() {
        if (instance == null) {
            synchronized (MmkvUtil.class) {
                if (instance == null) {
                    instance = new MmkvUtil();
                }
            }
        }
    }
}
