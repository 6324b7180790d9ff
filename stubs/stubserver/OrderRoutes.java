// Stand-in for the order and pay API (/order_app/..., /order_oversea/..., /api/v1/orders/adjustprice), which cannot be
// had: products (pay points), pay channels per app, coupons with their scopes, orders whose amount follows the applied
// coupon, installations and charges, all in memory. Orders stay unpaid; only a test's call to markPaid pays one.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class OrderRoutes {
    /** The same pair the app signs with (PAY_HMAC_USERNAME / PAY_HMAC_SECRET in src/main/assets/app.properties). */
    public static final String HMAC_USER = "h5app";
    public static final String HMAC_SECRET = "9d869fe9d90e991a84e1ef944d523d48";
    /** App with the mainland channels, app with the overseas ones. */
    public static final String APP_CN = "10";
    public static final String APP_OVERSEA = "20";
    /** Pay points: with a price adjustment ending in two days, plain, and one sold as a Google Play product. */
    public static final String PRODUCT_ADJUSTED = "10001";
    public static final String PRODUCT_PLAIN = "10002";
    public static final String PRODUCT_GOOGLE = "20001";
    /** The user who holds the seeded coupons. */
    public static final String COUPON_USER = "1001";

    static final Map<String, JsonObject> products = new LinkedHashMap<>();
    static final Map<String, List<JsonObject>> channels = new LinkedHashMap<>();
    static final Map<String, List<JsonObject>> coupons = new LinkedHashMap<>();
    static final Map<String, JsonObject> orders = new LinkedHashMap<>();
    static final Map<String, JsonObject> installations = new LinkedHashMap<>();
    /** Reports the app sent: Google order uploads, Google verifications, failed PayPal payments. */
    public static final List<Map<String, String>> reports = new ArrayList<>();
    private static int nextId = 1;

    private OrderRoutes() {
    }

    public static synchronized void install() {
        reset();
        ApiServer.register("/order_app/", OrderRoutes::handle);
        ApiServer.register("/order_oversea/", OrderRoutes::handle);
        ApiServer.register("/api/v1/orders/adjustprice", OrderRoutes::handle);
    }

    /** Back to the seeded state: no orders or reports (installations stay, as the app keeps their ids). */
    public static synchronized void reset() {
        products.clear();
        channels.clear();
        coupons.clear();
        orders.clear();
        reports.clear();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long now = System.currentTimeMillis();
        JsonObject adjusted = product(PRODUCT_ADJUSTED, "八字精批", 28.8f, 38.8f, "CNY");
        adjusted.addProperty("price_adjustment", true);
        adjusted.addProperty("price_adjustment_begin", format.format(new Date(now - 86400000L)));
        adjusted.addProperty("price_adjustment_end", format.format(new Date(now + 2 * 86400000L)));
        product(PRODUCT_PLAIN, "姻缘合婚", 19.9f, 19.9f, "CNY");
        JsonObject google = product(PRODUCT_GOOGLE, "VIP会员", 4.99f, 4.99f, "USD");
        JsonArray iaps = new JsonArray();
        JsonObject iap = new JsonObject();
        iap.addProperty("iap", "vip_month");
        iap.addProperty("type", "google");
        iap.addProperty("id", "iap-1");
        iaps.add(iap);
        google.add("iaps", iaps);
        channels.put(APP_CN, new ArrayList<>());
        channel(APP_CN, "1", "alipay_app", "支付宝", "推荐使用");
        channel(APP_CN, "2", "wechat_app", "微信支付", "微信安全支付");
        channel(APP_CN, "3", "wechat_h5", "微信H5支付", "网页支付");
        channel(APP_CN, "4", "alipay_wap", "支付宝网页支付", "网页支付");
        channels.put(APP_OVERSEA, new ArrayList<>());
        channel(APP_OVERSEA, "5", "google_iap", "Google Play", "Google Play");
        channel(APP_OVERSEA, "6", "paypal_app", "PayPal", "PayPal");
        channel(APP_OVERSEA, "7", "huawei_iap", "华为支付", "华为应用内支付");
        List<JsonObject> list = new ArrayList<>();
        list.add(coupon("c3", "CODE30", "满100减30", "save", 30f, 30f, null, 100f, "2030-01-01 00:00:00"));
        list.add(coupon("c1", "CODE5", "满20减5", "save", 5f, 5f, null, 20f, "2030-02-01 00:00:00"));
        list.add(coupon("c2", "CODE80", "八折券", "discount", null, 10f, 80f, 0f, "2030-03-01 00:00:00"));
        coupons.put(COUPON_USER, list);
    }

    /** What a test does for the payment the stand-ins never make: the order is paid. */
    public static synchronized void markPaid(String orderId) {
        orders.get(orderId).addProperty("is_pay", true);
    }

    /** An unpaid order for the products, as another part of the app would have created it (the order mode's input). */
    public static synchronized String createOrder(String userId, String... productIds) {
        List<String> ids = new ArrayList<>();
        for (String id : productIds) ids.add(id);
        return newOrder(ids, userId, "bazi", null, null).get("id").getAsString();
    }

    /** The order as the server holds it (amount, coupon_id, is_pay ...), or null. */
    public static synchronized JsonObject order(String orderId) {
        JsonObject order = orders.get(orderId);
        return order == null ? null : order.deepCopy();
    }

    /** The newest order's id, or null. */
    public static synchronized String lastOrderId() {
        String last = null;
        for (String id : orders.keySet()) last = id;
        return last;
    }

    private static JsonObject product(String id, String name, float amount, float original, String currency) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("name", name);
        p.addProperty("amount", amount);
        p.addProperty("original_amount", original);
        p.addProperty("currency", currency);
        p.addProperty("price_adjustment", false);
        products.put(id, p);
        return p;
    }

    private static void channel(String appId, String id, String mark, String name, String description) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("mark", mark);
        c.addProperty("name", name);
        c.addProperty("description", description);
        c.addProperty("icon", "");
        channels.get(appId).add(c);
    }

    private static JsonObject coupon(String couponId, String code, String name, String type, Float save, Float maxSave,
                                     Float discount, float threshold, String expiredAt) {
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        if (save != null) c.addProperty("save", save);
        c.addProperty("max_save", maxSave);
        if (discount != null) c.addProperty("discount", discount);
        c.addProperty("name", name);
        c.addProperty("code", code);
        c.addProperty("expired_at", expiredAt);
        JsonObject scope = new JsonObject();
        scope.addProperty("amount", threshold);
        scope.addProperty("coupon_id", couponId);
        c.add("scope", scope);
        JsonArray modules = new JsonArray();
        JsonObject module = new JsonObject();
        module.addProperty("module_code", "bazi");
        modules.add(module);
        c.add("module_scopes", modules);
        return c;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = ApiServer.readBody(exchange);
        if (!ApiServer.checkHmac(exchange, HMAC_USER, HMAC_SECRET)) {
            ApiServer.send(exchange, 401, "{\"code\":401,\"message\":\"签名错误\"}");
            return;
        }
        Map<String, String> p = ApiServer.params(exchange, body);
        String path = exchange.getRequestURI().getPath();
        boolean post = "POST".equals(exchange.getRequestMethod());
        String reply;
        synchronized (OrderRoutes.class) {
            reply = route(path, post, p);
        }
        if (reply.startsWith("!")) {
            int code = Integer.parseInt(reply.substring(1, 4));
            ApiServer.send(exchange, code, reply.substring(4));
        } else {
            ApiServer.send(exchange, 200, reply);
        }
    }

    private static String error(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        return "!" + code + e;
    }

    private static String route(String path, boolean post, Map<String, String> p) {
        if (post && path.equals("/order_app/installations")) {
            if (isEmpty(p.get("system")) || isEmpty(p.get("device_sn"))) return error(400, "缺少设备信息");
            JsonObject inst = new JsonObject();
            inst.addProperty("id", "inst-" + nextId++);
            for (String key : new String[]{"system", "system_version", "device_brand", "device_model", "device_sn", "region", "language", "timezone"}) {
                inst.addProperty(key, p.get(key));
            }
            installations.put(inst.get("id").getAsString(), inst);
            return inst.toString();
        }
        if (post && path.equals("/order_app/orders")) {
            if (!installations.containsKey(p.get("installation_id"))) return error(400, "安装信息不存在");
            List<String> ids = new ArrayList<>();
            try {
                for (JsonElement e : JsonParser.parseString(p.get("products")).getAsJsonArray()) {
                    ids.add(e.getAsJsonObject().get("id").getAsString());
                }
            } catch (RuntimeException e) {
                return error(400, "products 格式错误");
            }
            String userId = !isEmpty(p.get("user_id")) ? p.get("user_id") : p.get("visitor_id");
            JsonObject order = newOrder(ids, userId, p.get("module"), p.get("subject"), p.get("custom_amount"));
            if (order == null) return error(404, "产品不存在");
            if (!isEmpty(p.get("coupon_id"))) {
                JsonObject coupon = findCoupon(userId, "coupon_id", p.get("coupon_id"));
                if (coupon == null || !applyCoupon(order, coupon)) {
                    orders.remove(order.get("id").getAsString());
                    return error(400, "优惠券不可用");
                }
            }
            order.addProperty("channel", p.get("channel"));
            return order.toString();
        }
        if (!post && path.startsWith("/order_app/orders/")) {
            JsonObject order = orders.get(path.substring("/order_app/orders/".length()));
            return order == null ? error(404, "订单不存在") : order.toString();
        }
        if (!post && path.startsWith("/order_app/products/")) {
            JsonObject point = pricePoint(split(path.substring("/order_app/products/".length())));
            return point == null ? error(404, "产品不存在") : point.toString();
        }
        if (!post && path.startsWith("/order_app/apps/") && path.endsWith("/channels")) {
            String appId = path.substring("/order_app/apps/".length(), path.length() - "/channels".length());
            JsonArray list = new JsonArray();
            List<JsonObject> appChannels = channels.get(appId);
            if (appChannels != null) for (JsonObject c : appChannels) list.add(c);
            JsonObject result = new JsonObject();
            result.add("list", list);
            return result.toString();
        }
        if (!post && path.equals("/order_app/coupons")) {
            JsonArray list = new JsonArray();
            List<JsonObject> userCoupons = coupons.get(p.get("user_id"));
            if (userCoupons != null) {
                List<JsonObject> sorted = new ArrayList<>(userCoupons);
                boolean desc = "desc".equals(p.get("sort"));
                sorted.sort((a, b) -> (desc ? -1 : 1) * a.get("expired_at").getAsString().compareTo(b.get("expired_at").getAsString()));
                for (JsonObject c : sorted) list.add(c);
            }
            return list.toString();
        }
        if (!post && path.equals("/order_app/apppages")) {
            if (!"service_link".equals(p.get("type"))) return error(404, "页面不存在");
            return "{\"image_url\":\"https://pay.example/pages/service_link.png\"}";
        }
        if (!post && path.equals("/api/v1/orders/adjustprice")) {
            JsonObject order = orders.get(p.get("order_id"));
            if (order == null) return "{\"code\":404,\"message\":\"订单不存在\"}";
            JsonObject coupon = findCoupon(order.get("user_id").getAsString(), "code", p.get("coupon_code"));
            if (coupon == null || order.get("is_pay").getAsBoolean() || !applyCoupon(order, coupon)) {
                return "{\"code\":400,\"message\":\"优惠券不可用\"}";
            }
            return "{\"code\":200,\"message\":\"ok\"}";
        }
        if (!post && path.equals("/order_app/pay/charge")) {
            JsonObject order = orders.get(p.get("order_id"));
            if (order == null) return error(404, "订单不存在");
            if (order.get("is_pay").getAsBoolean()) return error(400, "订单已支付");
            String mark = channelMark(p.get("channel_id"));
            String orderId = order.get("id").getAsString();
            JsonObject reply = new JsonObject();
            JsonObject parameters = new JsonObject();
            if ("alipay_app".equals(mark)) {
                parameters.addProperty("string", "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + orderId
                        + "\",\"total_amount\":\"" + order.get("amount").getAsString() + "\"}&method=alipay.trade.app.pay&sign=stand-in");
            } else if ("wechat_app".equals(mark)) {
                parameters.addProperty("appid", "wx0000000000000000");
                parameters.addProperty("partnerid", "1900000109");
                parameters.addProperty("prepayid", "wx-prepay-" + orderId);
                parameters.addProperty("noncestr", "n" + orderId);
                parameters.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                parameters.addProperty("package", "Sign=WXPay");
                // As with Alipay, sign is a fixed text rather than a signature over these fields,
                // and prepayid was never issued by WeChat Pay, so WeChat Pay would reject this
                // request.
                parameters.addProperty("sign", "stand-in");
            } else if ("wechat_h5".equals(mark) || "alipay_wap".equals(mark)) {
                reply.addProperty("charge_url", "https://pay.example/charge/" + mark + "/" + orderId);
                return reply.toString();
            } else {
                return error(400, "渠道不支持");
            }
            reply.addProperty("parameters", parameters.toString());
            return reply.toString();
        }
        if (post && path.equals("/order_app/iap/charge")) {
            JsonObject order = orders.get(p.get("order_id"));
            if (order == null) return error(404, "订单不存在");
            String mark = channelMark(p.get("channel_id"));
            if (!(p.get("type") + "_iap").equals(mark)) return error(400, "渠道不支持");
            JsonObject reply = new JsonObject();
            reply.addProperty("iap_product", order.has("iap") ? order.get("iap").getAsString() : "");
            reply.addProperty("payment_id", "pay-" + order.get("id").getAsString());
            order.addProperty("payment_id", reply.get("payment_id").getAsString());
            return reply.toString();
        }
        if (post && path.equals("/order_app/google/order/upload")) {
            if (!orders.containsKey(p.get("order_id"))) return error(404, "订单不存在");
            report("google_upload", p);
            return "{\"code\":200}";
        }
        if (post && (path.equals("/order_oversea/iap/google") || path.equals("/order_oversea/iap/google/subscribe"))) {
            JsonObject order = orders.get(p.get("order_id"));
            report(path.endsWith("subscribe") ? "google_verify_subscribe" : "google_verify", p);
            // The purchase is verified with Google, which is not here: a purchase counts only when a test paid the order.
            boolean paid = order != null && order.get("is_pay").getAsBoolean();
            return "{\"result\":\"" + (paid ? "success" : "fail") + "\"}";
        }
        if (!post && path.equals("/order_app/pay/paypal/charge/result")) {
            JsonObject order = orders.get(p.get("order_id"));
            if (order == null) return error(404, "订单不存在");
            return "{\"paid\":" + order.get("is_pay").getAsBoolean() + "}";
        }
        if (post && path.equals("/order_app/pay/failed/report")) {
            if (!orders.containsKey(p.get("order_id"))) return error(404, "订单不存在");
            report("failed", p);
            return "{\"code\":200}";
        }
        if (post && path.equals("/order_app/mmcpay/orders")) {
            return oldFlowOrder(p.get("content"));
        }
        if (post && path.equals("/order_app/mmcpay/google")) {
            JsonObject order = orders.get(p.get("orderid"));
            report("mmcpay_google", p);
            boolean paid = order != null && order.get("is_pay").getAsBoolean();
            return "{\"result\":\"" + (paid ? "success" : "fail") + "\"}";
        }
        return error(404, "not found");
    }

    private static JsonObject newOrder(List<String> productIds, String userId, String module, String subject, String customAmount) {
        JsonObject point = pricePoint(productIds);
        if (point == null) return null;
        JsonObject order = new JsonObject();
        String id = "ord" + nextId++;
        order.addProperty("id", id);
        order.addProperty("subject", isEmpty(subject) ? point.get("name").getAsString() : subject);
        float amount = isEmpty(customAmount) ? point.get("amount").getAsFloat() : Float.parseFloat(customAmount);
        order.addProperty("amount", amount);
        order.addProperty("original_amount", amount);
        order.addProperty("currency", point.get("currency").getAsString());
        order.addProperty("is_pay", false);
        order.addProperty("user_id", userId == null ? "" : userId);
        JsonObject payModule = new JsonObject();
        payModule.addProperty("title", isEmpty(module) ? "" : module);
        order.add("pay_module", payModule);
        JsonObject payUrls = new JsonObject();
        payUrls.addProperty("paypal_app", "https://pay.example/paypal/approve/" + id);
        order.add("pay_urls", payUrls);
        if (point.has("iaps")) order.addProperty("iap", point.getAsJsonArray("iaps").get(0).getAsJsonObject().get("iap").getAsString());
        orders.put(id, order);
        return order;
    }

    /** One price point for several products: names joined, amounts added. */
    private static JsonObject pricePoint(List<String> ids) {
        if (ids.isEmpty()) return null;
        JsonObject point = null;
        for (String id : ids) {
            JsonObject p = products.get(id);
            if (p == null) return null;
            if (point == null) {
                point = p.deepCopy();
            } else {
                point.addProperty("id", point.get("id").getAsString() + "-" + id);
                point.addProperty("name", point.get("name").getAsString() + "+" + p.get("name").getAsString());
                point.addProperty("amount", point.get("amount").getAsFloat() + p.get("amount").getAsFloat());
                point.addProperty("original_amount", point.get("original_amount").getAsFloat() + p.get("original_amount").getAsFloat());
            }
        }
        return point;
    }

    private static List<String> split(String ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids.split("-")) if (!id.isEmpty()) list.add(id);
        return list;
    }

    private static JsonObject findCoupon(String userId, String key, String value) {
        List<JsonObject> userCoupons = coupons.get(userId);
        if (userCoupons == null || value == null) return null;
        for (JsonObject c : userCoupons) {
            String v = "code".equals(key) ? c.get("code").getAsString() : c.getAsJsonObject("scope").get("coupon_id").getAsString();
            if (value.equals(v)) return c;
        }
        return null;
    }

    /** Applies the coupon to the order's original amount when the order reaches the coupon's threshold. */
    private static boolean applyCoupon(JsonObject order, JsonObject coupon) {
        float amount = order.get("original_amount").getAsFloat();
        if (coupon.getAsJsonObject("scope").get("amount").getAsFloat() > amount) return false;
        float maxSave = coupon.get("max_save").getAsFloat();
        String type = coupon.get("type").getAsString();
        float paid;
        if ("discount".equals(type)) {
            paid = Math.max(amount * coupon.get("discount").getAsFloat() / 100f, amount - maxSave);
        } else {
            paid = amount - Math.min(coupon.get("save").getAsFloat(), maxSave);
        }
        paid = Math.max(Math.round(paid * 100f) / 100f, 0.01f);
        order.addProperty("amount", paid);
        order.addProperty("coupon_id", coupon.getAsJsonObject("scope").get("coupon_id").getAsString());
        return true;
    }

    private static String channelMark(String channelId) {
        for (List<JsonObject> list : channels.values()) {
            for (JsonObject c : list) {
                if (c.get("id").getAsString().equals(channelId)) return c.get("mark").getAsString();
            }
        }
        return null;
    }

    private static void report(String kind, Map<String, String> p) {
        Map<String, String> r = new LinkedHashMap<>(p);
        r.put("kind", kind);
        reports.add(r);
    }

    /**
     * The old flow's order (OrderAsync.buildOrderJson): an order of the pay type's channel, answered as
     * {"content": base64(JSON), "sign": base64(HMAC-SHA1(secret, content))}.
     */
    private static String oldFlowOrder(String content) {
        JsonObject request;
        try {
            request = JsonParser.parseString(content).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(400, "content 格式错误");
        }
        if (!request.has("productid") || !request.has("paytype")) return error(400, "缺少参数");
        String id = "mmc" + nextId++;
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("is_pay", false);
        order.addProperty("user_id", request.has("username") ? request.get("username").getAsString() : "");
        order.add("request", request);
        orders.put(id, order);
        JsonObject reply = new JsonObject();
        String payType = request.get("paytype").getAsString();
        if ("1".equals(payType)) {
            reply.addProperty("orderid", id);
            // Also a fixed sign text rather than a real Alipay signature over the order fields.
            reply.addProperty("alipaycontent", "partner=\"2088000000000000\"&out_trade_no=\"" + id + "\"&subject=\""
                    + request.get("productid").getAsString() + "\"&sign=\"stand-in\"");
        } else if ("6".equals(payType) || "8".equals(payType)) {
            reply.addProperty("orderid", id);
            reply.addProperty("appid", "wx0000000000000000");
            reply.addProperty("partnerid", "1900000109");
            reply.addProperty("prepayid", "wx-prepay-" + id);
            reply.addProperty("noncestr", "n" + id);
            reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            reply.addProperty("package", "Sign=WXPay");
            reply.addProperty("sign", "stand-in");
        } else if ("7".equals(payType)) {
            reply.addProperty("tn", "tn" + System.currentTimeMillis());
            reply.addProperty("mode", "01");
            reply.addProperty("orderId", id);
        } else if ("5".equals(payType)) {
            reply.addProperty("orderid", id);
        } else {
            orders.remove(id);
            return error(400, "支付方式不支持");
        }
        String encoded = Base64.getEncoder().encodeToString(reply.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        answer.addProperty("content", encoded);
        answer.addProperty("sign", sign(encoded));
        return answer.toString();
    }

    private static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(HMAC_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
