/*
 * Contact action of the retry dialog. It passes the helper's activity to the feedback handler held
 * statically on WxPayHelper, skipping that step when no handler is set. It always logs the contact
 * click as an analytics event.
 */
package app.fragment.click;

import android.content.DialogInterface;

import com.talvavan.pay.IPayEventHandle;
import com.umeng.analytics.MobclickAgent;

import app.pay2.WxPayHelper;

public final class RetryDialogContactListener implements DialogInterface.OnClickListener {
    public final BraraTraManager helper;

    public RetryDialogContactListener(BraraTraManager helper) {
        this.helper = helper;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        IPayEventHandle iPayEventHandle = WxPayHelper.payEventHandler;
        BraraTraManager braraTraManager = this.helper;
        if (iPayEventHandle != null) {
            iPayEventHandle.onHandleFeedBack(braraTraManager.activity);
        }
        MobclickAgent.onEvent(braraTraManager.activity, "mmc_gm_pay_info", "重试弹框--点击联系客服");
    }
}
