/*
 * Runs one Alipay payment and posts its result string to the handler held by a PayCallbackHolder.
 * The handler then interprets the result.
 */
package pay.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import oms.mmc.util.LogUtil;

public final class AliPayTask implements Runnable {
    public final PayCallbackHolder callbackHolder;
    public final Activity activity;
    public final String orderInfo;
    public final String orderId;

    public AliPayTask(PayCallbackHolder callbackHolder, Activity activity, String orderInfo, String orderId) {
        this.callbackHolder = callbackHolder;
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        // This blocks until the SDK returns a result string, which is why the task runs on its own
        // thread.
        String result = new PayTask(activity).pay(orderInfo, true);
        LogUtil.logInfo("b", "[AliPay] alipay orderid 订单ID : " + orderId);
        LogUtil.logInfo("b", "[AliPay] alipay orderinfo 订单信息 : " + orderInfo);
        Message msg = new Message();
        // The value 1 marks a finished pay call. PayResultHandler reports any other what value as
        // a cancel.
        msg.what = 1;
        msg.obj = result;
        Bundle bundle = new Bundle();
        // The order id goes along as "action_id" so listener callbacks can name the order.
        bundle.putString("action_id", orderId);
        msg.setData(bundle);
        // The handler's looper thread handles the message, so callbacks and dialogs run there, not
        // here.
        PayCallbackHolder.getHandler(callbackHolder).sendMessage(msg);
    }
}
