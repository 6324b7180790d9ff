/*
 * A Runnable that carries one successful order's ids and service content. When run, it hands them
 * to whatever result callback the controller holds at that moment.
 */
package oms.mmc.pay;

/**
 * Hands a successful payment to the controller's result callback (on the controller's handler).
 */
public final class PaySuccessTask implements Runnable {
    public final MMCPayController controller;
    public final String orderid;
    public final String productid;
    public final String serverid;
    public final MMCPayController.ServiceContent serviceContent;

    public PaySuccessTask(MMCPayController controller, String orderid, String productid, String serverid, MMCPayController.ServiceContent serviceContent) {
        this.controller = controller;
        this.orderid = orderid;
        this.productid = productid;
        this.serverid = serverid;
        this.serviceContent = serviceContent;
    }

    @Override
    public void run() {
        // The callback is read when the task runs, not when it is built. If it has been cleared by
        // then, the success is dropped without a report.
        MMCPayController.OnOrderResult resultCallback = controller.resultCallback;
        if (resultCallback == null) {
            return;
        }
        // OnOrderResult2 also receives the order id. A plain OnOrderResult gets only the product,
        // server and service content.
        if (resultCallback instanceof MMCPayController.OnOrderResult2) {
            ((MMCPayController.OnOrderResult2) resultCallback).onPaySuccessed(orderid, productid, serverid, serviceContent);
        } else {
            resultCallback.onPaySuccessed(productid, serverid, serviceContent);
        }
    }
}
