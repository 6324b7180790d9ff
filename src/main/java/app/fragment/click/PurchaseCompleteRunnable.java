/*
 * Defers order verification. It captures the dialog, out trade sn, purchase token and purchase at
 * construction and, when run, passes them to the helper's requestOrderVerify. The constructor
 * takes outTradeSn before purchaseToken, so callers must keep that order of the two strings.
 */
package app.fragment.click;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.PayLoadingDialog;

public final class PurchaseCompleteRunnable implements Runnable {
    public final BraraTraManager helper;
    public final PayLoadingDialog loader;
    public final String outTradeSn;
    public final Purchase purchase;
    public final String purchaseToken;

    public PurchaseCompleteRunnable(Purchase purchase, PayLoadingDialog loader, BraraTraManager helper, String outTradeSn, String purchaseToken) {
        this.helper = helper;
        this.loader = loader;
        this.outTradeSn = outTradeSn;
        this.purchaseToken = purchaseToken;
        this.purchase = purchase;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BraraTraManager braraTraManager;
        braraTraManager = this.helper;
        braraTraManager.requestOrderVerify(this.loader, this.outTradeSn, this.purchaseToken, this.purchase);
    }
}
