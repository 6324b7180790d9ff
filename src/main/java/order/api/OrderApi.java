/*
 * Builds and sends requests to a payment order service. Each endpoint method forms a path, turns
 * it into a full URL through buildUrl or buildUrlWithHost (the host is chosen by sandboxEnabled),
 * and signs the method and path with buildHmacHeaders. It then adds app headers from
 * buildAppHeaders, encrypts most parameter sets with ParamEncryptor and executes the request with
 * a callback. The static credential and market fields are filled lazily on first use and shared by
 * every later call. createOrderWithInstallation makes sure an installation id exists before an
 * order is created, and two helpers report empty or failed responses as analytics events.
 */
package order.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.model.PayParams;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.MMCHostManage;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.net.CallResult;
import callback.HttpCallback;
import codec.ByteCodec;
import errors.ErrorMessageParser;
import http.mmc.MMCHttp;
import app.fragment.click.ProductsListTypeToken;
import oms.mmc.util.DeviceUtil;
import oms.mmc.util.LogUtil;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.MmkvUtil;
import oms.mmc.util.PackageUtil;

/*//         业务 API
*/
public final class OrderApi {
    /**
     * Shared signing credentials: they may be assigned from outside, and otherwise
     * buildHmacHeaders fills them from the app settings when either one is empty.
     */
    public static String hmacUsername;
    public static String hmacSecret;
    /**
     * Read on every call by getHost and buildUrlWithHost, so the URL scheme, the host and the
     * signed Host header always agree; changing it affects only requests built afterwards.
     */
    public static boolean sandboxEnabled;
    /**
     * Cached store identifier sent as X-Talvavan-App-Store; once it is non-empty it is never
     * looked up again.
     */
    public static String marketId;

    /**
     * Sends an event only when callResult.data is null; a non-null result sends nothing. The event
     * text carries the URL and the isSuccess flag.
     */
    public static void reportEmptyResponse(Context context, boolean isSuccess, GetRequest getRequest, CallResult callResult) {
        String msg = "";
        if (callResult.data == null) {
            msg = "返回空内容，无效数据";
            MobclickAgent.onEvent(context, "V3_pay_empty_msg", "接口：" + getRequest.getUrl() + "，isSuccess：" + isSuccess + "，" + msg);
        }
    }

    /**
     * Reports a failed call. If ErrorMessageParser throws while reading the result, the catch
     * still sends one event, using the exception's message instead.
     */
    public static void reportError(Context context, Request request, CallResult callResult) {
        try {
            MobclickAgent.onEvent(context, "V3_pay_error_msg", "接口：" + request.getUrl() + "，错误信息：" + ErrorMessageParser.parse(callResult).message);
        } catch (Exception e) {
            MobclickAgent.onEvent(context, "V3_pay_error_msg", "接口：" + request.getUrl() + "，错误信息：" + e.getMessage());
        }
    }

