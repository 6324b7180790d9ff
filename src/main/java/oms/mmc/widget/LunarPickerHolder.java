/*
 * Groups a popup window with its date view and base listener.
 */
package oms.mmc.widget;

import android.widget.PopupWindow;

public final class LunarPickerHolder {
	public PopupWindow popupWindow;
	public LunarDateTimeView dateView;
	public LunarDateTimeView.onBaseDateSetListener listener;
}
