/*
 * Handles the cancel button of the leave-payment dialog. It logs the choice under V3_Pay_GoBack
 * with tag 取消 to Umeng and to PayAnalytics, clears exitConfirmed, and dismisses the dialog.
 */
package app.pay2;

import android.view.View;

import com.talvavan.pay.PayActivity;
import com.talvavan.pay.PayConfirmDialog;
import com.umeng.analytics.MobclickAgent;

public final class GoBackCancelListener implements View.OnClickListener {
    public final PayActivity activity;
    public final PayConfirmDialog dialog;

    public GoBackCancelListener(PayActivity activity, PayConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int i = PayActivity.defaultRequestCode;
        MobclickAgent.onEvent(activity.getActivity(), "V3_Pay_GoBack", "取消");
        PayAnalytics.trackClick("V3_Pay_GoBack", "取消");
        activity.exitConfirmed = false;
        dialog.dismiss();
    }
}