    /**
     * Returns Host, Date and Authorization headers. The caller passes the host, not the full URL,
     * as url, and the signed path excludes query parameters, which are added to the request
     * afterwards.
     */
    public static HttpHeaders buildHmacHeaders(String url, String method, String path) {
        HttpHeaders headers = new HttpHeaders();
        // Both credentials are reloaded together if either one is missing, so a half-set pair is
        // replaced by the settings values.
        if (TextUtils.isEmpty(hmacUsername) || TextUtils.isEmpty(hmacSecret)) {
            // Read from the app's settings (assets/app.properties, else manifest meta-data).
            hmacUsername = readSetting("PAY_HMAC_USERNAME");
            hmacSecret = readSetting("PAY_HMAC_SECRET");
        }
        // Fails before any network work, so every request builder in this class throws to its
        // caller when no credentials can be found.
        if (TextUtils.isEmpty(hmacUsername) || TextUtils.isEmpty(hmacSecret)) {
            throw new IllegalArgumentException("请设置hmac的相关信息");
        }
        // The Host header uses the host as returned by MMCHostManage, not the raw argument.
        url = MMCHostManage.getInstance().replaceHost(url);
        headers.put("Host", url);
        final Date newtime = new Date();
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps English day and month names, and the GMT zone matches the literal 'GMT'
        // suffix.
        final SimpleDateFormat formater = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        formater.setTimeZone(TimeZone.getTimeZone("GMT"));
        final String gmtTime = formater.format(newtime);
        // The same gmtTime string goes into the Date header and the signed text, so the server can
        // rebuild the signed text from the headers.
        headers.put("Date", gmtTime);
        final String HMAC_SHA1 = "HmacSHA1";
        final String username = hmacUsername;
        final String secret = hmacSecret;
        final String left = "date";
        final String right = "request-line";
        final String algorithm = "hmac-sha1";
        // Signed text. For example, method "GET" and path "/order_app/coupons" give "date:
        // <gmtTime>\nGET /order_app/coupons HTTP/1.1".
        final String EncryptHeader = String.format("%1$s: %2$s\n%3$s %4$s %5$s", left, gmtTime, method, path, "HTTP/1.1");
        LogUtil.logInfo("Header", "EncryptHeader===>" + EncryptHeader);
        String hmac = null;

        // HmacSHA1 is keyed with the UTF-8 bytes of the secret and run over the UTF-8 signed text,
        // and the digest is encoded with ByteCodec.encode. If any step throws, the stack trace is
        // printed and hmac stays null when it is put into Authorization.
        try {
            final byte[] secretBytes = secret.getBytes("UTF-8");
            final SecretKeySpec HmacSHA1Key = new SecretKeySpec(secretBytes, HMAC_SHA1);
            final Mac mac = Mac.getInstance(HMAC_SHA1);
            mac.init(HmacSHA1Key);
            final byte[] text = EncryptHeader.getBytes("UTF-8");
            final byte[] hmacBytes = mac.doFinal(text);
            final char[] chars = ByteCodec.CHARS;
            final String HmacBase64 = ByteCodec.encode(hmacBytes, hmacBytes.length);
            final String HMacFormat = "hmac username=\"%1$s\",algorithm=\"%2$s\",headers=\"%3$s\",signature=\"%4$s\"";
            hmac = String.format(HMacFormat, username, algorithm, left + " " + right, HmacBase64);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        headers.put("Authorization", hmac);
        LogUtil.logInfo("Header", "Header Host===>" + url);
        LogUtil.logInfo("Header", "Header Date===>" + gmtTime);
        LogUtil.logInfo("Header", "Header Authorization===>" + hmac);
        return headers;
    }

    /**
     * Builds the app version, store and device id headers.
     */
    public static HttpHeaders buildAppHeaders(Context context) {
        if (context == null) {
            // Callers without a screen (TalvavanPayHandler) pass null: the app's context serves.
            context = com.google.gson.internal.AppContext.context;
        }
        // Market id lookup order: the app property, then the manifest meta-data integer MARKET_ID
        // (128 is PackageManager.GET_META_DATA, and the default is 2), then the literal "2". For
        // example, meta-data MARKET_ID=5 yields "5".
        if (TextUtils.isEmpty(marketId)) {
            marketId = MMCUtil.readAppProperty(context, "MARKET_ID");
        }
        if (TextUtils.isEmpty(marketId)) {
            // Any exception here, such as metaData being null, is swallowed, and the final check
            // then falls back to "2".
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
                Bundle bundle = applicationInfo.metaData;
                marketId = String.valueOf(bundle.getInt("MARKET_ID", 2));
            } catch (Exception ex) {
            }
        }
        if (TextUtils.isEmpty(marketId)) {
            marketId = "2";
        }
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-Talvavan-App-Version", PackageUtil.getVersionName(context));
        headers.put("X-Talvavan-App-Store", marketId);
        headers.put("X-Talvavan-App-DeviceId", DeviceUtil.getDeviceId(context));
        return headers;
    }

