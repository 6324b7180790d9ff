/*
 * Supplies minute items 0 to 59 to a numeric wheel and labels each one with a localized suffix.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.Resources;

import oms.mmc.R;
import oms.mmc.widget.wheel.NumericWheelAdapter;

public final class MinuteWheelAdapter extends NumericWheelAdapter {
	public final Resources resources;

	public MinuteWheelAdapter(final Context context, final Resources resources) {
		super(context, 0, 59);
		this.resources = resources;
	}

	@Override
	public final CharSequence getItemText(final int i) {
		// For item 7 the text is "7" followed by the oms_mmc_minute string.
		return i + this.resources.getString(R.string.oms_mmc_minute);
	}
}
