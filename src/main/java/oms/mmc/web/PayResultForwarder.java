/*
 * Forwards MMCPayController's three order outcomes to the payListener inherited from EvvoRaBase.
 * Success passes only the online order id; failure and cancel pass nothing, and the tag and
 * service content are dropped.
 */
package oms.mmc.web;

import oms.mmc.pay.MMCPayController;

import evvora.EvvoRaBase;

public final class PayResultForwarder extends EvvoRaBase implements MMCPayController.OnOrderResult {

    @Override
    public final void onPaySuccessed(String tag, String onLineOrderId, MMCPayController.ServiceContent serviceContent) {
        // Each outcome is dropped while no payListener is set.
        if (payListener != null) {
            payListener.onPaySuccess(onLineOrderId);
        }
    }

    @Override
    public final void onPayFailture(String tag, String onLineOrderId, MMCPayController.ServiceContent serviceContent) {
        if (payListener != null) {
            payListener.onPayFailture();
        }
    }

    @Override
    public final void onPayCancel(String tag, String onLineOrderId, MMCPayController.ServiceContent serviceContent) {
        if (payListener != null) {
            payListener.onPayCancel();
        }
    }
}
