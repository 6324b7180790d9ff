/*
 * Turns the dialog's delayed message 1 into a success toast and a dismissal; any other message
 * goes only to the base Handler.
 */
package oms.mmc.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import oms.mmc.R;

public final class NetworkDialogHandler extends Handler {
	public final NetworkDialog dialog;

	public NetworkDialogHandler(NetworkDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			Toast.makeText(this.dialog.activity, R.string.oms_mmc_netword_open_text, Toast.LENGTH_SHORT).show();
			this.dialog.dismiss();
		}
		super.handleMessage(msg);
	}
}
