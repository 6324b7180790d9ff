package app.fragment.click;

import android.content.DialogInterface;

import com.android.billingclient.api.Purchase;
import com.umeng.analytics.MobclickAgent;

/**
 * Handles the retry button of the retry dialog: asks the server to verify the same purchase again,
 * the subscription way or the one-time way.
 */
public final class RetryDialogOkListener implements DialogInterface.OnClickListener {
    public final Purchase purchase;
    public final BraraTraManager helper;
    public final String purchaseToken;
    public final String orderId;

    public RetryDialogOkListener(Purchase purchase, BraraTraManager helper, String purchaseToken, String orderId) {
        this.purchase = purchase;
        this.helper = helper;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        BraraTraManager braraTraManager = this.helper;
        MobclickAgent.onEvent(braraTraManager.activity, "mmc_gm_pay_info", "重试弹框--点击重试");
        if (braraTraManager.subscription) {
            BraraTraManager.verifyWithDelay(purchase, braraTraManager, purchaseToken, orderId);
        } else {
            BraraTraManager.verifyOrder(braraTraManager, purchaseToken, orderId, purchase, false);
        }
    }
}
