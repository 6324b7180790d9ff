/*
 * Launches the UnionPay payment screen for a transaction number and mode and records the order id.
 * If the launch throws, the listener, when set, gets a failure for that order.
 */
package app.pay;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import oms.mmc.pay.OnPayLinstener;
import oms.mmc.util.LogUtil;

public final class UnionPayStarter {

	public OnPayLinstener linstener;
	public String orderId;

	public void startPay(Activity activity, String tn, String mode, String orderId) {
		this.orderId = orderId;
		LogUtil.logInfo("a", "[UnionPay] buyAndPay OrderId:" + orderId);
		LogUtil.logInfo("a", "[UnionPay] tn:" + tn);

		try {
			UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
		} catch (Exception e) {
			e.printStackTrace();
			String oId = this.orderId;
			OnPayLinstener linstener = this.linstener;
			if (linstener != null) {
				linstener.onPayFailture(oId, null);
			}
		}
	}
}
