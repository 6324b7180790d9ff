/*
 * Shows a loading overlay from the pay_dialog_loading layout, with a tip text that callers can
 * change; it stays up until the caller dismisses it.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public final class PayLoadingDialog extends TransparentDialog {
    public final TextView tipText;

    public PayLoadingDialog(Activity activity) {
        super(activity);

        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.pay_dialog_loading, null);
        setContentView(contentView);

        // The lookup comes after setContentView, because before that the dialog has no views to
        // search.
        tipText = findViewById(R.id.vPayLoadingTipTv);

        setCancelable(false);
    }
}
