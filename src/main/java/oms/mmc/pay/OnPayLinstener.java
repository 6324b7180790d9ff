package oms.mmc.pay;

/**
 * Outcome of one pay channel (Alipay, UnionPay, WeChat, Google) in the old pay flow.
 */
public interface OnPayLinstener {

    void onPaySuccessed(String orderId);

    void onPayCancel(String orderId);

    void onPayFailture(String orderId, String errorCode);
}
