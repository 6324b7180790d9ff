/*
 * Handles the result of a consume request. When a is 0 it resets the token saved under
 * PURCHASETOKEN_KEY, so the next connection does not consume it again. Otherwise it records an
 * analytics event with a and b and leaves the token stored for a later retry.
 */
package app.fragment.click;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.umeng.analytics.MobclickAgent;
import oms.mmc.util.LogUtil;
import oms.mmc.util.MmkvUtil;

/**
 * 消费回调
 */
public final class ConsumeListener implements ConsumeResponseListener {

    public final BraraTraManager manager;

    public ConsumeListener(BraraTraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        LogUtil.logInfo("braraTra", "---消耗：" + billingResult.a + "----" + purchaseToken);
        // 0 为成功
        if (billingResult.a == 0) {
            LogUtil.logInfo("braraTra", "---消耗商品成功");
            MmkvUtil.put(BraraTraManager.PURCHASETOKEN_KEY, "");
        } else {
            MobclickAgent.onEvent(manager.activity, "mmc_gm_pay_info", "消耗商品失败 Code:" + billingResult.a + " Message:" + billingResult.b);
        }
    }
}
