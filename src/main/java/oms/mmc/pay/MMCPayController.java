/*
 * Drives one online payment. startPay turns PayIntentParams into an order JSON, whose pay-type
 * code and extra product fields depend on the static currentFlow, and hands it to OrderAsync with
 * a PayResultCallback. Channel outcomes come back through the inner PayListener. It takes order,
 * product and server details from payParams when that is set, and otherwise parses them from the
 * channel's JSON string. Each outcome it reports is posted onto mainHandler, so OnOrderResult runs
 * on that handler's thread. ServiceContent carries the developer's own payload, encoded with
 * ByteCodec for the order and parcelable for passing between components.
 */
package oms.mmc.pay;

import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.n0_2;

import java.util.ArrayList;
import java.util.HashMap;

import codec.ByteCodec;

import oms.mmc.pay.gmpay.GooglePayExtra;

import oms.mmc.util.DeviceUtil;
import oms.mmc.util.LogUtil;

import ordersystem.OrderSystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * <br><br>类作用描述：总控制台
 */
public final class MMCPayController
{

    /**
     * 当前支付的流程
     */
    public static MMCPayFlow currentFlow = MMCPayFlow.NONE;

    /**
     * 支付宝支付的帮助类
     */
    public payhelper.AliPayHelper payHelper;

    /**
     * 订单请求的对象
     */
    public OrderAsync orderAsync;

    /**
     * 内部回调的Handle
     */
    public Handler mainHandler;

    /**
     * 支付服务的启动器
     */
    public pay.alipay.PayCallbackHolder billingClient;

    /**
     * 是否已经初始化的标志
     */
    public boolean initialized;

    /**
     * 支付的参数
     */
    public PayIntentParams payParams;

    /**
     * 支付的回调集合
     */
    public ArrayList pendingOrders;

    /**
     * 结果回调
     */
    public OnOrderResult resultCallback;

    /**
     * 银联支付订单Service启动器
     */
    public app.pay.UnionPayStarter orderService;

    /**
     * 内部的支付监听
     */
    public PayListener payListener;


    /**
     * 分发订单回调
     */
    public static void dispatchOrderCallback(MMCPayController controller, String order, int res) {
        // Hands this controller's pendingOrders list, the order string and the result code to
        // PayOrderUtil.notifyCallbacks. Because it is static, any controller instance can be
        // passed in.
        PayOrderUtil.notifyCallbacks(controller.pendingOrders, order, res);
    }


    //////////////////////////////////////////////// 下面是对外使用的方法   ////////////////////////////////////////////////

