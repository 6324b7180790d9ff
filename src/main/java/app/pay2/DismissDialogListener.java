/*
 * Click listener that dismisses the PayFragment's cancelDialog, reading the dialog from the
 * fragment at click time.
 */
package app.pay2;

import android.view.View;

import com.talvavan.pay.PayFragment;

public final class DismissDialogListener implements View.OnClickListener {
    public final PayFragment fragment;

    public DismissDialogListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.cancelDialog.dismiss();
    }
}
