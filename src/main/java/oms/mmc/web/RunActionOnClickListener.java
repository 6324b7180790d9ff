/*
 * Dialog click listener that runs the stored BitmapActionFunction and then dismisses the dialog,
 * so the bitmap is saved before the dialog closes.
 */
package oms.mmc.web;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class RunActionOnClickListener implements DialogInterface.OnClickListener {
    public final Function0 callback;

    public RunActionOnClickListener(BitmapActionFunction action) {
        this.callback = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.callback.invoke();
        dialog.dismiss();
    }
}