    /**
     * Returns null when no application context is available. Otherwise it reads the app property
     * and falls back to manifest meta-data when the property is empty.
     */
    private static String readSetting(String key) {
        Context context = com.google.gson.internal.AppContext.context;
        if (context == null) {
            return null;
        }
        String value = MMCUtil.readAppProperty(context, key);
        return TextUtils.isEmpty(value) ? MMCUtil.getMetaDataValue(context, key) : value;
    }

    public static String buildUrl(String url) {
        return buildUrlWithHost(url, getHost());
    }

    public static String buildUrlWithHost(String url, String host) {
        return (sandboxEnabled ? "http://" : "https://") + host + url;
    }

    public static String getHost() {
        return sandboxEnabled ? "sandbox-api.payment.example" : "api.payment.example";
    }

    /**
     * Builds but does not execute the order detail request; fetchOrder executes it. user_id is
     * always put, even when empty.
     */
    public static <T> GetRequest<T> orderDetailRequest(Context context, String tag, String uuid, String userId) {
        final String path = "/order_app/orders/" + uuid;
        final GetRequest<T> request = MMCHttp.getRequest(buildUrl(path));
        request.tag(tag);
        final String method = request.getMethod().toString();
        // The path signed here is the order path without query parameters, matching what
        // buildHmacHeaders expects.
        request.headers(buildHmacHeaders(getHost(), method, path));
        request.headers(buildAppHeaders(context));
        HttpParams httpParams = new HttpParams();
        httpParams.put("user_id", userId);
        // visitor_id is sent only for guests, meaning no userId and a stored visitor id present.
        if (TextUtils.isEmpty(userId) && !TextUtils.isEmpty((String) MmkvUtil.get("visitor_id_sp_key"))) {
            httpParams.put("visitor_id", (String) MmkvUtil.get("visitor_id_sp_key"));
        }
        if (!TextUtils.isEmpty((String) MmkvUtil.get("ltv_id_sp_key"))) {
            httpParams.put("product_id", (String) MmkvUtil.get("ltv_id_sp_key"));
        }
        if (!TextUtils.isEmpty((String) MmkvUtil.get("attribute_id_sp_key"))) {
            httpParams.put("attribution_id", (String) MmkvUtil.get("attribute_id_sp_key"));
        }
        request.params(ParamEncryptor.encrypt(httpParams, Boolean.TRUE));
        return request;
    }

