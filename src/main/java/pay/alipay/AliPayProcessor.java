/*
 * Checks and opens a signed order from the server, then starts an Alipay payment for it. The
 * signature is checked before the content is decoded, so unverified data is never parsed. The
 * decoded JSON gives the order id and the Alipay order string. Listeners are notified, and an
 * AliPayTask runs on a new thread; its result reaches PayCallbackHolder's handler.
 */
package pay.alipay;

import android.app.Activity;
import android.text.TextUtils;

import codec.ByteCodec;
import crypto.SignUtil;

import java.util.ArrayList;

import oms.mmc.pay.PayOrderUtil;
import oms.mmc.util.LogUtil;

import org.json.JSONObject;

public final class AliPayProcessor {
    public static final int DEFAULT_CODE = 0;

    public static void processOrder(Activity activity, PayCallbackHolder callbackHolder, String orderJsonStr, int requestCode, ArrayList listeners) {
        try {
            JSONObject jsonObject = new JSONObject(orderJsonStr);
            String contentBase64 = jsonObject.getString("content");
            String sign = jsonObject.getString("sign");
            boolean verified = SignUtil.verify(contentBase64, sign);

            // A failed check is only logged, and the method returns without calling any listener.
            if (!verified) {
                LogUtil.logError("d", "[AliPay] verify error!" + orderJsonStr);
                return;
            }

            byte[] decodedBytes = ByteCodec.decode(contentBase64);
            String originalOrderJson = new String(decodedBytes, "UTF-8");
            LogUtil.logInfo("d", "[AliPay][Normal] 订单内容 ===> " + originalOrderJson);

            JSONObject orderData = new JSONObject(originalOrderJson);
            String orderId = orderData.getString("orderid");
            String alipayContent = orderData.getString("alipaycontent");

            // An empty order id also stops silently, before listeners are notified or a payment
            // starts.
            if (TextUtils.isEmpty(orderId)) {
                return;
            }

            PayOrderUtil.notifyCallbacks(listeners, orderId, requestCode);

            PayCallbackHolder holder = callbackHolder;
            // pay() returns its result directly, so this runs on a separate thread to keep the
            // blocking call off the caller's thread.
            new Thread(new AliPayTask(holder, activity, alipayContent, orderId)).start();

        } catch (Throwable t) {
            // JSON and encoding errors are rethrown unchanged, so callers see the original checked
            // exception type.
            throw rethrow(t);
        }
    }

    // Rethrows any throwable unchanged without declaring checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
