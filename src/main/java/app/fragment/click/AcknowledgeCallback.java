/*
 * Receives the billing library's answer to a purchase acknowledgement and writes one info log line
 * under the braraTra tag. Nothing else reacts to the result.
 */
package app.fragment.click;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import oms.mmc.util.LogUtil;

public final class AcknowledgeCallback implements AcknowledgePurchaseResponseListener {
    public final BraraTraManager helper;

    public AcknowledgeCallback(BraraTraManager helper) {
        this.helper = helper;
    }

    @Override // com.android.billingclient.api.AcknowledgePurchaseResponseListener
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Only a value of 0 in field a takes the success message; every other value logs the
        // failure message.
        if (billingResult.a == 0) {
            LogUtil.logInfo("braraTra", "确认订阅购买交易成功");
        } else {
            LogUtil.logInfo("braraTra", "确认订阅购买交易失败");
        }
    }
}
