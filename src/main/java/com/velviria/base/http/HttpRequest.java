/*
 * Holds the settings for one HTTP request in a mutable Builder: url, form content type, header and
 * parameter maps, retry count, Volley method code, retry policy and priority. clone() copies the
 * builder and gives the copy its own header and parameter maps, so a base request can be
 * duplicated and edited without changing the original. The retry policy object stays shared
 * between the copies.
 */
package com.velviria.base.http;

import com.android.volley.DefaultRetryPolicy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * <pre>
 *     desc   : Http请求类
 * </pre>
 */
public final class HttpRequest {

    public Builder builder;

    public static final class Builder implements Cloneable {

        public final java.lang.String url;
        public final java.lang.String contentType;
        /**
         * Must stay a HashMap: clone() casts both maps to HashMap, so assigning another Map type
         * would make clone throw ClassCastException.
         */
        public java.util.Map<java.lang.String, java.lang.String> headers = new java.util.HashMap<>();
        public java.util.Map<java.lang.String, java.lang.String> params = new java.util.HashMap<>();
        public int retryCount; // 重试次数
        public int method; // 请求方式, a Volley Request.Method value (0 = GET)
        public DefaultRetryPolicy retryPolicy; // 重试策略
        public final com.velviria.base.http.HttpRequest.Builder.Priority priority;

        /**
         * 构造
         *
         * @param url 请求地址
         */
        public Builder(final java.lang.String url)
        {
            // contentType is final and set only here, so every builder carries form-encoded UTF-8.
            this.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
            this.retryCount = 0;
            this.priority = Priority.NORMAL;
            // 20-second timeout (20000 ms), one retry, default backoff multiplier.
            this.retryPolicy = new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(20), 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            this.url = url;
        }

        /**
         * 优先级
         */
        public enum Priority {
            /**
             * 低
             */
            LOW,
            /**
             * 一般
             */
            NORMAL,
            /**
             * 高
             */
            HIGH,
            /**
             * 马上
             */
            IMMEDIATE,
        }

        public interface Method {
        }

        public void addParam(final Object value, final java.lang.String key)
        {
            // Stores String.valueOf(value), so a null value becomes "null"; a repeated key
            // overwrites the earlier value.
            params.put(key, String.valueOf(value));
        }

        @Override
        public Object clone()
        {
            Builder cloned = null;
            try {
                // super.clone copies fields shallowly; the maps are then copied so edits to the
                // clone's headers or params stay local, while final url, contentType and priority
                // are shared.
                cloned = (Builder) super.clone();
                cloned.headers = (Map<String, String>) ((java.util.HashMap<String, String>) headers).clone();
                cloned.params = (Map<String, String>) ((java.util.HashMap<String, String>) params).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return cloned;
        }
    }
}
