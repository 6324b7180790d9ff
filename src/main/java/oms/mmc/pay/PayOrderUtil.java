package oms.mmc.pay;

import java.util.ArrayList;

/**
 * Tells the registered order callbacks about an order the server has answered.
 */
public final class PayOrderUtil {

    public static void notifyCallbacks(ArrayList listeners, String order, int res) {
        if (listeners == null) {
            return;
        }
        for (Object listener : new ArrayList<Object>(listeners)) {
            ((MMCPayController.OnOrderCallBack) listener).callback(order, res);
        }
    }
}
