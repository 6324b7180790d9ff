/*
 * Dialog button handler that runs the wrapped action, here the camera permission request, and then
 * closes the dialog.
 */
package oms.mmc.web;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class InvokeThenDismissListener implements DialogInterface.OnClickListener {
    public final Function0<?> action;

    public InvokeThenDismissListener(CameraPermissionAction action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.action.invoke();
        dialog.dismiss();
    }
}