    /**
     * 开始支付，无论支付成功还是失败，最后都会从OnOrderResult提供的接口中回调
     *
     * @param activity      上下文
     * @param payIntentParams 支付参数
     */
    public void startPay(FragmentActivity activity, PayIntentParams payIntentParams) {
        // With the flow set to NONE, no order is requested and nothing is posted to
        // resultCallback, so the caller gets no result for this call.
        if (currentFlow == MMCPayFlow.NONE) {
            return;
        }

        // Stored before the order is built because PayListener reads payParams when the channel
        // reports back. A later startPay replaces it, and the callbacks then report the newer
        // parameters.
        this.payParams = payIntentParams;

        String content = null;
        // The five online flows build the same base order JSON from payParams, the device id and
        // the order system. They differ in the fixed pay-type code passed to buildOrderJson and in
        // which extra product fields are added.
        if (currentFlow == MMCPayFlow.ALIPAY) {
            String prizeid = payParams.prizeid;
            String onLineOrderId = payParams.onLineOrderId;
            int orderPlatformId = payParams.orderPlatformid;
            ServiceContent serviceContent = payParams.serviceContent;
            String username = payParams.username;
            String productid = payParams.productid;
            String serverid = payParams.serverid;
            String productName = payParams.productName;
            String productContent = payParams.productContent;

            String imei = DeviceUtil.getDeviceId(activity);
            String ordersystem = OrderSystemUtil.getOrderSystem(activity);
            JSONObject tmp = OrderAsync.buildOrderJson(productid, serverid, orderPlatformId, serviceContent.getContentString(), ordersystem, "1", username,
                    imei, prizeid, onLineOrderId);
            // A failed put is only logged. The order still goes out, without the product name and
            // content keys.
            try {
                tmp.put("alipay_productname", productName);
                tmp.put("alipay_productcontent", productContent);
            } catch (JSONException e) {
                LogUtil.logErrorWithStack("d", "[AliPay] getAlipayOrderContent方法执行出错", e);
            }
            content = tmp.toString();
        } else if (currentFlow == MMCPayFlow.WECHAT) {
            String prizeid = payParams.prizeid;
            String onLineOrderId = payParams.onLineOrderId;
            int orderPlatformId = payParams.orderPlatformid;
            ServiceContent serviceContent = payParams.serviceContent;
            String username = payParams.username;
            String productid = payParams.productid;
            String serverid = payParams.serverid;
            String productName = payParams.productName;
            String productContent = payParams.productContent;
            // Chooses which of two pay-type codes WECHAT passes to buildOrderJson.
            boolean isWxPayV3 = payParams.isWxPayV3;

            String parseServiceContent = serviceContent.getContentString();
            String imei = DeviceUtil.getDeviceId(activity);
            String ordersystem = OrderSystemUtil.getOrderSystem(activity);
            JSONObject tmp = OrderAsync.buildOrderJson(productid, serverid, orderPlatformId, parseServiceContent, ordersystem, isWxPayV3 ? "8" : "6",
                    username, imei, prizeid, onLineOrderId);

            try {
                tmp.put("wx_productname", productName);
                tmp.put("wx_productcontent", productContent);
            } catch (JSONException e) {
                LogUtil.logErrorWithStack("c", "[WXPay] getWXOrderContent方法执行出错", e);
            }
            content = tmp.toString();
        } else if (currentFlow == MMCPayFlow.UNIONPAY) {
            // UNIONPAY, like BRARATRA below, adds no product name or content, unlike ALIPAY and
            // WECHAT.
            String prizeid = payParams.prizeid;
            String onLineOrderId = payParams.onLineOrderId;
            int orderPlatformId = payParams.orderPlatformid;
            ServiceContent serviceContent = payParams.serviceContent;
            String username = payParams.username;
            String productid = payParams.productid;
            String serverid = payParams.serverid;

            String imei = DeviceUtil.getDeviceId(activity);
            String ordersystem = OrderSystemUtil.getOrderSystem(activity);
            JSONObject tmp = OrderAsync.buildOrderJson(productid, serverid, orderPlatformId, serviceContent.getContentString(), ordersystem, "7", username, imei, prizeid, onLineOrderId);
            content = tmp.toString();
        } else if (currentFlow == MMCPayFlow.BRARATRA) {
            String prizeid = payParams.prizeid;
            String onLineOrderId = payParams.onLineOrderId;
            int orderPlatformId = payParams.orderPlatformid;
            ServiceContent serviceContent = payParams.serviceContent;
            String username = payParams.username;
            String productid = payParams.productid;
            String serverid = payParams.serverid;

            String imei = DeviceUtil.getDeviceId(activity);
            String ordersystem = OrderSystemUtil.getOrderSystem(activity);
            JSONObject tmp = OrderAsync.buildOrderJson(productid, serverid, orderPlatformId, serviceContent.getContentString(), ordersystem, "5", username, imei, prizeid, onLineOrderId);
            content = tmp.toString();
        } else if (currentFlow == MMCPayFlow.MMPAY) {
            String prizeid = payParams.prizeid;
            ServiceContent serviceContent = payParams.serviceContent;
            String username = payParams.username;
            String productid = payParams.productid;
            String serverid = payParams.serverid;

            String imei = DeviceUtil.getDeviceId(activity);
            String ordersystem = OrderSystemUtil.getOrderSystem(activity);
            // MMPAY ignores orderPlatformid and onLineOrderId from payParams. It passes a fixed
            // platform id of 1 and a null online order id.
            JSONObject tmp = OrderAsync.buildOrderJson(productid, serverid, 1, serviceContent.getContentString(), ordersystem, "3", username, imei, prizeid, null);
            content = tmp.toString();
        }

        // content stays null only when currentFlow matches none of the branches. The failure is
        // then posted with every field null.
        if (TextUtils.isEmpty(content)) {
            postPayFailure(null, null, null, null);
            return;
        }

        // Logs the developer's raw content, not the encoded string that went into the order JSON.
        LogUtil.logInfo("MMCPayController", "[PAY] [Order] [Add] 支付第一步请求添加订单时候开发者生成的ServiceContent内容:\n" + payParams.serviceContent.getContent());

        // The order request and its callback get the same content string. The callback is also
        // built with this controller and the activity.
        PayResultCallback callback = new PayResultCallback(this, activity, content);
        orderAsync.requestOrder(activity, content, callback);
    }

