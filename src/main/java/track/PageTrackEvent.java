/*
 * Reports a page or action event to LogManager as a TRACK log tagged with pageName. track picks
 * the required key list for the page name, adds each missing key with an empty value to the
 * event's own params, and enqueues those params as JSON. Names outside the known set are sent with
 * their params unchanged.
 */
package track;

import androidx.collection.ArrayMap;

import analytics.LogManager;

import com.velviria.lamandys.liba_datapick.enums.LogType;

import org.json.JSONObject;

public class PageTrackEvent extends EventParams {

    // 上报页面定义

    public static final String[] REGISTER_KEYS = new String[]{
            // 注册方式
            "$regist_way",
    };

    /**
     * An empty list means no padding, so such events carry only the params set with putParam.
     */
    public static final String[] EDIT_PROFILE_KEYS = new String[]{};

    public static final String[] LOGIN_KEYS = new String[]{
            // 登录方式
            "$login_way",
    };

    public static final String[] LOGOUT_KEYS = new String[]{};

    public static final String[] SCAN_KEYS = new String[]{
            // 页面标题
            "$title",
            // 页面地址
            "$url",
            // 停留时长
            "$scan_time",
    };

    public static final String[] PAY_KEYS = new String[]{
            // 商品名称
            "$goods_name",
            // 支付结果
            "$pay_result",
            // 支付方式
            "$pay_way",
            // 支付金额
            "$pay_price",
    };

    /**
     * Holds the same names as ORDER_DETAIL_KEYS, so $PayDetail and $OrderDetail are padded alike.
     */
    public static final String[] PAY_DETAIL_KEYS = new String[]{
            // 订单号
            "$order_id",
            // 商品名称
            "$goods_name",
            // 商品价格
            "$goods_price",
            // 商品数量
            "$goods_amount",
    };

    public static final String[] CLICK_KEYS = new String[]{
            // 点击的模块
            "$module",
    };

    public static final String[] END_APP_KEYS = new String[]{
            // 退出页面名称
            "$leave_page",
    };

    public static final String[] START_APP_KEYS = new String[]{
            // 启动方式
            "$start_way",
    };

    public static final String[] FRONT_APP_KEYS = new String[]{};

    public static final String[] BACK_APP_KEYS = new String[]{
            // 离开页面名称
            "$leave_page",
    };

    public static final String[] ORDER_KEYS = new String[]{
            // 订单号
            "$order_id",
            // 商品名称
            "$goods_name",
            // 订单金额
            "$order_price",
    };

    public static final String[] ORDER_DETAIL_KEYS = new String[]{
            // 订单号
            "$order_id",
            // 商品名称
            "$goods_name",
            // 商品价格
            "$goods_price",
            // 商品数量
            "$goods_amount",
    };

    // 页面名称
    public String pageName;

    /**
     * pageName must be set before track, since a switch on a null String throws
     * NullPointerException.
     */
    public final void track() {

        String[] pageKeys = null;

        // 路由地址检测
        switch (pageName) {
            case "$Regist":
                pageKeys = REGISTER_KEYS;
                break;
            case "$EditProfile":
                pageKeys = EDIT_PROFILE_KEYS;
                break;
            case "$Login":
                pageKeys = LOGIN_KEYS;
                break;
            case "$Logout":
                pageKeys = LOGOUT_KEYS;
                break;
            case "$Scan":
                pageKeys = SCAN_KEYS;
                break;
            case "$Pay":
                pageKeys = PAY_KEYS;
                break;
            case "$PayDetail":
                pageKeys = PAY_DETAIL_KEYS;
                break;
            case "$Click":
                pageKeys = CLICK_KEYS;
                break;
            case "$EndApp":
                pageKeys = END_APP_KEYS;
                break;
            case "$StartApp":
                pageKeys = START_APP_KEYS;
                break;
            case "$FrontApp":
                pageKeys = FRONT_APP_KEYS;
                break;
            case "$BackApp":
                pageKeys = BACK_APP_KEYS;
                break;
            case "$Order":
                pageKeys = ORDER_KEYS;
                break;
            case "$OrderDetail":
                pageKeys = ORDER_DETAIL_KEYS;
                break;
            // Unknown names leave pageKeys null, so padding is skipped but the event is still
            // sent.
            default:
                break;
        }

        // This is the event's own map, not a copy, so padding stays in params after track returns
        // and a second call sends the same keys.
        ArrayMap<String, String> pageParams = params;

        // 检查字段合法性
        if (pageKeys != null && pageKeys.length > 0) {

            for (String pageKey : pageKeys) {

                // Keys that already hold a value, even an empty one, are left as they are. For
                // $Login with no params, the JSON becomes {"$login_way":""}.
                if (!pageParams.containsKey(pageKey)) {

                    pageParams.put(pageKey, "");
                }
            }
        }

        LogManager logManager = LogManager.getInstance();
        JSONObject json = new JSONObject(pageParams);
        try {
            // pageName travels as a separate argument next to the JSON. Enqueue failures are
            // printed rather than thrown to the caller.
            logManager.enqueueLog(null, LogType.TRACK, pageName, json, "track");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
