/*
 * Handles a signed payment notice. It checks the signature over its content, decodes the content
 * into an order JSON and, if that carries an order id, notifies the listeners and starts the
 * UnionPay payment for the order. Any failure, including JSON or decoding errors, is rethrown
 * unchecked.
 */
package app.pay;

import android.app.Activity;
import android.text.TextUtils;

import codec.ByteCodec;
import crypto.SignUtil;

import java.util.ArrayList;

import oms.mmc.pay.PayOrderUtil;
import oms.mmc.util.LogUtil;

import org.json.JSONObject;

public final class UnionPayNotifier {

	public static final int DEFAULT_TYPE = 0;

	public static void handleNotify(Activity activity, UnionPayStarter unionPayStarter, String data, int type, ArrayList listeners) {
		try {
			// data must be a JSON object with string fields "content" and "sign"; getString throws
			// if either is missing.
			JSONObject obj = new JSONObject(data);
			// 信息
			String content = obj.getString("content");
			// 信息的签名
			String sign = obj.getString("sign");

			boolean verify = SignUtil.verify(content, sign);// 验证签名是否一致
			// A bad signature is only logged, so neither the listeners nor the payment run.
			if (!verify) {
				LogUtil.logError("b", "[UnionPay] verify error!" + data);
				return;
			}
			String content_str = new String(ByteCodec.decode(content), "UTF-8");
			LogUtil.logInfo("b", "[UnionPay][Normal] 订单内容 ===> " + content_str);
			obj = new JSONObject(content_str);
			//向银联交易
			String tn = obj.optString("tn");
			String mode = obj.optString("mode");
			String orderId = obj.optString("orderId");
			// With an empty or missing orderId the method returns quietly.
			if (TextUtils.isEmpty(orderId)) {
				return;
			}

			// Listeners hear of the order before the payment screen is launched.
			PayOrderUtil.notifyCallbacks(listeners, orderId, type);
			unionPayStarter.startPay(activity, tn, mode, orderId);
		} catch (Throwable e) {
			// sneakyThrow never returns; the throw keyword only satisfies the compiler.
			throw sneakyThrow(e);
		}
	}

	// rethrows any exception, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
