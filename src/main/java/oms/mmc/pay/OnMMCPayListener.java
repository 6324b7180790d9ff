package oms.mmc.pay;

import java.util.HashMap;

/**
 * All events of the old pay flow's channels, the plain outcomes included.
 */
public interface OnMMCPayListener extends OnPayLinstener {

    void onInitFinished();

    void onQueryFinish(String s, HashMap<String, Object> hashMap);

    void onInitFinish(String s);

    void onUnsubscribeFinish(String s);

    void onBillingFinish(String productKey, HashMap<String, Object> extras);

    void onBeforeDownload();

    void onAfterDownload();

    void onBeforeApply();

    void onAfterApply();

    void onBraraTraSuccessed(String orderID, int zoneId, String productKey, String roleInGame);
}