    /**
     * 获取支付的帮助类，第一次调用时创建
     */
    public final payhelper.AliPayHelper getPayHelper(FragmentActivity activity) {
        // Created on the first call and reused afterwards, so it stays bound to the activity
        // passed the first time, even when later calls pass a different one.
        if (payHelper == null) {
            payhelper.AliPayHelper helper = new payhelper.AliPayHelper();
            helper.activity = activity;
            helper.listener = payListener;
            helper.payApi = app.pay2.WxPayHelper.createWxApi(activity, n0_2.a(activity));
            // The registry is a shared singleton. Its activity and callback fields are overwritten
            // here with this helper's AliPayCallback, once per controller, on the call that
            // creates the helper.
            pay.wx.WxPayCallbackHolder registry = pay.wx.WxPayCallbackHolder.SingletonHolder.instance;
            payhelper.AliPayHelper.AliPayCallback callback = helper.new AliPayCallback(helper);
            registry.activity = activity;
            registry.callback = callback;
            payHelper = helper;
        }
        return payHelper;
    }

    //////////////////////////////////////////////// 下面是结果回调相关 ////////////////////////////////////////////////

    /**
     * 支付失败
     */
    public final void postPayFailure(final String orderid, final String productid, final String serverid, final ServiceContent serviceContent) {
        // PayFailureTask runs on mainHandler's thread. mainHandler must be assigned before any
        // result is posted, or this call throws a NullPointerException.
        mainHandler.post(new PayFailureTask(this, orderid, productid, serverid, serviceContent));
    }

