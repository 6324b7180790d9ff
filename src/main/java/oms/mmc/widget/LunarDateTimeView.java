/*
 * Lets the user pick a date and hour in one of three modes chosen by a radio group: solar or lunar
 * through a wheel-based DatePickerView, or four-pillar through a SiZhuDatePickerView. The checked
 * radio button maps to a type of 0, 1 or 2. showPickerForType shows the matching picker, and
 * onCheckedChanged keeps picker and radio group in step. On confirm, onClick reads the visible
 * picker, converts lunar picks to solar numbers with LunarUtil, builds a display string from
 * resources, and passes both to whichever of the three listener interfaces was registered. The
 * today button puts the four-pillar picker back to its defaults.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import lunar.LunarUtil;
import oms.mmc.R;

public class LunarDateTimeView extends FrameLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public DatePickerView datePicker;
    public SiZhuDatePickerView siZhuDatePicker;
    /**
     * Null until setOnDateSetListener is called; while it is null, tapping confirm does nothing at
     * all.
     */
    public onBaseDateSetListener dateSetListener;
    public View todayButton;
    public Button confirmButton;
    public RadioGroup typeGroup;
    /**
     * When true, a confirmed hour of 24 leaves the hour part of the display string empty instead
     * of appending the oms_mmc_minute_not_sure text.
     */
    public boolean hideUnknownHour = false;

    /**
     * Maps the checked radio button to 0 (solar), 1 (lunar) or 2 (four-pillar); when nothing is
     * checked (-1) or the id is unknown, it falls back to 0.
     */
    private int getCheckType() {
        int checkedId = typeGroup.getCheckedRadioButtonId();

        if (checkedId == R.id.lunar_date_solar_radiobtn) {
            return 0;
        } else if (checkedId == R.id.lunar_date_lunar_radiobtn) {
            return 1;
        } else if (checkedId == R.id.lunar_date_bazi_radiobtn) {
            return 2;
        }
        return 0;
    }

    /**
     * Inverse of getCheckType; values outside 0..2 leave the selection unchanged. The group
     * listener is already registered, so checking a different button also runs onCheckedChanged.
     */
    private void setCheckType(int type) {
        int checkedId;
        if (type == 0) {
            checkedId = R.id.lunar_date_solar_radiobtn;
        } else if (type == 1) {
            checkedId = R.id.lunar_date_lunar_radiobtn;
        } else if (type == 2) {
            checkedId = R.id.lunar_date_bazi_radiobtn;
        } else {
            return;
        }

        typeGroup.check(checkedId);
    }

    public LunarDateTimeView(Context context) {
        super(context);
        initView(context);
    }

    public LunarDateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs from both constructors, and every other method dereferences the views found here. A
     * layout without these ids leaves them null, and the first listener call then fails.
     */
    public final void initView(Context context) {
        inflate(context, R.layout.oms_mmc_date_time_layout_new, this);
        datePicker = (DatePickerView) findViewById(R.id.lunar_datepicker_view);
        siZhuDatePicker = (SiZhuDatePickerView) findViewById(R.id.lunar_date_sizhu_picker);
        todayButton = findViewById(R.id.lunar_date_today_btn);
        todayButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.lunar_date_confirm_btn);
        confirmButton.setOnClickListener(this);

        typeGroup = (RadioGroup) findViewById(R.id.lunar_date_radiogroup);
        typeGroup.setOnCheckedChangeListener(this);

        // Applies the default option bits to the wheel picker; setDateType can replace them later.
        datePicker.setDateOpts(1048560L);

        final Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to give the 1..12 month the picker takes.
        int curMonth = c.get(Calendar.MONTH) + 1;
        int curDate = c.get(Calendar.DATE);
        int curHour = c.get(Calendar.HOUR_OF_DAY);

        // Starts in solar mode. check() may re-enter showPickerForType through onCheckedChanged
        // with the same type; the nested check() finds that button already checked and does not
        // notify again.
        showPickerForType(0);


        // Pre-selects the current date and hour with the minute fixed at 30. This runs after the
        // mode switch, so the values land on the date-type-1 wheels.
        datePicker.setDateValues(curYear, curMonth, curDate, curHour, 30);
    }

    /**
     * Add changing listener.
     *
     * @param listener Wheel changing listener.
     */
    public void addChangingListener(WheelView.OnWheelChangedListener listener) {
        datePicker.addChangingListener(listener);
    }

    /**
     * Add scroll wheel scrolling listener.
     *
     * @param listener Wheel scroll listener.
     */
    public void addScrollingListener(WheelView.OnWheelScrollListener listener) {
        datePicker.addScrollingListener(listener);
    }

    /**
     * Shifts the 0-based type to the picker's 1-based date type: 0 gives date type 1 and 1 gives
     * date type 2. Anything else, including 2, hides the wheel picker and shows the four-pillar
     * picker together with the today button.
     */
    public final void showPickerForType(int type) {
        setCheckType(type);

        int curTpye = type + 1;
        if (curTpye == 2) {
            datePicker.setDateType(2);
            datePicker.setVisibility(VISIBLE);
            siZhuDatePicker.setVisibility(GONE);
            todayButton.setVisibility(View.GONE);
        } else if (curTpye == 1) {
            datePicker.setDateType(1);
            datePicker.setVisibility(VISIBLE);
            siZhuDatePicker.setVisibility(GONE);
            todayButton.setVisibility(View.GONE);
        } else {
            datePicker.setVisibility(GONE);
            siZhuDatePicker.setVisibility(VISIBLE);
            todayButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Day of month.
     *
     * @return Selected day of month.
     */
    public int getDayOfMonth() {
        return datePicker.getDayOfMonth();
    }

    /**
     * Day wheel.
     *
     * @return Day wheel view.
     */
    public WheelView getDayWheelView() {
        return datePicker.getDayWheelView();

    }

    /**
     * Hour wheel.
     *
     * @return Hour wheel view.
     */
    public WheelView getHourWheelView() {
        return datePicker.getHourView();
    }

    /**
     * Minute.
     *
     * @return Selected minute.
     */
    public int getMin() {
        return datePicker.getMinute();
    }

    /**
     * Month.
     *
     * @return Month.
     */
    public int getMonthOfYear() {
        return datePicker.getMonthOfYear();
    }

    /**
     * Month wheel view.
     *
     * @return Month wheel view.
     */
    public WheelView getMonthWheelView() {
        return datePicker.getMonthWheelView();
    }

    /**
     * Hour of day.
     *
     * @return Selected hour.
     */
    public int getTime() {
        return datePicker.getHourOfDay();
    }

    /**
     * Get the date types
     *
     * @return Date types: 0 said solar, 1 said lunar calendar
     */
    public int getType() {
        // DatePickerView counts date types from 1, so one is subtracted to give 0 for solar and 1
        // for lunar, matching getCheckType.
        return datePicker.getDateType() - 1;
    }

    /**
     * The date type selector.
     *
     * @return RadioGroup.
     */
    public RadioGroup getTypeView() {
        return typeGroup;
    }

    /**
     * Access to the year.
     *
     * @return The year.
     */
    public int getYear() {
        return datePicker.getYear();
    }

    /**
     * Access to year scroll wheel view.
     *
     * @return Year wheel view.
     */
    public WheelView getYearWheelView() {
        return datePicker.getYearWheelView();
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the type back from the group rather than using checkedId, so the same mapping and
        // fallback as getCheckType apply.
        showPickerForType(getCheckType());
    }

    @Override
    public final void onClick(View v) {
        if (v == confirmButton) {
            // Without a listener the click is ignored entirely, including the four-pillar confirm
            // below.
            if (dateSetListener == null)
                return;

            int type = getCheckType();
            // In four-pillar mode with the time wheel hidden, confirmation is handed to
            // siZhuDatePicker.confirm(), and no listener is called from here.
            if (type == 2 && siZhuDatePicker.getTimeWheel().getVisibility() == View.GONE) {
                siZhuDatePicker.confirm();
            } else {
                Resources resources = getContext().getResources();

                int year, month, date, hour, min;
                String names[] = resources.getStringArray(R.array.oms_mmc_date_type);
                boolean has_time = true;
                String reStr = "";
                final String year_text = resources.getString(R.string.oms_mmc_year);
                final String time_text = resources.getString(R.string.oms_mmc_hour);
                String temp = "%s %s";
                // The format has five placeholders: type name, year, then month, day and the hour
                // part, with year_text after the year. For example, names[0], yearStr, monthStr,
                // dateStr and " " + hourStr fill it in that order.
                temp = temp + year_text + "%s%s%s";
                if (siZhuDatePicker.getVisibility() == View.VISIBLE) {
                    // 选择时间
                    Calendar selectedTime = siZhuDatePicker.getSelectedTime();
                    // The four-pillar selection produced no time, so a short toast is shown and
                    // nothing is reported.
                    if (selectedTime == null) {
                        Toast.makeText(getContext(), "请选择时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The picker is reset only after the selected time has been read.
                    siZhuDatePicker.reset();

                    // Four-pillar results are reported as type 1 and named with names[1], not as
                    // type 2; the minute is always 0.
                    type = 1;
                    String curName = names[type];

                    year = selectedTime.get(Calendar.YEAR);
                    month = selectedTime.get(Calendar.MONTH) + 1;
                    date = selectedTime.get(Calendar.DATE);
                    hour = selectedTime.get(Calendar.HOUR_OF_DAY);
                    min = 0;
                    String dateFix2 = " yyyy" + year_text + "MM月dd日";
                    String dateFix3 = " HH" + time_text;
                    SimpleDateFormat format = new SimpleDateFormat(curName + dateFix2 + dateFix3, Locale.CHINA);
                    reStr = format.format(selectedTime.getTime());
                    has_time = true;
                } else {
                    // Wheel path: type is 0 or 1 from getType, and it also indexes names.
                    type = getType();
                    String curName = names[type];

                    year = getYear();
                    month = getMonthOfYear();
                    date = getDayOfMonth();
                    hour = getTime();
                    min = getMin();

                    // The year adapter's items start at 1925, so the year 2000 maps to index 75.
                    // The month and day adapters are indexed from 0.
                    CharSequence yearStr = datePicker.getYearAdapter().getItemText(year - 1925);
                    CharSequence monthStr = datePicker.getMonthAdapter().getItemText(month - 1);
                    CharSequence dateStr = datePicker.getDayAdapter().getItemText(date - 1);
                    datePicker.getMinuteAdapter().getItemText(min - 1);
                    String hourStr = hour + resources.getString(R.string.oms_mmc_hour);
                    // For lunar picks the hour label comes from oms_mmc_time3, indexed by hour and
                    // cut to its first two characters. Solar picks use the number followed by
                    // oms_mmc_hour.
                    if (type == 1) {
                        hourStr = resources.getStringArray(R.array.oms_mmc_time3)[hour];
                        hourStr = hourStr.substring(0, 2);
                    }

                    // 如果是农历
                    if (type == 1) {
                        // getLeapMonth gives the year's leap month, or 0 if there is none, and the
                        // picker month right after it is treated as the leap month. With leapMonth
                        // 4, month 5 becomes 4 + 12 = 16, month 6 becomes 5, and month 3 stays 3
                        // before lunarToSolar is called.
                        int leapMonth = LunarUtil.getLeapMonth(year);
                        boolean isLeap = false;
                        if (leapMonth > 0) {
                            isLeap = leapMonth + 1 == month;

                        }

                        if (leapMonth != 0) {
                            if (month > leapMonth) {
                                month -= 1;
                            }
                        }
                        if (isLeap) {
                            month += 12;
                        }
                        Calendar _cal = LunarUtil.lunarToSolar(year, month, date);
                        year = _cal.get(Calendar.YEAR);
                        month = _cal.get(Calendar.MONTH) + 1;
                        date = _cal.get(Calendar.DATE);
                    }
                    // Hour 24 is handled as an hour not given: the text gets the
                    // oms_mmc_minute_not_sure string or nothing, the reported hour becomes 0, and
                    // has_time is false.
                    if (hour == 24) {
                        if (!hideUnknownHour) {
                            reStr = String.format(temp, curName, yearStr, monthStr, dateStr, " " + getContext().getString(R.string.oms_mmc_minute_not_sure));
                        } else {
                            reStr = String.format(temp, curName, yearStr, monthStr, dateStr, "");
                        }
                        hour = 0;
                        has_time = false;
                    } else {
                        reStr = String.format(temp, curName, yearStr, monthStr, dateStr, " " + hourStr);
                    }
                }

                // Only the three sub-interfaces are dispatched, checked in this order; a listener
                // implementing only onBaseDateSetListener receives nothing. OnDateSetListener3
                // also gets the minute, appended to the text with the 分 unit.
                if (dateSetListener instanceof OnDateSetListener) {
                    OnDateSetListener listener = (OnDateSetListener) dateSetListener;
                    listener.onDateSet(this, type, year, month, date, hour, reStr);
                } else if (dateSetListener instanceof OnDateSetListener2) {
                    OnDateSetListener2 listener = (OnDateSetListener2) dateSetListener;
                    listener.onDateSet(this, type, year, month, date, hour, reStr, has_time);
                } else if (dateSetListener instanceof OnDateSetListener3) {
                    OnDateSetListener3 listener = (OnDateSetListener3) dateSetListener;
                    listener.onDateSet(this, type, year, month, date, hour, min, reStr + " " + min + "分", has_time);
                }
            }
        } else if (v == todayButton && siZhuDatePicker.getVisibility() == VISIBLE) {
            // 选取今天
            siZhuDatePicker.reset();
            // The today button acts only in four-pillar mode. After reset, each of the four pillar
            // pickers gets its own Gan and Zhi defaults and redraws.
            SiZhuDateSingleZhuPickerView yearPicker = siZhuDatePicker.getYearPicker();
            yearPicker.setSelectedGan(yearPicker.getGanDefault());
            yearPicker.setSelectedZhi(yearPicker.getZhiDefault());
            yearPicker.refreshViews();
            SiZhuDateSingleZhuPickerView monthPicker = siZhuDatePicker.getMonthPicker();
            monthPicker.setSelectedGan(monthPicker.getGanDefault());
            monthPicker.setSelectedZhi(monthPicker.getZhiDefault());
            monthPicker.refreshViews();
            SiZhuDateSingleZhuPickerView datePickerView = siZhuDatePicker.getDayPicker();
            datePickerView.setSelectedGan(datePickerView.getGanDefault());
            datePickerView.setSelectedZhi(datePickerView.getZhiDefault());
            datePickerView.refreshViews();
            SiZhuDateSingleZhuPickerView hourPicker = siZhuDatePicker.getHourPicker();
            hourPicker.setSelectedGan(hourPicker.getGanDefault());
            hourPicker.setSelectedZhi(hourPicker.getZhiDefault());
            hourPicker.refreshViews();
            // Closes the picker's dialog container if it is open, so it does not stay over the
            // reset pickers.
            View dialogContainer = siZhuDatePicker.getDialogContainer();
            if (dialogContainer.getVisibility() == View.VISIBLE) {
                dialogContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Remove a wheel changing listener.
     *
     * @param listener Wheel change listener.
     */
    public void removeChangingListener(WheelView.OnWheelChangedListener listener) {
        datePicker.removeChangingListener(listener);
    }

    /**
     * Remove a scroll wheel view listener
     *
     * @param listener Wheel scroll listener.
     */
    public void removeScrollingListener(WheelView.OnWheelScrollListener listener) {
        datePicker.removeScrollingListener(listener);
    }

    public void setAccurateHour(boolean b) {
        datePicker.setAccurateHour(b);
    }

    /**
     * Set the date options of the date picker.
     *
     * @param options Date options.
     */
    public void setDateType(long options) {
        // Replaces the option bits set in initView. These are picker options, not the 0..2 type
        // used by showPickerForType.
        datePicker.setDateOpts(options);
    }

    public void setHideUnknownHour(boolean b) {
        hideUnknownHour = b;
    }

    /**
     * Only hides or shows the four-pillar radio button; a selection already on type 2 stays in
     * place.
     */
    public void setIsNeedSiZhuType(boolean isNeed) {
        RadioButton rb = (RadioButton) typeGroup.findViewById(R.id.lunar_date_bazi_radiobtn);
        if (isNeed) {
            rb.setVisibility(View.VISIBLE);
        } else {
            rb.setVisibility(View.GONE);
        }
    }

    /**
     * Set a callback
     *
     * @param listener Callback.
     */
    public void setOnDateSetListener(onBaseDateSetListener listener) {
        // Accepts any onBaseDateSetListener, but onClick only calls the three sub-interfaces.
        dateSetListener = listener;
    }

    /**
     * Marker type so that a single field can hold any of the three callback shapes.
     */
    public interface onBaseDateSetListener {
    }

    public interface OnDateSetListener extends onBaseDateSetListener {
        void onDateSet(LunarDateTimeView view, int datetype, int year, int month, int date, int hour, String reStr);
    }

    public interface OnDateSetListener2 extends onBaseDateSetListener {
        void onDateSet(LunarDateTimeView view, int datetype, int year, int month, int date, int hour, String reStr, boolean has_time);
    }

    public interface OnDateSetListener3 extends onBaseDateSetListener {
        void onDateSet(LunarDateTimeView view, int datetype, int year, int month, int date, int hour, int min, String reStr, boolean has_time);
    }


}