    /**
     * Builds and asynchronously sends the create-order POST. The result is delivered through
     * PostOrderCallback, which also receives the request.
     */
    public static void createOrder(Context context, OnDataCallBack callback, PayParams param, String tag) {
        String path = "/order_app/orders";
        PostRequest request = MMCHttp.postRequest(buildUrl(path));
        request.tag(tag);
        String method = request.getMethod().toString();
        request.headers(buildHmacHeaders(getHost(), method, path));
        request.headers(buildAppHeaders(context));
        HttpParams httpParams = new HttpParams();
        httpParams.put("installation_id", param.getInstallationId()); //安装ID
        //将ProductString转为products
        List<PayParams.Products> productList = (List<PayParams.Products>) JsonUtil.fromJson(param.getProductString(), new ProductsListTypeToken().getType());
        JsonArray jsonArr = new JsonArray();
        for (PayParams.Products product : productList) {
            JsonObject mapJson = new JsonObject();
            mapJson.addProperty("id", product.getId());
            if (product.getParameters() != null) {
                mapJson.addProperty("parameters", product.getParameters().toString());
            }
            jsonArr.add(mapJson);
        }

        httpParams.put("products", jsonArr.toString());
        // A non-empty record_id takes precedence; entity_name and entity_attributes are sent only
        // when there is no record id.
        if (!TextUtils.isEmpty(param.getRecordId())) {
            httpParams.put("record_id", param.getRecordId());
        } else {
            httpParams.put("entity_name", param.getEntityName());
            httpParams.put("entity_attributes", JsonUtil.toJson(param.getEntityAttributes()));

        }
        httpParams.put("module", param.getModule()); //模块编码
        if (!TextUtils.isEmpty(param.getUserId())) {
            httpParams.put("user_id", param.getUserId());
        }
        // visitor_id is added only when there is no user id, the same rule as in
        // orderDetailRequest.
        if (TextUtils.isEmpty(param.getUserId()) && !TextUtils.isEmpty((String) MmkvUtil.get("visitor_id_sp_key"))) {
            httpParams.put("visitor_id", (String) MmkvUtil.get("visitor_id_sp_key"));
        }
        if (!TextUtils.isEmpty((String) MmkvUtil.get("ltv_id_sp_key"))) {
            httpParams.put("product_id", (String) MmkvUtil.get("ltv_id_sp_key"));
        }
        if (!TextUtils.isEmpty((String) MmkvUtil.get("attribute_id_sp_key"))) {
            httpParams.put("attribution_id", (String) MmkvUtil.get("attribute_id_sp_key"));
        }
        if (!TextUtils.isEmpty(param.getSubject())) {
            httpParams.put("subject", param.getSubject());
        }
        if (!TextUtils.isEmpty(param.getDescription())) {
            httpParams.put("description", param.getDescription());
        }
        // Amounts are compared as floats. An amount of 0.01 is sent only while LogUtil.enabled is
        // true, and any other non-null amount is always sent. For example, 9.9 is always sent,
        // while 0.01 is dropped when logging is off.
        if (param.getCustomAmount() != null) {
            if (param.getCustomAmount().floatValue() == (float) 0.01 && LogUtil.enabled) {
                httpParams.put("custom_amount", param.getCustomAmount().floatValue());
            } else if (param.getCustomAmount().floatValue() != (float) 0.01) {
                httpParams.put("custom_amount", param.getCustomAmount().floatValue());
            }
        }
        if (!TextUtils.isEmpty(param.getCouponId())) {
            httpParams.put("coupon_id", param.getCouponId());
        }
        if (!TextUtils.isEmpty(param.getExtendInfo())) {
            httpParams.put("extend_info", param.getExtendInfo()); //拓展信息
        }
        httpParams.put("channel", param.getChannel()); //指定渠道
        if (!TextUtils.isEmpty(param.getLocation())) {
            httpParams.put("location", param.getLocation());
        }
        // The price point id and price type are sent only as a pair; if either one is empty,
        // neither is sent.
        if (!TextUtils.isEmpty(param.getPriceProductId()) && !TextUtils.isEmpty(param.getPriceType())) {
            httpParams.put("price_product_id", param.getPriceProductId()); //价格点产品ID
            httpParams.put("price_type", param.getPriceType());
        }
        request.params(ParamEncryptor.encrypt(httpParams, Boolean.TRUE));
        request.execute(new PostOrderCallback(context, callback, request));
    }

    /**
     * Ensures the order carries an installation id. An id already in param is used as is.
     * Otherwise a stored id is reused only when the stored app version equals the current
     * versionName. Failing both, the installation is registered first.
     */
    public static void createOrderWithInstallation(Activity activity, OnDataCallBack callback,
                                                   PayParams param, String tag) {
        if (TextUtils.isEmpty(param.getInstallationId())) {
            String installationId = null;

            if (((String) MmkvUtil.get("talvavan_pay_version_id")).equals(PackageUtil.getVersionName(activity))) {
                installationId = (String) MmkvUtil.get("talvavan_pay_installed_id");
            }

            if (!TextUtils.isEmpty(installationId)) {
                param.setInstallationId(installationId);
                createOrder(activity, callback, param, tag);
                return;
            }

            // `then` keeps the activity, callback, params and tag for the step that follows the
            // registration response handled by InstallIdCallback.
            InstallIdThenPayCallback then = new InstallIdThenPayCallback(activity, callback, param, tag);
            String path = "/order_app/installations";
            PostRequest<String> request = MMCHttp.postRequest(buildUrl(path));
            request.tag(tag);
            String method = request.getMethod().toString();
            request.headers(buildHmacHeaders(getHost(), method, path));
            request.headers(buildAppHeaders(activity));
            HttpParams httpParams = new HttpParams();
            // The device description is read at call time from Build, the device id and the
            // activity's current locale.
            httpParams.put("system", "Android");
            httpParams.put("system_version", Build.VERSION.RELEASE);
            httpParams.put("device_brand", Build.BRAND);
            httpParams.put("device_model", Build.MODEL);
            httpParams.put("device_sn", DeviceUtil.getDeviceId(activity));
            httpParams.put("device_name", Build.MANUFACTURER);
            final Locale locale = activity.getResources().getConfiguration().locale;
            httpParams.put("region", locale.getCountry()); //国家
            httpParams.put("language", locale.getLanguage());
            httpParams.put("timezone", TimeZone.getDefault().getID());
            request.params(ParamEncryptor.encrypt(httpParams, Boolean.TRUE));
            request.execute(new InstallIdCallback(activity,then));
        } else {
            createOrder(activity, callback, param, tag);
        }
    }

