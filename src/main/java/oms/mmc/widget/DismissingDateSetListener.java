/*
 * Wraps a date-set callback so that picking a date first closes the holder's popup and then passes
 * every value unchanged to the wrapped listener.
 */
package oms.mmc.widget;

public final class DismissingDateSetListener implements LunarDateTimeView.OnDateSetListener {
	public final LunarPickerHolder holder;
	public final LunarDateTimeView.OnDateSetListener listener;

	public DismissingDateSetListener(final LunarPickerHolder holder, final LunarDateTimeView.OnDateSetListener listener) {
		this.holder = holder;
		this.listener = listener;
	}

	@Override
	public final void onDateSet(LunarDateTimeView view, int year, int monthOfYear, int dayOfMonth, int hour, int minute, String minuteString) {
		// Because the popup is dismissed before forwarding, holder.popupWindow must already be
		// set.
		this.holder.popupWindow.dismiss();
		this.listener.onDateSet(view, year, monthOfYear, dayOfMonth, hour, minute, minuteString);
	}
}
