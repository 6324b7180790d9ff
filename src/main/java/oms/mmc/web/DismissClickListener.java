/*
 * Dialog button handler that only closes the dialog; it is used for the cancel button.
 */
package oms.mmc.web;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
