package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.Calendar;

public class LunarDatePicker extends FrameLayout {
    public DatePickerView datePicker;

    public LunarDatePicker(Context context) {
        super(context);
        init(context);
    }

    public LunarDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 16776960 is 0xFFFF00, which hides the hour and minute wheels. The picker starts in solar
     * mode on today's date, and hour and minute keep their current wheel positions.
     */
    public final void init(Context context) {
        datePicker = new DatePickerView(context);
        // show type, year, month and day wheels
        datePicker.setDateOpts(16776960L);

        final Calendar cal = Calendar.getInstance();
        final int y = cal.get(Calendar.YEAR);
        final int m = cal.get(Calendar.MONTH) + 1;
        final int d = cal.get(Calendar.DAY_OF_MONTH);

        // dateType already defaults to 1, so this call performs no conversion.
        datePicker.setDateType(1);
        datePicker.setDateValues(y, m, d, datePicker.getHourOfDay(), datePicker.getMinute());

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(datePicker, params);
    }

    /**
     * Adds a callback for when the wheels are scrolled.
     *
     * @param listener a {@link WheelView.OnWheelScrollListener}; null is ignored.
     */
    public void addScrollingListener(WheelView.OnWheelScrollListener listener) {
        if (listener != null) {
            datePicker.addScrollingListener(listener);
        }
    }

    /**
     * @return {@link DatePickerView} view.
     */
    public DatePickerView getDatePickerView() {
        return datePicker;
    }

    /**
     * Returns the day of the month.
     */
    public int getDayOfMonth() {
        return datePicker.getDayOfMonth();
    }

    /**
     * Returns the month of the year.
     */
    public int getMonthOfYear() {
        // This is a wheel position + 1. In lunar leap years it is not the month number.
        return datePicker.getMonthOfYear();
    }

    /**
     * Gets the picker type.
     */
    public int getType() {
        // Returns 0 for solar and 1 for lunar, one less than the value setDateType takes.
        return datePicker.getDateType() - 1;
    }

    /**
     * Returns the year.
     */
    public int getYear() {
        return datePicker.getYear();
    }

    /**
     * set the datepicker options.
     */
    public void setDateOpts(long options) {
        datePicker.setDateOpts(options);
    }

    /**
     * Sets the picker type.
     */
    public void setDateType(int type) {
        datePicker.setDateType(type);
    }

}
