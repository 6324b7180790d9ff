/*
 * Pairs a pay listener with the PayResultHandler that AliPayTask looks up through getHandler to
 * post results.
 */
package pay.alipay;

import oms.mmc.pay.OnPayLinstener;

public final class PayCallbackHolder {

    public static PayResultHandler getHandler(PayCallbackHolder holder) {
        return holder.handler;
    }

    public OnPayLinstener listener;
    public PayResultHandler handler;
    public static final int DEFAULT_WHAT = 0;
}
