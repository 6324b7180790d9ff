/*
 * Adapts WeChat payment results to the InnerPayCallback taken from the PayFragment, ignoring every
 * event when that callback is null. The app order id is not passed on, and init completion does
 * nothing.
 */
package app.pay2;

import com.talvavan.pay.InnerPayCallback;
import com.talvavan.pay.InnerPayCallbackWithReason;
import com.talvavan.pay.PayFragment;
import com.talvavan.pay.wx.OnWXPayEntryaCallBack;

public final class WxPayCallback implements OnWXPayEntryaCallBack {
    public final InnerPayCallback callback;

    public WxPayCallback(PayFragment callback) {
        this.callback = callback;
    }

    @Override
    public final void onInitFinished() {
    }

    @Override
    public final void onPayCancel(String appOrderId) {
        if(callback != null){
            callback.onPayCancel();
        }
    }

    @Override
    public final void onPayFailture(String appOrderId, String errorCode) {
        if(callback != null){
            callback.onPayFailture();
            // Callbacks that also implement InnerPayCallbackWithReason receive the error code as
            // well; an error code of -1 yields the reason wx pay code:-1.
            if(callback instanceof InnerPayCallbackWithReason) {
                String reason = "wx pay code:" + errorCode;
                ((InnerPayCallbackWithReason) callback).onPayFailure(reason);
            }
        }
    }

    @Override
    public final void onPaySuccessed(String appOrderId) {
        if(callback != null){
            callback.onPaySuccess();
        }
    }
}