    /**
     * Lists coupons ordered by expiry date, ascending. The optional filters are sent only when
     * they are non-empty.
     */
    public static void fetchCoupons(FragmentActivity activity, String tag,
                                    String userId, String appId, String prizeRule, String extend1,
                                    String extend2, String status, OnDataCallBack callback) {
        // The element type for parsing the coupon list is handed to CouponListCallback.
        final Type type = new CouponListType().getType();
        String path = "/order_app/coupons";
        GetRequest request = MMCHttp.getRequest(buildUrl(path));
        request.tag(tag);
        String method = request.getMethod().toString();
        request.headers(buildHmacHeaders(getHost(), method, path));
        request.headers(buildAppHeaders(activity));
        HttpParams httpParams = new HttpParams();
        httpParams.put("user_id", userId);
        httpParams.put("app_id", appId);
        if (!TextUtils.isEmpty(prizeRule)) {
            httpParams.put("prizerule", prizeRule);
        }
        if (!TextUtils.isEmpty(extend1)) {
            httpParams.put("extend1", extend1);
        }
        if (!TextUtils.isEmpty(extend2)) {
            httpParams.put("extend2", extend2);
        }
        if (!TextUtils.isEmpty("")) {
            httpParams.put("adhibition_id", "");
        }
        if (!TextUtils.isEmpty(status)) {
            httpParams.put("status", status);
        }
        httpParams.put("order_by", "expired_at");
        httpParams.put("sort", "asc");
        request.params(ParamEncryptor.encrypt(httpParams, Boolean.TRUE));
        request.execute(new CouponListCallback(type, activity, callback));
    }


    /**
     * Thin wrapper: builds the detail request and executes it with GetOrderCallback.
     */
    public static void fetchOrder(Activity activity, String tag, String uuid, String userId, OnDataCallBack callback) {
        GetRequest request = orderDetailRequest(activity, tag, uuid, userId);
        request.execute(new GetOrderCallback(activity, callback, request));
    }

    /**
     * Sends an in-app purchase charge. This request is given no tag, and the caller's HttpCallback
     * receives the raw response.
     */
    public static void chargeIap(Activity activity, String type,
                                 String channelId, String orderId, HttpCallback callback) {

        // The host is read once, so the URL and the signature use the same host even if
        // sandboxEnabled changes during the call.
        String host = getHost();
        String url = buildUrlWithHost("/order_app/iap/charge", host);
        PostRequest<String> request = MMCHttp.postRequest(url);
        String path = "/order_app/iap/charge";
        String method = request.getMethod().toString();
        request.headers(buildHmacHeaders(host, method, path));
        request.headers(buildAppHeaders(activity));
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", type);
        httpParams.put("order_id", orderId);
        httpParams.put("channel_id", channelId);
        request.params(ParamEncryptor.encrypt(httpParams, Boolean.TRUE));
        request.execute(callback);

    }

