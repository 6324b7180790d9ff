/*
 * Handles the confirm button of the leave-payment dialog. It logs the choice to Umeng and to
 * PayAnalytics, sets exitConfirmed, and dismisses the dialog. It then goes back with an activity
 * result.
 */
package app.pay2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvavan.pay.PayActivity;
import com.talvavan.pay.PayConfirmDialog;
import com.umeng.analytics.MobclickAgent;

public final class GoBackConfirmListener implements View.OnClickListener {
    public final PayActivity activity;
    public final PayConfirmDialog dialog;

    public GoBackConfirmListener(PayActivity activity, PayConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int i = PayActivity.defaultRequestCode;
        MobclickAgent.onEvent(activity.getActivity(), "V3_Pay_GoBack", "确定");
        PayAnalytics.trackClick("V3_Pay_GoBack", "确定");
        activity.exitConfirmed = true;
        dialog.dismiss();
        Intent intent = new Intent();
        // The result carries pay_status 4 with RESULT_OK. It is set before onBackPressed so that
        // it is already in place when the activity goes back.
        intent.putExtra("pay_status", 4);
        activity.getActivity().setResult(Activity.RESULT_OK, intent);
        activity.onBackPressed();
    }
}
