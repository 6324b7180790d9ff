/*
 * Cancel action of the retry dialog. It reports the verify-order failure text to the helper's
 * payCallback when one is set, then logs the cancel click as an analytics event. The helper's
 * activity must be set, since both steps read it.
 */
package app.fragment.click;

import android.content.DialogInterface;

import com.talvavan.pay.R;
import com.talvavan.pay.gm.BraraTraCallback;
import com.umeng.analytics.MobclickAgent;

public final class RetryDialogCancelListener implements DialogInterface.OnClickListener {
    public final BraraTraManager helper;

    public RetryDialogCancelListener(BraraTraManager helper) {
        this.helper = helper;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        BraraTraManager braraTraManager = this.helper;
        BraraTraCallback braraTraCallback = braraTraManager.payCallback;
        if (braraTraCallback != null) {
            braraTraCallback.onFail(braraTraManager.activity.getString(R.string.pay_gm_verify_order_fail));
        }
        MobclickAgent.onEvent(braraTraManager.activity, "mmc_gm_pay_info", "重试弹框--点击取消");
    }
}
