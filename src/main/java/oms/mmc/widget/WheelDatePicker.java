/*
 * Frame layout holding one full-width, centered DatePickerView that is preset to today's date
 * while keeping the picker's own hour and minute; the getters read the picker's current values.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.Calendar;

public class WheelDatePicker extends FrameLayout {
	public DatePickerView picker;

	public WheelDatePicker(Context context) {
		super(context);
		initPicker(context);
	}

	public WheelDatePicker(Context context, AttributeSet aSet) {
		super(context,aSet);
		initPicker(context);
	}

	public final void initPicker(Context context) {
		picker = new DatePickerView(context);
		long dateOpts = 1048320L;
		picker.setDateOpts(dateOpts);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so one is added and January becomes 1 before
		// setDateValues.
		int month = calendar.get(Calendar.MONTH)+1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = picker.getHourOfDay();
		int minute = picker.getMinute();
		picker.setDateValues(year, month, day, hour, minute);
		// Width fills the parent and height wraps; the gravity centers the picker vertically in
		// the frame.
		LayoutParams viewParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		viewParams.gravity = Gravity.CENTER;
		addView(picker, viewParams);
	}

	public int getDayOfMonth() {
		return picker.getDayOfMonth();
	}

	public int getMonth() {
		return picker.getMonthOfYear();
	}

	public int getYear() {
		return picker.getYear();
	}
}
