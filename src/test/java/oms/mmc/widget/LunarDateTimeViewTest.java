/*
 * Drives the LunarDateTimeView birthday popup through its solar, lunar and bazi modes and checks
 * what its date-set listener receives each time. A LunarPickerHolder ties the view to its
 * PopupWindow so that DismissingDateSetListener can close the popup after passing each result to
 * the recording lambda. Each round reopens the popup, selects a mode radio button, sets the picker
 * values and clicks confirm. Results pile up in order, so results 0, 1 and 2 belong to the solar,
 * lunar and bazi rounds.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.R;

@RunWith(RobolectricTestRunner.class)
public class LunarDateTimeViewTest {

    @Test
    public void popupReturnsTheChosenSolarLunarOrBaziDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the birthday popup as the profile screen builds it
        final LunarPickerHolder holder = new LunarPickerHolder();
        holder.dateView = new LunarDateTimeView(activity);
        holder.dateView.datePicker.setDateValues(1990, 3, 5, 10, 30);
        final List<String> results = new ArrayList<>();
        // The recorded line joins type, year-month-day, hour and display text, so each assert
        // checks every reported field at once.
        holder.dateView.setOnDateSetListener(new DismissingDateSetListener(holder, (view, type, year, month, day, hour, text) ->
                results.add(type + " " + year + "-" + month + "-" + day + " " + hour + " " + text)));
        holder.popupWindow = new PopupWindow(holder.dateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Gives the popup a transparent background drawable (colour 0).
        holder.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        View root = activity.getWindow().getDecorView();

        holder.popupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        holder.dateView.confirmButton.performClick();
        // Solar mode reports type 0 and echoes the picker values unchanged in both numbers and
        // text.
        assertEquals("0 1990-3-5 10 公历 1990年3月5日 10时", results.get(0));
        // Confirming also closes the popup, through the dismissing listener.
        assertFalse(holder.popupWindow.isShowing());

        // lunar: the leap second month of 2023, day 1, is solar 2023-03-22
        holder.popupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        holder.dateView.findViewById(R.id.lunar_date_lunar_radiobtn).performClick();
        // The expected text shows that month 14, in lunar mode, selects the leap second month.
        holder.dateView.datePicker.setDateValues(2023, 14, 1, 10, 0);
        holder.dateView.confirmButton.performClick();
        // Lunar mode reports type 1 with the converted solar date as numbers, while the text keeps
        // the lunar date and gives the hour as a named two-hour period.
        assertEquals("1 2023-3-22 10 农历 2023年闰二月初一 巳时", results.get(1));

        // bazi: the first confirm lists the matching times, the second returns the chosen one
        holder.popupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        holder.dateView.findViewById(R.id.lunar_date_bazi_radiobtn).performClick();
        SiZhuDatePickerView sizhu = holder.dateView.siZhuDatePicker;
        // Stems and branches alternate, so index 2i is the stem and 2i+1 the branch of pillar i,
        // from year (0) to hour (3).
        String[] pillars = {"甲", "辰", "丙", "寅", "戊", "戌", "辛", "酉"};
        for (int i = 0; i < 4; i++) {
            sizhu.getPickers().get(i).setSelectedGan(pillars[2 * i]);
            sizhu.getPickers().get(i).setSelectedZhi(pillars[2 * i + 1]);
        }
        // In bazi mode the first confirm reports nothing yet: it fills the time wheel with the
        // moments that match the four pillars.
        holder.dateView.confirmButton.performClick();
        assertEquals(View.VISIBLE, sizhu.getTimeWheel().getVisibility());
        WheelView times = sizhu.getTimeWheel();
        // Of the listed candidates, the one beginning with 2024 is selected.
        for (int i = 0; i < times.getViewAdapter().getItemsCount(); i++) {
            if (String.valueOf(times.getViewAdapter().getItemText(i)).startsWith("2024")) {
                times.setCurrentItem(i);
            }
        }
        holder.dateView.confirmButton.performClick();
        // Lets work posted by the second confirm run before the result is read.
        ShadowLooper.idleMainLooper();
        // The chosen candidate comes back as 2024-02-04 18:00 with type 1.
        assertEquals("1 2024-2-4 18 农历 2024年02月04日 18时", results.get(2));
        // Returning the result also clears the picker's selected time.
        assertTrue(sizhu.getSelectedTime() == null);
    }
}
