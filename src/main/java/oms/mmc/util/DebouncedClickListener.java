/*
 * Forwards a click to onDebouncedClick only when more than 300 ms have passed since the last
 * forwarded click.
 */
package oms.mmc.util;

import android.view.View;

import java.util.Calendar;

public abstract class DebouncedClickListener implements View.OnClickListener {
	public long lastClickTime = 0;

	@Override
	public final void onClick(View v) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// The time updates only on forwarded clicks, so with clicks at 0, 200 and 400 ms the calls
		// at 0 and 400 go through.
		if (currentTime - this.lastClickTime > 300) {
			lastClickTime = currentTime;
			this.onDebouncedClick();
		}
	}


	public abstract void onDebouncedClick();
}
