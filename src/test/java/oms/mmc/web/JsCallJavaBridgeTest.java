/*
 * Exercises the JavaScript bridge of WebBrowserActivity under Robolectric. Methods of the
 * lingjiWebApp object are called directly, and MMCWKEventClient.postMessage is given JSON naming a
 * method, its params and a callback id. Each answer is checked both as the returned string and as
 * the javascript: URL the activity loads last, in the shape built by callback(). Host settings
 * reach the activity through WebIntentParams, written field by field into a Parcel, and the gm,
 * huawei and pay-version fields choose the pay route. Pay results are fed back with receiveResult
 * and recorded by PayRecorder, while the Huawei cases create and mark orders through PayTestServer
 * and OrderRoutes.
 */
package oms.mmc.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.webkit.WebView;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.PayTestServer;
import com.talvavan.pay.model.PayParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.fragment.click.BraraTraFlow;
import hmspay.HmsPayFlow;
import oms.mmc.app.WebBrowserActivity;
import oms.mmc.pay.MMCPayActivity;
import oms.mmc.pay.MMCPayFragment;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.util.DeviceUtil;
import oms.mmc.util.PackageUtil;
import oms.mmc.versionhelper.VersionPayListener;
import stubserver.OrderRoutes;

/**
 * The page's bridge in WebBrowserActivity: what a page calls as lingjiWebApp.X(...) or MMCWKEventClient.postMessage(...).
 */
@RunWith(RobolectricTestRunner.class)
public class JsCallJavaBridgeTest {

    private static final long BIRTHDAY = 631152000000L; // 1990-01-01 00:00 UTC

    /** Params as a host app hands them in the intent (their parcel: the user and pay fields have no setters). */
    static WebIntentParams hostParams(boolean gm, boolean huawei, String productId, int payVersion) {
        // Writes must follow exactly the order and types that the WebIntentParams parcel
        // constructor reads; one field out of place shifts every later read. The first two bytes
        // are the gm and huawei flags from the arguments.
        Parcel p = Parcel.obtain();
        p.writeByte((byte) (gm ? 1 : 0));
        p.writeByte((byte) (huawei ? 1 : 0));
        p.writeString("https://h5.example/pay.html");
        p.writeString("200");
        p.writeString("MMCSDK");
        p.writeString("测算");
        // This product id appears later in pluginid, for example "10@" followed by the package
        // name.
        p.writeString(productId);
        p.writeByte((byte) 1);
        p.writeString("测算");
        // The name and birthday written here are what getUserInfo returns: the name as is and the
        // birthday divided by 1000.
        p.writeString("张三");
        p.writeLong(BIRTHDAY);
        p.writeString("a@h5.example");
        p.writeInt(1);
        p.writeString(null);
        p.writeStringArray(null);
        p.writeString(null);
        p.writeString(null);
        p.writeInt(0);
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeParcelable(null, 0);
        p.writeByte((byte) 1);
        p.writeByte((byte) 1);
        p.writeByte((byte) 1);
        p.writeByte((byte) 0);
        p.writeString(null);
        // "u1", "b1" and "0101001" come back from PayParams as user id, coupon app id and coupon
        // rule in onlinePayStartsPayActivityWithOrderAndCoupon, and payVersion picks PayActivity
        // (3) or MMCPayActivity (1).
        p.writeString("u1");
        p.writeInt(payVersion);
        p.writeString("b1");
        p.writeString("0101001");
        // Rewinds to the start, otherwise createFromParcel would read from the end of the written
        // data.
        p.setDataPosition(0);
        WebIntentParams params = WebIntentParams.CREATOR.createFromParcel(p);
        p.recycle();
        return params;
    }

    static WebBrowserActivity open(WebIntentParams params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class)
                .putExtra(WebIntentParams.COM_MMC_WEB_INTENT_PARAMS, params);
        // setup runs the create, start and resume steps; idling the main looper then runs work
        // posted during startup before a test touches the WebView.
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String lastUrl(WebBrowserActivity activity) {
        // Bridge answers are delivered by loading javascript: URLs into the WebView, so the last
        // loaded URL holds the most recent answer.
        return shadowOf(activity.browserFragment.webView).getLastLoadedUrl();
    }

    private static String callback(String name, String data) throws Exception {
        // The data is put in as a string, so it is quoted and escaped inside the JSON;
        // callback("cb7", "{}") gives javascript:cb7('{"status":1,"data":"{}"}').
        return "javascript:" + name + "('" + new JSONObject().put("status", 1).put("data", data) + "')";
    }

