/*
 * Dialog click listener that dismisses the dialog whichever button was pressed.
 */
package oms.mmc.web;

import android.content.DialogInterface;

public final class DismissDialogButtonListener implements DialogInterface.OnClickListener {
    public DismissDialogButtonListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
