/*
 * Dialog click listener that dismisses the dialog for any button; JsCallJavaBridge uses it as a
 * confirm button.
 */
package oms.mmc.web;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
