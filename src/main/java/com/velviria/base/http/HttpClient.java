/*
 * Declares an asynchronous HTTP client built around Volley requests: each variant takes an
 * HttpRequest carrying url, headers, params and retry settings, and reports through an
 * HttpListener typed to the parsed body, whether String, JSONObject, JSONArray, a Gson-mapped
 * object or raw bytes. Methods that accept a tag return the Volley Request, and cancelRequest
 * takes the same kind of tag object. syncRequest returns its String result directly instead of
 * through a listener.
 */
package com.velviria.base.http;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 网络请求客户端
 * </pre>
 */
public interface HttpClient {

    /***********************************************************************************************
     *                                              异步请求方法
     **********************************************************************************************/

    void request(HttpRequest request, HttpListener<String> listener);

    /**
     * Tagged variant; returns the created Volley Request so the caller can keep or cancel it.
     */
    Request request(HttpRequest request, HttpListener<String> listener, Object tag);

    /**
     * Listener receives the body already parsed as a JSONObject.
     */
    Request jsonObjectRequest(HttpRequest request, HttpListener<JSONObject> listener, Object tag);

    /**
     * Listener receives the body already parsed as a JSONArray.
     */
    Request jsonArrayRequest(HttpRequest request, HttpListener<JSONArray> listener, Object tag);

    <T> Request gsonRequest(Gson gson, Class<T> clazz, HttpRequest request, HttpListener<T> listener, Object tag);

    <T> Request gsonRequest(Gson gson, Type type, HttpRequest request, HttpListener<T> listener, Object tag);

    /**
     * Listener receives the raw response bytes, not decoded to text.
     */
    Request byteRequest(HttpRequest request, HttpListener<byte[]> listener, Object tag);

    /***********************************************************************************************
     *                                              上传下载
     **********************************************************************************************/

    /**
     * 上传文件
     */
    Request uploadFile(HttpRequest request, Map<String, String> files, HttpListener<String> listener, Object tag);

    /**
     * 上传文件
     */
    Request uploadFile(HttpRequest request, Map<String, String> files, HttpListener<String> listener);


    /**
     * 下载文件
     *
     * @param request 下载请求
     */
    void download(HttpRequest request, File file, HttpListener<String> listener);

    /**
     * Tagged download into the given file; the listener is typed String.
     */
    Request download(HttpRequest request, File file, HttpListener<String> listener, Object tag);


    /***********************************************************************************************
     *                                              其他操作
     **********************************************************************************************/

    void cancelRequest(Object tag);

    /**
     * Returns the result as a String directly rather than through a listener.
     */
    String syncRequest(HttpRequest request, Object tag);
}
