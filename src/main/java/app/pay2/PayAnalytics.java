/*
 * Sends payment-module analytics events. Each method fills an insertion-ordered map of parameters,
 * copies it into a PageTrackEvent with a fixed page name, and calls track. Any Exception,
 * including one raised while building the parameters, is caught and dropped, so a tracking failure
 * does not reach the payment flow.
 */
package app.pay2;

import androidx.fragment.app.FragmentActivity;

import analytics.LogManager;
import track.PageTrackEvent;
import app.support.AnalyticsConfig;
import settings.AppSettings;

import com.talvavan.pay.model.CouponModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付模块统计埋点.
 */
public final class PayAnalytics {

    /**
     * 支付页的点击事件通用埋点.
     *
     * @param event 事件 key
     * @param tag   事件 tag
     */
    public static void trackClick(String event, String tag) {
        try {
            LogManager.getInstance().getClass();
            Map<String, String> map = new LinkedHashMap<String, String>();
            // The module label goes in first, then the caller's event key mapped to its tag, for
            // example V3_Pay_GoBack mapped to 取消.
            map.put("$module", "支付模块");
            map.put(event, tag);
            if (com.google.gson.internal.AppContext.context != null) {
                AppSettings settings = AppSettings.DebugConfig.config;
            }
            PageTrackEvent clickEvent = new PageTrackEvent();
            clickEvent.pageName = "$Click";
            for (Map.Entry<String, String> entry : map.entrySet()) {
                clickEvent.putParam(entry.getKey(), entry.getValue());
            }
            map.clear();
            clickEvent.track();
        } catch (Exception e) {
            // 埋点异常不影响主流程
        }
    }

    /**
     * 优惠券使用的埋点.
     *
     * @param activity 当前 Activity，用于获取渠道号
     * @param couponModel 选中的优惠券
     * @param saveAmount 优惠券金额字符串
     */
    public static void trackCouponEmploy(FragmentActivity activity,
                                         CouponModel couponModel,
                                         String saveAmount) {
        try {
            LogManager.getInstance().getClass();
            Map<String, String> map = new LinkedHashMap<String, String>();
            // This reads the first module scope. An empty scope list throws, the catch swallows
            // it, and no coupon event is sent.
            map.put("coupon_id", ((CouponModel.ModuleScopesModel) couponModel.getModuleScopes().get(0)).getModuleCode());
            map.put("coupon_name", couponModel.getName());
            // Any type other than discount, including random, is labelled as a full-reduction
            // coupon.
            map.put("coupon_type", couponModel.getType().equals("discount") ? "折扣券" : "满减券");
            map.put("coupon_amount", saveAmount);
            map.put("coupon_channel", AnalyticsConfig.getUmengChannel(activity));
            map.put("coupon_source", "新手优惠券");
            if (com.google.gson.internal.AppContext.context != null) {
                AppSettings settings = AppSettings.DebugConfig.config;
            }
            // Coupon use is tracked under the page name CouponEmploy, separate from the $Click
            // events of trackClick.
            PageTrackEvent customEvent = new PageTrackEvent();
            customEvent.pageName = "CouponEmploy";
            for (Map.Entry<String, String> entry : map.entrySet()) {
                customEvent.putParam(entry.getKey(), entry.getValue());
            }
            map.clear();
            customEvent.track();
        } catch (Exception e) {
            // 埋点异常不影响主流程
        }
    }
}
