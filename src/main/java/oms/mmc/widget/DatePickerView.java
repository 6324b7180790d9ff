/*
 * A FrameLayout of six wheels (type, year, month, day, hour, minute) for picking a solar or lunar
 * date and time. The constructor inflates the layout, builds the month and day label tables and
 * one adapter per wheel. setDateValues is the one routine that pushes a date into the wheels: for
 * the chosen year and month it rebuilds the month list, adding the lunar leap month when there is
 * one, and the day list. The view registers itself as a scrolling listener on every wheel, so each
 * finished scroll reads all wheels back through setDateValues. A change on the type wheel goes
 * through setDateType, which converts the shown date between calendars with LunarUtil. dateOpts
 * decides which wheels are visible.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.GregorianCalendar;

import lunar.LunarUtil;
import oms.mmc.R;
import oms.mmc.numerology.Lunar;
import oms.mmc.widget.wheel.AbstractWheelAdapter;
import oms.mmc.widget.wheel.ArrayWheelAdapter;
import oms.mmc.widget.wheel.NumericWheelAdapter;

public class DatePickerView extends FrameLayout implements WheelView.OnWheelScrollListener, WheelView.OnWheelChangedListener {

    @Retention(RetentionPolicy.SOURCE)
    public @interface MaskType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DateType {
    }

    /**
     * Wheels are bound once in the constructor from the inflated layout; the ids must exist in
     * oms_mmc_base_timepicker.
     */
    public final WheelView typeView;
    public final WheelView yearView;
    public final WheelView monthView;
    public final WheelView dayView;
    public final WheelView hourView;
    public final WheelView minuteView;

    /**
     * Each item's value is its 1-based position in the resource array, so the arrays must list
     * months in calendar order.
     */
    public final DateItem[] solarMonths;
    public final DateItem[] lunarMonths;
    /**
     * Holds "1" plus the day suffix up to "31" plus the suffix; setDateValues copies the first
     * maxDays entries into the day wheel.
     */
    public final String[] dayNames;
    /**
     * Must hold at least as many entries as the longest lunar month, because setDateValues copies
     * maxDays entries from it.
     */
    public final String[] lunarDays;

    public final ArrayWheelAdapter<String> dateTypeAdapter;
    public final NumericWheelAdapter yearAdapter;
    public final DateItemAdapter monthAdapter;
    public final ArrayWheelAdapter<String> dayAdapter;
    public final ArrayWheelAdapter<String> hourAdapter;
    public final MinuteWheelAdapter minuteAdapter;

    // 1 = solar, 2 = lunar
    public int dateType = 1;
    // each hex digit set to 0xf shows one wheel: type, year, month, day, hour, minute
    public long dateOpts = 16777200L;

    public DatePickerView(Context context) {
        this(context, null);
    }

    /**
     * The order matters: the layout is inflated before findViewById, and the month tables are
     * filled before the DateItemAdapter is created, since its constructor picks solarMonths or
     * lunarMonths by dateType.
     */
    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        inflate(getContext(), R.layout.oms_mmc_base_timepicker, this);
        final Context viewContext = getContext();
        final Resources res = viewContext.getResources();

        typeView = (WheelView) findViewById(R.id.alc_timepick_type);
        yearView = (WheelView) findViewById(R.id.alc_timepick_year);
        monthView = (WheelView) findViewById(R.id.alc_timepick_month);
        dayView = (WheelView) findViewById(R.id.alc_timepick_day);
        hourView = (WheelView) findViewById(R.id.alc_timepick_hour);
        minuteView = (WheelView) findViewById(R.id.alc_timepick_minute);
        // Applies the default dateOpts as soon as the wheels exist.
        updateWheelVisibility();

        String[] months = res.getStringArray(R.array.oms_mmc_calendar_month);
        solarMonths = new DateItem[months.length];
        for (int i = 0, value = 1; i < months.length; i++, value++) {
            solarMonths[i] = new DateItem(months[i], value);
        }

        months = res.getStringArray(R.array.oms_mmc_lunar_month);
        lunarMonths = new DateItem[months.length];
        for (int i = 0, value = 1; i < months.length; i++, value++) {
            lunarMonths[i] = new DateItem(months[i], value);
        }

        String dayName = res.getString(R.string.oms_mmc_day);
        dayNames = new String[31];
        for (int i = 0, value = 1; value <= 31; i++, value++) {
            dayNames[i] = String.valueOf(value) + dayName;
        }
        lunarDays = res.getStringArray(R.array.oms_mmc_lunar_day);

        dateTypeAdapter = new ArrayWheelAdapter<>(viewContext, res.getStringArray(R.array.oms_mmc_date_type));
        // The year wheel index is always year minus 1925; getYear, onScrollingFinished and
        // setDateValues all rely on that offset.
        yearAdapter = new NumericWheelAdapter(viewContext, 1925, 2049);
        monthAdapter = new DateItemAdapter(viewContext);
        dayAdapter = new ArrayWheelAdapter<>(getContext(), new String[0]); // only init data source in setDateValues method
        // The hour wheel starts with the same labels that setAccurateHour(true) selects.
        String[] hours = res.getStringArray(R.array.oms_mmc_time2);
        hourAdapter = new ArrayWheelAdapter<>(viewContext, hours);
        minuteAdapter = new MinuteWheelAdapter(viewContext, res);

        // Every adapter renders through the same item layout and text view.
        final int itemLayout = R.layout.oms_mmc_lunar_date_layout_item;
        final int itemTextId = R.id.date_text;
        dateTypeAdapter.itemResourceId = itemLayout;
        dateTypeAdapter.itemTextResourceId = itemTextId;
        yearAdapter.itemResourceId = itemLayout;
        yearAdapter.itemTextResourceId = itemTextId;
        monthAdapter.itemResourceId = itemLayout;
        monthAdapter.itemTextResourceId = itemTextId;
        dayAdapter.itemResourceId = itemLayout;
        dayAdapter.itemTextResourceId = itemTextId;
        hourAdapter.itemResourceId = itemLayout;
        hourAdapter.itemTextResourceId = itemTextId;
        minuteAdapter.itemResourceId = itemLayout;
        minuteAdapter.itemTextResourceId = itemTextId;

        typeView.setViewAdapter(dateTypeAdapter);
        // The type wheel index is dateType minus 1: 0 is solar, 1 is lunar.
        typeView.setCurrentItem(dateType - 1);
        typeView.addScrollingListener(this);
        yearView.setViewAdapter(yearAdapter);
        yearView.addScrollingListener(this);
        // Every wheel except the type wheel is cyclic.
        yearView.setCyclic(true);
        monthView.setViewAdapter(monthAdapter);
        monthView.addScrollingListener(this);
        monthView.setCyclic(true);
        dayView.setViewAdapter(dayAdapter);
        dayView.addScrollingListener(this);
        dayView.setCyclic(true);
        hourView.setViewAdapter(hourAdapter);
        hourView.addScrollingListener(this);
        hourView.setCyclic(true);
        minuteView.setViewAdapter(minuteAdapter);
        minuteView.addScrollingListener(this);
        minuteView.setCyclic(true);
    }

    /**
     * Only the type, year, month and day wheels get the listener; hour and minute are left out,
     * and the same holds for the other three listener methods.
     */
    public void addChangingListener(final WheelView.OnWheelChangedListener listener) {
        typeView.addChangingListener(listener);
        yearView.addChangingListener(listener);
        monthView.addChangingListener(listener);
        dayView.addChangingListener(listener);
    }

    public void removeChangingListener(final WheelView.OnWheelChangedListener listener) {
        typeView.removeChangingListener(listener);
        yearView.removeChangingListener(listener);
        monthView.removeChangingListener(listener);
        dayView.removeChangingListener(listener);
    }

    public void addScrollingListener(final WheelView.OnWheelScrollListener listener) {
        typeView.addScrollingListener(listener);
        yearView.addScrollingListener(listener);
        monthView.addScrollingListener(listener);
        dayView.addScrollingListener(listener);
    }

    public void removeScrollingListener(final WheelView.OnWheelScrollListener listener) {
        typeView.removeScrollingListener(listener);
        yearView.removeScrollingListener(listener);
        monthView.removeScrollingListener(listener);
        dayView.removeScrollingListener(listener);
    }

    @Override
    public final void onScrollingStarted(final WheelView wheel) {
    }

    @Override
    public final void onScrollingFinished(final WheelView wheel) {
        // Reads every wheel back and feeds it through setDateValues, so a new year or month
        // resizes the day list and clamps the day. The month comes from the item value, which is
        // 12 + n for a lunar leap month n. A new type on the type wheel converts the shown date.
        if (typeView.getCurrentItem() + 1 != dateType) {
            // Returns right away because setDateType already re-runs setDateValues with the
            // converted date.
            setDateType(typeView.getCurrentItem() + 1);
            return;
        }
        // Takes the month from the item value rather than the index, so a lunar leap month arrives
        // as 12 + n.
        int month = monthAdapter.items[monthView.getCurrentItem()].value;
        setDateValues(yearView.getCurrentItem() + 1925, month, dayView.getCurrentItem() + 1,
                hourView.getCurrentItem(), minuteView.getCurrentItem());
    }

    @Override
    public final void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
        // Unlike onScrollingFinished, this copies the type straight from the wheel without
        // converting the shown date.
        dateType = typeView.getCurrentItem() + 1;
        int month = monthAdapter.items[monthView.getCurrentItem()].value;

        setDateValues(yearView.getCurrentItem() + 1925, month, dayView.getCurrentItem() + 1,
                hourView.getCurrentItem(), minuteView.getCurrentItem());
    }

    /**
     * set date values
     *
     * @param year      1925-2049
     * @param month     1-12, or leap month + 12 for a lunar leap month
     * @param day       1-31
     * @param hourOfDay hour wheel index
     * @param minute    minute wheel index
     */
    public final void setDateValues(int year, int month, int day, int hourOfDay, int minute) {
        // The type wheel is synced first, and dateType decides every step below.
        typeView.setCurrentItem(dateType - 1);
        // The year wheel shows 125 years (1925 to 2049) in solar mode and 124 in lunar mode.
        yearAdapter.maxValue = dateType == 1 ? 2049 : 2048;
        yearAdapter.notifyDataChangedEvent();
        yearView.setCurrentItem(year - 1925);

        int maxDays;
        if (dateType == 1) {
            // The day is set to 1 before getActualMaximum, so a leftover day like 31 cannot roll
            // the calendar into the next month. For example, February 2023 gives 28.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            monthAdapter.items = solarMonths;
            monthAdapter.notifyDataChangedEvent();
        } else {
            // A result of 0 means no leap month. With leapMonth 4, indices 0 to 3 hold months 1 to
            // 4, index 4 holds the leap item with value 16, and indices 5 to 12 hold months 5 to
            // 12. The 13 slots are only all filled when lunarMonths has 12 entries.
            int leapMonth = LunarUtil.getLeapMonth(year);
            if (leapMonth > 0) {
                final DateItem[] leapMonths = new DateItem[13];
                System.arraycopy(lunarMonths, 0, leapMonths, 0, leapMonth);
                String[] leapMonthStr = monthAdapter.context.getResources().getStringArray(R.array.oms_mmc_leap_month);
                leapMonths[leapMonth] = new DateItem(leapMonthStr[leapMonth - 1], 12 + leapMonth);
                System.arraycopy(lunarMonths, leapMonth, leapMonths, leapMonth + 1, lunarMonths.length - leapMonth);
                monthAdapter.items = leapMonths;
            } else {
                monthAdapter.items = lunarMonths;
            }
            monthAdapter.notifyDataChangedEvent();

            // A leap month this year does not have falls back to the ordinary month of that number.
            if (month > 12 && month - 12 != leapMonth) {
                month -= 12;
            }
            // Only the leap month matching this year's leapMonth takes its length from
            // getLeapMonthDays.
            if (month > 12 && (month - 12 == leapMonth)) {
                maxDays = LunarUtil.getLeapMonthDays(year);
            } else {
                maxDays = LunarUtil.getLunarMonthDays(year, month);
            }
        }
        // Finds the wheel position by month value; if no item matches, the first month stays
        // selected.
        int monthIndex = 0;
        for (int i = 0; i < monthAdapter.items.length; i++) {
            if (monthAdapter.items[i].value == month) {
                monthIndex = i;
                break;
            }
        }
        monthView.setCurrentItem(monthIndex);

        // Clamps the day to the new month length. For example, day 31 moved to February 2023
        // becomes 28.
        day = day > maxDays ? maxDays : day;
        // When maxDays is -1, the day list keeps its previous items.
        if (maxDays != -1) {
            String[] days = new String[maxDays];
            // Solar days use the numeric names; lunar days use the lunar day labels.
            System.arraycopy(dateType == 1 ? dayNames : lunarDays, 0, days, 0, maxDays);
            dayAdapter.items = days;
            dayAdapter.notifyDataChangedEvent();
        }
        dayView.setCurrentItem(day - 1);

        // Hour and minute are wheel indices, passed through unchanged.
        hourView.setCurrentItem(hourOfDay);
        minuteView.setCurrentItem(minute);
    }

    public void setDateOpts(long dateMask) {
        this.dateOpts = dateMask;
        updateWheelVisibility();
    }

    /**
     * A wheel shows only when its whole hex digit is 0xf. The default 16777200 is 0xFFFFF0, so all
     * wheels except the minute wheel show; a digit such as 0x8 hides its wheel.
     */
    public final void updateWheelVisibility() {
        setWheelVisible(typeView, (dateOpts & 0xf00000L) == 0xf00000L);
        setWheelVisible(yearView, (dateOpts & 0xf0000L) == 0xf0000L);
        setWheelVisible(monthView, (dateOpts & 0xf000L) == 0xf000L);
        setWheelVisible(dayView, (dateOpts & 0xf00L) == 0xf00L);
        setWheelVisible(hourView, (dateOpts & 0xf0L) == 0xf0L);
        setWheelVisible(minuteView, (dateOpts & 0xfL) == 0xfL);
    }

    /**
     * GONE rather than INVISIBLE, so hidden wheels take no layout space.
     */
    public static void setWheelVisible(WheelView wheelView, boolean visible) {
        wheelView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * dateType is stored before converting, so setDateValues builds the target calendar's lists.
     * The same type, or a type other than 1 or 2, only stores the value.
     */
    public void setDateType(int dateType) {
        int oldType = this.dateType;
        this.dateType = dateType;
        if (oldType != dateType) {
            if (oldType == 1) {
                int year = getYear();
                int month = getMonthOfYear();
                int day = getDayOfMonth();
                Lunar lunar = LunarUtil.solarToLunar(new GregorianCalendar(year, month - 1, day), true);
                setDateValues(lunar.getLunarYear(), lunar.getLunarMonth(), lunar.getLunarDay(), getHourOfDay(), getMinute());
            } else if (oldType == 2) {
                // getMonthOfYear is the list position, so in a leap year it is decoded. With
                // leapMonth 4: position 5 is the leap month, giving 4 + 12 = 16; position 6 is
                // month 5; position 4 stays month 4.
                int year = getYear();
                int month = getMonthOfYear();
                int day = getDayOfMonth();
                int leapMonth = LunarUtil.getLeapMonth(year);
                boolean isLeap = leapMonth > 0 && month == leapMonth + 1;

                month = leapMonth == 0 || month <= leapMonth ? month : month - 1;
                if (isLeap) {
                    month += 12;
                }

                // The month passed here uses the same 12 + n leap encoding as setDateValues.
                Calendar solar = LunarUtil.lunarToSolar(year, month, day);
                setDateValues(solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1,
                        solar.get(Calendar.DAY_OF_MONTH), getHourOfDay(), getMinute());
            }
        }
    }

    public int getDateType() {
        return dateType;
    }

    public int getDayOfMonth() {
        return dayView.getCurrentItem() + 1;
    }

    public WheelView getDayWheelView() {
        return dayView;
    }

    public int getHourOfDay() {
        return hourView.getCurrentItem();
    }

    public WheelView getHourView() {
        return hourView;
    }

    public int getMinute() {
        return minuteView.getCurrentItem();
    }

    public WheelView getMinuteView() {
        return minuteView;
    }

    /**
     * Returns the wheel position plus 1. In a lunar leap year this is the list position, not the
     * month value: with leapMonth 4, the leap month returns 5.
     */
    public int getMonthOfYear() {
        return monthView.getCurrentItem() + 1;
    }

    public WheelView getMonthWheelView() {
        return monthView;
    }

    /**
     * clear() zeroes the seconds and milliseconds. The wheel values are always read as Gregorian
     * fields, whatever dateType is, and hour and minute are wheel indices.
     */
    public Calendar getTimeCalendar() {
        int month = getMonthOfYear();
        int day = getDayOfMonth();

        int year = getYear();
        int hour = getHourOfDay();
        int minute = getMinute();

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar;
    }

    /**
     * The instant of getTimeCalendar in the default time zone.
     */
    public long getTimeInMillions() {
        return getTimeCalendar().getTimeInMillis();
    }

    public WheelView getTypeView() {
        return typeView;
    }

    public int getYear() {
        // Adds back the 1925 offset of the year wheel.
        return yearView.getCurrentItem() + 1925;
    }

    public WheelView getYearWheelView() {
        return yearView;
    }

    public AbstractWheelAdapter getYearAdapter() {
        return yearAdapter;
    }

    public AbstractWheelAdapter getMonthAdapter() {
        return monthAdapter;
    }

    public AbstractWheelAdapter getDayAdapter() {
        return dayAdapter;
    }

    public AbstractWheelAdapter getHourAdapter() {
        return hourAdapter;
    }

    public AbstractWheelAdapter getMinuteAdapter() {
        return minuteAdapter;
    }

    /**
     * Only the labels change. getHourOfDay still returns an index into whichever array is shown.
     */
    public void setAccurateHour(boolean accurate) {
        final String[] hours = accurate ?
                getContext().getResources().getStringArray(R.array.oms_mmc_time2) :
                getContext().getResources().getStringArray(R.array.oms_mmc_time3);
        hourAdapter.items = hours;
        hourAdapter.notifyDataChangedEvent();
    }

    /**
     * name is the shown label; value is the month number, or 12 + n for lunar leap month n.
     */
    public final class DateItem {
        public final String name;
        public final int value;

        public DateItem(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * An inner class, so its constructor reads the outer dateType and month tables. setDateValues
     * replaces items and then calls notifyDataChangedEvent.
     */
    public final class DateItemAdapter extends AbstractWheelAdapter {
        public final Context context;
        public DateItem[] items;

        public DateItemAdapter(Context context) {
            super(context);
            this.context = context;
            this.items = dateType == 1 ? solarMonths : lunarMonths;
        }

        @Override
        public final CharSequence getItemText(int index) {
            // Returns null for an out-of-range index or a null items array instead of throwing.
            return index < 0 || items == null || index >= items.length ? null : items[index].name;
        }

        @Override
        public final int getItemsCount() {
            return items == null ? 0 : items.length;
        }
    }

}
