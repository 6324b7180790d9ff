/*
 * Runnable that makes an Alipay payV2 call for the given order info. It forwards the resulting map
 * to the helper's handler as a Message with what = 1, so the result is handled on that handler's
 * thread rather than the thread running this task.
 */
package app.pay2;

import android.app.Activity;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;

import oms.mmc.util.LogUtil;

import java.util.Map;

public final class AlipayTask implements Runnable {
    public final Activity activity;
    public final String orderInfo;
    public final WxPayHelper manager;

    public AlipayTask(WxPayHelper manager, FragmentActivity activity, String orderInfo) {
        this.manager = manager;
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public final void run() {
        Map<String,String> result = new PayTask(activity).payV2(orderInfo, true);
        LogUtil.logInfo("msp result", result.toString());
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        manager.handler.sendMessage(msg);
    }
}