    @Test
    public void infoCallsAnswerThePageDirectlyAndThroughPostMessage() throws Exception {
        WebBrowserActivity activity = open(hostParams(false, false, "10", 3));
        WebView webView = activity.browserFragment.webView;
        MMCJsCallJava js = (MMCJsCallJava) shadowOf(webView).getJavascriptInterface("lingjiWebApp");
        String version = PackageUtil.getVersionName(activity);

        // The same JSON string is returned to the caller and passed as data to the named callback.
        String common = js.MMCGetCommonParams("onCommon");
        assertEquals(new JSONObject().put("appversion", version).toString(), common);
        assertEquals(callback("onCommon", common), lastUrl(activity));

        JSONObject app = new JSONObject(js.getAppInfo("onApp"));
        assertEquals("10@" + activity.getPackageName(), app.getString("pluginid"));
        assertEquals(PackageUtil.getAppName(activity), app.getString("appname"));
        assertEquals(version, app.opt("appversion"));

        JSONObject device = new JSONObject(js.getDeviceInfo("onDevice"));
        assertEquals(DeviceUtil.getDeviceId(activity), device.getString("udid"));
        assertEquals(Build.MODEL, device.getString("module"));
        // The device info reports platform as the string "2".
        assertEquals("2", device.getString("platform"));
        assertEquals(callback("onDevice", device.toString()), lastUrl(activity));

        JSONObject user = new JSONObject(js.getUserInfo("onUser"));
        assertEquals("张三", user.getString("name"));
        // Seconds rather than milliseconds: 631152000000 / 1000 = 631152000.
        assertEquals(BIRTHDAY / 1000, user.getLong("birthday"));
        assertEquals(1, user.getInt("sex"));
        // getLastUserInfoFromApp sends the birthday as text, year-month-day followed by a dash and
        // more.
        assertTrue(new JSONObject(js.getLastUserInfoFromApp()).getString("birthday").startsWith("1990-01-01-"));

        MMCJsCallJavaV2 v2 = (MMCJsCallJavaV2) shadowOf(webView).getJavascriptInterface("MMCWKEventClient");
        // postMessage chooses the handler from methodName and answers to the callback named by
        // callBackID; the answer is posted to the main looper, so the test idles before reading
        // the URL.
        v2.postMessage("{\"methodName\":\"getAppInfo\",\"params\":{},\"callBackID\":\"cb7\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(callback("cb7", app.toString()), lastUrl(activity));
        // Leaving out params still reaches getUserInfo.
        v2.postMessage("{\"methodName\":\"getUserInfo\",\"callBackID\":\"cb8\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(callback("cb8", user.toString()), lastUrl(activity));
    }

    @Test
    public void onlineUserInfoIsStoredAndReturnedForItsTypeAndName() throws Exception {
        WebBrowserActivity activity = open(hostParams(false, false, "10", 3));
        MMCJsCallJava js = (MMCJsCallJava) shadowOf(activity.browserFragment.webView).getJavascriptInterface("lingjiWebApp");
        // Two records of the same userType that differ in cesuanName and cesuanType, so a lookup
        // shows which one it picked.
        js.MMCOnlineUserInfo("{\"userType\":3,\"email\":\"a@h5.example\",\"orderId\":\"A10-1\",\"cesuanName\":\"八字\",\"cesuanType\":\"bz\"}");
        js.MMCOnlineUserInfo("{\"userType\":3,\"email\":\"b@h5.example\",\"orderId\":\"A10-2\",\"cesuanName\":\"姓名\",\"cesuanType\":\"xm\"}");
        ShadowLooper.idleMainLooper();

        String stored = js.MMCOnlineGetUserInfo("{\"userType\":3,\"cesuanName\":\"八字\"}");
        assertTrue(stored, stored.contains("\"orderId\":\"A10-1\""));
        assertTrue(stored.contains("a@h5.example"));
        assertFalse(stored.contains("A10-2"));

        MMCJsCallJavaV2 v2 = (MMCJsCallJavaV2) shadowOf(activity.browserFragment.webView).getJavascriptInterface("MMCWKEventClient");
        // Here params is a JSON string holding escaped JSON rather than a nested object, and the
        // lookup is by cesuanType, which picks the second record.
        v2.postMessage("{\"methodName\":\"MMCOnlineGetUserInfo\",\"params\":\"{\\\"userType\\\":3,\\\"cesuanType\\\":\\\"xm\\\"}\",\"callBackID\":\"cb9\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(lastUrl(activity).startsWith("javascript:cb9("));
        assertTrue(lastUrl(activity).contains("A10-2"));
    }

    @Test
    public void apostropheInReturnedDataStaysInsideTheCallbackString() throws Exception {
        WebBrowserActivity activity = open(hostParams(false, false, "10", 3));
        MMCJsCallJava js = (MMCJsCallJava) shadowOf(activity.browserFragment.webView).getJavascriptInterface("lingjiWebApp");
        js.MMCOnlineUserInfo("{\"userType\":3,\"email\":\"o'brien@h5.example\",\"orderId\":\"A10-3\",\"cesuanName\":\"八字\",\"cesuanType\":\"bz\"}");
        ShadowLooper.idleMainLooper();

        String stored = js.MMCOnlineGetUserInfo("{\"userType\":3,\"cesuanName\":\"八字\"}", "onStored");
        assertTrue(stored, stored.contains("o'brien@h5.example"));
        // The answer is wrapped in single quotes inside the javascript: URL, so the apostrophe
        // must appear as \' to stay inside the string literal; the expected URL differs from
        // callback() only there.
        assertEquals(callback("onStored", stored).replace("o'brien", "o\\'brien"), lastUrl(activity));
    }

    /**
     * Appends one word per pay callback, so a test can compare the whole sequence and order of
     * results.
     */
    static final class PayRecorder implements VersionPayListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onPayFailture() {
            calls.add("failure");
        }

        @Override
        public void onPaySuccess(String productId) {
            calls.add("success");
        }

        @Override
        public void onPayCancel() {
            calls.add("cancel");
        }
    }

    @Test
    public void onlinePayStartsPayActivityWithOrderAndCoupon() throws Exception {
        WebBrowserActivity activity = open(hostParams(false, false, "10", 3));
        MMCJsCallJava js = (MMCJsCallJava) shadowOf(activity.browserFragment.webView).getJavascriptInterface("lingjiWebApp");
        js.MMCOnlinePay("{\"order_id\":\"O-1\",\"pay_point\":\"P-1\",\"order_platform_id\":\"1\"}");
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
        // Started for a result with the PayParams request code, so the answer comes back through
        // the activity's result handling.
        assertEquals(PayParams.COM_MMC_PAY_INTENT_REQ_CODE, started.requestCode);
        // On this route the extra is a Serializable PayParams under this key.
        PayParams pay = (PayParams) started.intent.getSerializableExtra("com_velviria_pay_intent_params");
        assertEquals("O-1", pay.getOrderId());
        assertEquals("u1", pay.getUserId());
        assertTrue(pay.isUseCoupon());
        assertEquals("b1", pay.getCouponAppId());
        assertEquals("0101001", pay.getCouponRule());

        // PayActivity answers RESULT_OK with its PayParams; the fragment's pay handling reads PayIntentParams only
        PayRecorder recorder = new PayRecorder();
        // Replaces the listener on the fragment's pay callback, so the recorder is the only one
        // that sees results.
        activity.browserFragment.payResultCallback.payListener = recorder;
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("com_velviria_pay_intent_params", pay));
        // The single OK result produces exactly one callback.
        assertEquals(List.of("failure"), recorder.calls);
    }

    @Test
    public void payVersionOneStartsMMCPayActivityWhoseResultCodesReachTheFragment() throws Exception {
        // Pay version 1 sends the same bridge call to MMCPayActivity instead of PayActivity.
        WebBrowserActivity activity = open(hostParams(false, false, "10", 1));
        MMCJsCallJava js = (MMCJsCallJava) shadowOf(activity.browserFragment.webView).getJavascriptInterface("lingjiWebApp");
        js.MMCOnlinePay("{\"order_id\":\"O-2\",\"pay_point\":\"P-2\"}");
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MMCPayActivity.class.getName(), started.intent.getComponent().getClassName());
        PayIntentParams pay = started.intent.getParcelableExtra("com_velviria_pay_intent_params");
        assertEquals("O-2", pay.onLineOrderId);
        assertEquals("P-2", pay.onLineServerId);
        // The consumable SKU is "online_" followed by the pay point.
        assertArrayEquals(new String[]{"online_P-2"}, pay.consumableSkus);

        PayRecorder recorder = new PayRecorder();
        activity.browserFragment.payResultCallback.payListener = recorder;
        int[] codes = {MMCPayFragment.RESULT_PAY_SUCCESS, MMCPayFragment.RESULT_PAY_FAILURE, MMCPayFragment.RESULT_PAY_CANCEL};
        for (int code : codes) {
            // A new pay screen is built for each code because finishWithResult finishes it; every
            // round reuses the original request intent.
            MMCPayActivity payScreen = Robolectric.buildActivity(MMCPayActivity.class, started.intent).setup().get();
            payScreen.fragment.finishWithResult(code);
            assertTrue(payScreen.isFinishing());
            // Forwards the result code and intent exactly as the pay screen set them.
            shadowOf(activity).receiveResult(started.intent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        }
        // One callback per code, in the order the codes were sent.
        assertEquals(List.of("success", "failure", "cancel"), recorder.calls);
    }

    @Test
    public void gmAndHuaweiSettingsStartTheirFlows() throws Exception {
        PayTestServer.start();
        // The gm flag is on, so MMCOnlinePay hands the order to the GM flow.
        WebBrowserActivity gm = open(hostParams(true, false, OrderRoutes.APP_OVERSEA, 3));
        MMCJsCallJava js = (MMCJsCallJava) shadowOf(gm.browserFragment.webView).getJavascriptInterface("lingjiWebApp");
        String googleOrder = OrderRoutes.createOrder("u1", OrderRoutes.PRODUCT_GOOGLE);
        js.MMCOnlinePay("{\"order_id\":\"" + googleOrder + "\",\"pay_point\":\"P-3\"}");
        ShadowLooper.idleMainLooper();
        // The flow is a singleton, so its fields show what the bridge passed in.
        BraraTraFlow google = BraraTraFlow.SingletonHolder.INSTANCE;
        assertSame(gm, google.activity);
        assertEquals(googleOrder, google.params.getOrderId());
        assertEquals("online_P-3", google.params.getSku());
        // The flow finishes asynchronously; the test waits for its first toast.
        PayTestServer.waitFor(() -> ShadowToast.shownToastCount() > 0);
        // the billing stand-in is not connected: the flow ends with its connect failure
        assertEquals(gm.getString(com.talvavan.pay.R.string.pay_gm_pay_connet_fail), ShadowToast.getTextOfLatestToast());

        // Without this reset, the Huawei wait below would return at once on the GM toast.
        ShadowToast.reset();
        WebBrowserActivity hw = open(hostParams(false, true, OrderRoutes.APP_OVERSEA, 3));
        js = (MMCJsCallJava) shadowOf(hw.browserFragment.webView).getJavascriptInterface("lingjiWebApp");
        String huaweiOrder = OrderRoutes.createOrder("u1", OrderRoutes.PRODUCT_GOOGLE);
        js.MMCOnlinePay("{\"order_id\":\"" + huaweiOrder + "\",\"pay_point\":\"P-4\"}");
        ShadowLooper.idleMainLooper();
        HmsPayFlow huawei = HmsPayFlow.InstanceHolder.instance;
        assertSame(hw, huawei.activity);
        assertEquals(huaweiOrder, huawei.payParams.getOrderId());
        // A loading dialog exists once the Huawei flow has started.
        assertNotNull(huawei.loadingDialog);
        PayTestServer.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    /** The page pays with Huawei; the pay page opens and its answer reaches the host screen (request 4002); the toast shown. */
    private static String huaweiPayPageAnswers(PurchaseResultInfo answer) throws Exception {
        // Shared by the two Huawei tests; only the pay page's answer differs between them.
        PayTestServer.start();
        WebBrowserActivity hw = open(hostParams(false, true, OrderRoutes.APP_OVERSEA, 3));
        MMCJsCallJava js = (MMCJsCallJava) shadowOf(hw.browserFragment.webView).getJavascriptInterface("lingjiWebApp");
        String order = OrderRoutes.createOrder("u1", OrderRoutes.PRODUCT_GOOGLE);
        // Static fields read by IapClient: purchaseResult carries a status holding an intent,
        // which the flow is expected to start as the pay page, and payPageResult is how that
        // page's answer reads.
        IapClient.purchaseResult = new PurchaseIntentResult(new Status(new Intent("hms.pay.page")));
        IapClient.payPageResult = answer;
        // The finally block resets both statics so tests that run later do not see them.
        try {
            js.MMCOnlinePay("{\"order_id\":\"" + order + "\",\"pay_point\":\"P-4\"}");
            PayTestServer.waitFor(() -> shadowOf(hw).peekNextStartedActivityForResult() != null);
            // The order is marked paid before the pay page's result arrives, so a server check
            // made after the page sees it as paid.
            OrderRoutes.markPaid(order);
            shadowOf(hw).receiveResult(shadowOf(hw).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
            PayTestServer.waitFor(() -> ShadowToast.shownToastCount() > 0);
            return ShadowToast.getTextOfLatestToast();
        } finally {
            IapClient.purchaseResult = null;
            IapClient.payPageResult = null;
        }
    }

    @Test
    public void huaweiPurchaseOfAPaidOrderReachesThePagesPaySuccess() throws Exception {
        // A successful pay-page state together with a paid order ends in the success toast.
        assertEquals("支付成功", huaweiPayPageAnswers(new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_SUCCESS)));
    }

    @Test
    public void huaweiPayPageCancelReachesThePagesPayCancel() throws Exception {
        // A null pay-page answer ends in the cancel toast.
        assertEquals("支付取消", huaweiPayPageAnswers(null));
    }
}