    /**
     * 取消支付
     */
    public final void postPayCancel(final String orderid, final String productid, final String serverid, final ServiceContent serviceContent) {
        // Cancel is delivered through an inline Runnable on the same handler, not through a task
        // class like success and failure.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Without a registered resultCallback, the cancel is dropped.
                if (resultCallback == null) {
                    return;
                }

                // Only an OnOrderResult2 receives the order id. A plain OnOrderResult gets the
                // three-argument overload, and orderid is not passed on.
                if (resultCallback instanceof OnOrderResult2) {
                    ((OnOrderResult2) resultCallback).onPayCancel(orderid, productid, serverid, serviceContent);
                } else {
                    resultCallback.onPayCancel(productid, serverid, serviceContent);
                }
            }
        });
    }


    //////////////////////////////////////////////// 类型说明 //////////////////////////////////////////////////////////

    /**
     * 支付类型
     */
    public enum MMCPayFlow {
        /**
         * 支付宝
         */
        ALIPAY,

        /**
         * 微信
         */
        WECHAT,

        /**
         * 银联
         */
        UNIONPAY,

        /**
         * GooglePlay
         */
        BRARATRA,

        /**
         * MM中心支付
         */
        MMPAY,

        /**
         * 不支持联网支付，只支持离线支付
         */
        NONE,
    }

    /**
     * 获取开发者提供的服务器信息后解析出来的对象，这里包含开发者自己创建的一个JSONObject
     */
    public static class ServiceContent implements Parcelable
    {
        /**
         * Stored next to content. Both go into the encoded string and into the parcel.
         */
        private int version;
        private String content;

        public ServiceContent(int version, String content) {
            this.version = version;
            this.content = content;
        }

        /**
         * 转为编码后的String
         */
        public final String getContentString() {
            // Example: version 2 and content "abc" give the JSON text
            // {"version":2,"content":"abc"}, whose bytes ByteCodec then encodes.
            JSONObject json = new JSONObject();
            try {
                json.put("version", version);
                json.put("content", content);
            } catch (JSONException e) {
                LogUtil.logErrorWithStack("MMCPayController", "getContentString执行出错", e);
            }
            byte[] bytes = json.toString().getBytes();
            return ByteCodec.encode(bytes, bytes.length);
        }

        public final String getContent() {
            return content;
        }

        /**
         * 由String转为ServiceContent
         */
        public static ServiceContent parse(String serviceContent) {
            // Reverses getContentString: it decodes the string, reads it as UTF-8 JSON and takes
            // version and content. Any exception, such as undecodable input, non-JSON text or a
            // missing key, is logged and yields null, so callers must check the result.
            try {
                String tmp = new String(ByteCodec.decode(serviceContent), "UTF-8");
                JSONObject json = new JSONObject(tmp);
                int version = json.getInt("version");
                String content = json.getString("content");
                ServiceContent sc = new ServiceContent(version, content);
                return sc;
            } catch (Exception e) {
                LogUtil.logErrorWithStack("MMCPayController", "parseServiceContent执行出错", e);
            }
            return null;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            // The write order, int then string, must match the reads in the Parcel constructor
            // that CREATOR uses.
            dest.writeInt(this.version);
            dest.writeString(this.content);
        }

        public ServiceContent(Parcel in) {
            this.version = in.readInt();
            this.content = in.readString();
        }

        public static final Parcelable.Creator<ServiceContent> CREATOR = new Parcelable.Creator<ServiceContent>() {
            @Override
            public ServiceContent createFromParcel(Parcel source) {
                return new ServiceContent(source);
            }

            @Override
            public ServiceContent[] newArray(int size) {
                return new ServiceContent[size];
            }
        };
    }

    /**
     * 支付结果的回调
     *
     */
    public interface OnOrderResult
    {

        /**
         * 支付成功
         *
         * @param productid      支付的产品ID
         * @param serverid       区服ID
         * @param serviceContent 支付之前配置的开发者自己创建的JSONObject
         */
        void onPaySuccessed(String productid, String serverid, ServiceContent serviceContent);

        /**
         * 支付失败
         *
         * @param productid      支付的产品ID
         * @param serverid       区服ID
         * @param serviceContent 支付之前配置的开发者自己创建的JSONObject
         */
        void onPayFailture(String productid, String serverid, ServiceContent serviceContent);

        /**
         * 取消支付
         *
         * @param productid      支付的产品ID
         * @param serverid       区服ID
         * @param serviceContent 支付之前配置的开发者自己创建的JSONObject
         */
        void onPayCancel(String productid, String serverid, ServiceContent serviceContent);
    }

    /**
     * 这个回调是在OnOrderResult上面的扩充，主要是用来获取订单ID的
     *
     */
    public interface OnOrderResult2 extends OnOrderResult
    {

        /**
         * 支付成功
         *
         * @param orderid        订单ID
         * @param productid      支付的产品ID
         * @param serverid       区服ID
         * @param serviceContent 支付之前配置的开发者自己创建的JSONObject
         */
        void onPaySuccessed(String orderid, String productid, String serverid, ServiceContent serviceContent);

        /**
         * 取消支付
         *
         * @param orderid        订单ID
         * @param productid      支付的产品ID
         * @param serverid       区服ID
         * @param serviceContent 支付之前配置的开发者自己创建的JSONObject
         */
        void onPayCancel(String orderid, String productid, String serverid, ServiceContent serviceContent);

        /**
         * 支付失败
         *
         * @param orderid        订单ID
         * @param productid      支付的产品ID
         * @param serverid       区服ID
         * @param serviceContent 支付之前配置的开发者自己创建的JSONObject
         */
        void onPayFailture(String orderid, String productid, String serverid, ServiceContent serviceContent);
    }


    //////////////////////////////////////////////// 内部类 //////////////////////////////////////////////////////////

    /**
     * 订单请求的回调
     */
    public interface OnOrderCallBack
    {
        /**
         * Carries an order string and an integer result code, the same pair that
         * dispatchOrderCallback passes on.
         */
        void callback(String order, int res);
    }

    /**
     * Receives channel events for this controller. Only the success, cancel, failure and
     * onBraraTraSuccessed methods act; the others have empty bodies.
     */
    public final class PayListener implements OnMMCPayListener
    {
        @Override
        public void onInitFinished() {

        }

        @Override
        public void onQueryFinish(String s, HashMap<String, Object> hashMap) {

        }

        @Override
        public void onPaySuccessed(String s) {
            // With no payParams, success is reported only when s is non-empty and
            // GooglePayExtra.fromJson returns an object. Otherwise nothing is posted.
            if (payParams == null) {
                if (!TextUtils.isEmpty(s)) {
                    GooglePayExtra extra = GooglePayExtra.fromJson(s);
                    if(extra != null) {
                        String orderid = extra.getOrderId();
                        String productid = extra.getProductId();
                        String serverid = extra.getServiceId();
                        ServiceContent serviceContent = extra.getServiceContent();

                        mainHandler.post(new PaySuccessTask(MMCPayController.this, orderid, productid, serverid, serviceContent));
                    }
                }
            } else {
                // Order id precedence: payParams.orderId if it is non-empty, else the order id
                // parsed from s, else s itself when fromJson returns null.
                final String orderid;
                if (!TextUtils.isEmpty(payParams.orderId)) {
                    orderid = payParams.orderId;
                } else {
                    GooglePayExtra extra = GooglePayExtra.fromJson(s);
                    orderid = extra != null ? extra.getOrderId() : s;
                }
                // In this branch, product, server and service content come from payParams, never
                // from s.
                String productid = payParams.productid;
                String serverid = payParams.serverid;
                ServiceContent serviceContent = payParams.serviceContent;
                mainHandler.post(new PaySuccessTask(MMCPayController.this, orderid, productid, serverid, serviceContent));
            }
        }

        @Override
        public void onPayCancel(String s) {
            // With no payParams there are three cases. An empty s reports every field as null. An
            // s that fromJson rejects is passed as the order id, with the other fields null.
            // Otherwise the parsed fields are reported.
            if (payParams == null) {
                if (TextUtils.isEmpty(s)) {
                    postPayCancel(null, null, null, null);
                } else {
                    GooglePayExtra extra = GooglePayExtra.fromJson(s);
                    if (extra == null) {
                        postPayCancel(s, null, null, null);
                    } else {
                        String orderid = extra.getOrderId();
                        String productid = extra.getProductId();
                        String serverid = extra.getServiceId();
                        ServiceContent serviceContent = extra.getServiceContent();
                        postPayCancel(orderid, productid, serverid, serviceContent);
                    }
                }
            } else {
                // payParams.orderId is used as it is, even when empty, unlike the success path,
                // which falls back to s.
                final String orderid = payParams.orderId;
                String productid = payParams.productid;
                String serverid = payParams.serverid;
                ServiceContent serviceContent = payParams.serviceContent;
                postPayCancel(orderid, productid, serverid, serviceContent);
            }
        }

        @Override
        public void onPayFailture(String s, String errorCode) {
            // Resolves its fields like onPayCancel. errorCode is not passed on, so result
            // callbacks never see it.
            if (payParams == null) {
                if (TextUtils.isEmpty(s)) {
                    postPayFailure(null, null, null, null);
                } else {
                    GooglePayExtra extra = GooglePayExtra.fromJson(s);
                    if (extra == null) {
                        postPayFailure(s, null, null, null);
                    } else {
                        String orderid = extra.getOrderId();
                        String productid = extra.getProductId();
                        String serverid = extra.getServiceId();
                        ServiceContent serviceContent = extra.getServiceContent();
                        postPayFailure(orderid, productid, serverid, serviceContent);
                    }
                }
            } else {
                final String orderid = payParams.orderId;
                String productid = payParams.productid;
                String serverid = payParams.serverid;
                ServiceContent serviceContent = payParams.serviceContent;
                postPayFailure(orderid, productid, serverid, serviceContent);
            }
        }

        @Override
        public void onInitFinish(String s) {

        }

        @Override
        public void onUnsubscribeFinish(String s) {

        }

        @Override
        public void onBillingFinish(String productKey, HashMap<String, Object> extras) {

        }

        @Override
        public void onBeforeDownload() {

        }

        @Override
        public void onAfterDownload() {

        }

        @Override
        public void onBeforeApply() {

        }

        @Override
        public void onAfterApply() {

        }

        @Override
        public void onBraraTraSuccessed(final String orderID, final int zoneId, final String productKey, final String roleInGame) {
            // Without payParams, the order is sent with no result listener and success is reported
            // at once. orderID then goes through onPaySuccessed's JSON parsing.
            if(payParams == null) {
                orderAsync.sendGooglePayOrder(orderID, zoneId, productKey, roleInGame, null);
                onPaySuccessed(orderID);
                return;
            }

            // With an online order id, success waits for sendGooglePayOrder's result. A false
            // result reports failure with code "50000", which onPayFailture does not forward.
            if(!TextUtils.isEmpty(payParams.onLineOrderId)) {
                orderAsync.sendGooglePayOrder(orderID, zoneId, productKey, roleInGame, new OrderAsync.OnGmResultListener() {
                    @Override
                    public void sendResultSuccess(boolean success) {
                        if(success) {
                            onPaySuccessed(orderID);
                        } else {
                            onPayFailture(orderID, "50000");
                        }
                    }
                });
            } else {
                // Without an online order id, the send is not awaited and success is reported
                // immediately.
                orderAsync.sendGooglePayOrder(orderID, zoneId, productKey, roleInGame, null);
                onPaySuccessed(orderID);
            }
        }
    }
}
