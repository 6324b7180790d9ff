/*
 * Puts LunarDatePicker and WheelDatePicker in a plain activity and drives their wheels with
 * synthetic touch drags, reading each wheel's text from its adapter at the current item. It checks
 * that the wheel picker starts on today's date and that turning the type wheel converts the shown
 * date between solar and lunar. It also checks that the lunar year wheel has 124 entries. A
 * leap-month date keeps its month number when moved to a year with no leap month, with the day
 * count taken from LunarUtil.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import lunar.LunarUtil;

@RunWith(RobolectricTestRunner.class)
public class DatePickerViewTest {

    /** Drags the wheel up by the given number of items, as a finger would. */
    static void drag(WheelView wheel, int items) {
        // All three events share one down time, with event times 0, 50 and 100 ms after it.
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // A positive count moves the finger up by count × item height, which advances the wheel;
        // items = -1 ends one item height below the centre and steps back one item.
        float to = y - items * wheel.getItemHeight();
        // Meta state 0: no modifier keys.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to, 0));
    }

    static String shown(WheelView wheel) {
        // The text shown is what the adapter gives for the current item, not what is drawn.
        return String.valueOf(wheel.getViewAdapter().getItemText(wheel.getCurrentItem()));
    }

    @Test
    public void typeWheelConvertsTheShownDateBetweenSolarAndLunar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LunarDatePicker lunarPicker = new LunarDatePicker(activity);
        WheelDatePicker wheelPicker = new WheelDatePicker(activity);
        root.addView(lunarPicker);
        root.addView(wheelPicker);
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();

        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), wheelPicker.getYear());
        // Calendar months start at 0 and the picker's at 1, hence the +1.
        assertEquals(today.get(Calendar.MONTH) + 1, wheelPicker.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), wheelPicker.getDayOfMonth());

        DatePickerView picker = lunarPicker.getDatePickerView();
        // The solar date 2024-02-10; one step on the type wheel shows it as lunar 正月初一 of 2024.
        picker.setDateValues(2024, 2, 10, 0, 0);
        drag(picker.typeView, 1);
        assertEquals(1, lunarPicker.getType());
        assertEquals("2024", shown(picker.yearView));
        assertEquals("正月", shown(picker.monthView));
        assertEquals("初一", shown(picker.dayView));
        // the lunar year wheel ends at 2048
        assertEquals(2048 - 1925 + 1, picker.yearAdapter.getItemsCount());

        // a date in a leap month shows as leap, and converts back
        lunarPicker.setDateType(1);
        // The same values, set with type 1 and then shown after switching to type 2, come out as
        // 闰二月 二十.
        picker.setDateValues(2023, 4, 10, 0, 0);
        lunarPicker.setDateType(2);
        // With a leap month the year has 13 month entries.
        assertEquals(13, picker.monthAdapter.getItemsCount());
        assertEquals("闰二月", shown(picker.monthView));
        assertEquals("二十", shown(picker.dayView));
        // Dragging the type wheel back one item returns to type 0 and to the solar date it started
        // from.
        drag(picker.typeView, -1);
        assertEquals(0, lunarPicker.getType());
        assertEquals("2023", shown(picker.yearView));
        assertEquals("4月", shown(picker.monthView));
        assertEquals("10日", shown(picker.dayView));
    }

    @Test
    public void leapMonthBecomesThatMonthInAYearWithoutIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LunarDatePicker lunarPicker = new LunarDatePicker(activity);
        activity.setContentView(lunarPicker);
        ShadowLooper.idleMainLooper();
        DatePickerView picker = lunarPicker.getDatePickerView();
        lunarPicker.setDateType(1);
        picker.setDateValues(2023, 4, 10, 0, 0);
        lunarPicker.setDateType(2);
        assertEquals("闰二月", shown(picker.monthView));

        // 2024 has no leap month
        drag(picker.yearView, 1);
        assertEquals("2024", shown(picker.yearView));
        // The leap month becomes the ordinary month of the same number.
        assertEquals("二月", shown(picker.monthView));
        // The day wheel is rebuilt with that month's length from LunarUtil, and day 二十 is kept.
        assertEquals(LunarUtil.getLunarMonthDays(2024, 2), picker.dayAdapter.getItemsCount());
        assertEquals("二十", shown(picker.dayView));
    }
}