    public static void fetchChannels(Activity activity, String tag, String appId,
                                     OnDataCallBack callback) {
        // The appId is part of the path and is therefore covered by the signature; no query
        // parameters are sent.
        String path = "/order_app/apps/" + appId + "/channels";
        GetRequest request = MMCHttp.getRequest(buildUrl(path));
        request.tag(tag);
        String method = request.getMethod().toString();
        request.headers(buildHmacHeaders(getHost(), method, path));
        request.headers(buildAppHeaders(activity));
        request.execute(new ChannelCallback(activity, callback, request));
    }

    /**
     * Fetches prices for all products in the product string by joining their ids with '-'. For
     * example, ids a, b and c give "/order_app/products/a-b-c".
     */
    public static void fetchProductPrice(FragmentActivity activity, OnDataCallBack callback,
                                         PayParams payParams, String tag) {
        List<PayParams.Products> list = (List<PayParams.Products>) JsonUtil.fromJson(payParams.getProductString(), new ProductsListTypeToken().getType());
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            PayParams.Products product = list.get(i);
            if (i != 0) {
                builder.append("-");
            }
            builder.append(product.getId());
        }
        String productIds = builder.toString();
        String priceProductId = payParams.getPriceProductId();
        String priceType = payParams.getPriceType();
        String path = "/order_app/products/" + productIds;
        GetRequest request = MMCHttp.getRequest(buildUrl(path));
        HttpParams httpParams = new HttpParams();
        if (!TextUtils.isEmpty(priceProductId) && !TextUtils.isEmpty(priceType)) {
            httpParams.put("price_product_id", priceProductId);
            httpParams.put("price_type", priceType);
        }
        // Setting the parameters before the headers is harmless, because the signature covers only
        // the method, the path and the date.
        request.params(ParamEncryptor.encrypt(httpParams, Boolean.TRUE));
        request.tag(tag);
        String method = request.getMethod().toString();
        request.headers(buildHmacHeaders(getHost(), method, path));
        request.headers(buildAppHeaders(activity));
        request.execute(new PayPointCallback(activity, callback, request));
    }

    /**
     * Google支付，上传订单信息
     */
    public static void uploadGoogleOrder(Activity activity, String type,
                                         String oneTimeType, String certificate, String channelId,
                                         String orderId, String paymentId, String outTradeSn, String iap, String purchaseToken, String subscriptionId) {
        // Unlike the other endpoints, these parameters are sent without ParamEncryptor, and the
        // request has no tag. The fixed GooglePayUploadCallback handles the result, so no caller
        // callback is invoked.
        String host = getHost();
        String path = "/order_app/google/order/upload";
        String url = buildUrlWithHost(path, host);
        PostRequest<String> request = MMCHttp.postRequest(url);
        request.headers(buildHmacHeaders(host, request.getMethod().toString(), path));
        request.headers(buildAppHeaders(activity));
        HttpParams httpParams = new HttpParams();
        if (!TextUtils.isEmpty(oneTimeType)) {
            httpParams.put("one_time_type", oneTimeType);
        }
        if (!TextUtils.isEmpty(certificate)) {
            httpParams.put("certificate", certificate);
        }
        if (!TextUtils.isEmpty(paymentId)) {
            httpParams.put("payment_id", paymentId);
        }
        if (!TextUtils.isEmpty(iap)) {
            httpParams.put("iap", iap);
        }
        if (!TextUtils.isEmpty(purchaseToken)) {
            httpParams.put("purchase_token", purchaseToken);
        }
        if (!TextUtils.isEmpty(subscriptionId)) {
            httpParams.put("subscription_id", subscriptionId);
        }
        httpParams.put("type", type);
        httpParams.put("channel_id", channelId);
        httpParams.put("order_id", orderId);
        httpParams.put("out_trade_sn", outTradeSn);
        // The package name comes from the package info looked up for the activity's own package.
        httpParams.put("package_name", PackageUtil.getPackageInfo2(activity, activity.getPackageName()).packageName);
        request.params(httpParams);
        request.execute(new GooglePayUploadCallback());
    }
}
