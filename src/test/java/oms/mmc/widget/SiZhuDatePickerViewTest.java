/*
 * Tests SiZhuDatePickerView, where the user sets a stem and a branch for each of the year, month,
 * day and hour pillars. confirm then searches for matching moments and lists them on the time
 * wheel as "yyyy年MM月dd日 HH时". The helpers show the picker in a fresh activity, tap an option in
 * the two option rows, read the wheel's texts, and set all four pillars directly before
 * confirming. The tests pin the search at solar-term boundaries, where the month pillar changes at
 * a time of day and not at midnight.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.R;

@RunWith(RobolectricTestRunner.class)
public class SiZhuDatePickerViewTest {

    private static SiZhuDatePickerView show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SiZhuDatePickerView picker = new SiZhuDatePickerView(activity, null);
        activity.setContentView(picker);
        return picker;
    }

    private static void tapOption(SiZhuDatePickerView picker, String text) {
        // Options are split over two rows, so both are searched; the first option whose text
        // matches is clicked, and the test fails if none does.
        for (LinearLayout line : new LinearLayout[]{picker.getLine1(), picker.getLine2()}) {
            for (int i = 0; i < line.getChildCount(); i++) {
                TextView option = line.getChildAt(i).findViewById(R.id.SiZhuGanZhiSelectItemTvContent);
                if (text.equals(option.getText().toString())) {
                    option.performClick();
                    return;
                }
            }
        }
        fail("no option " + text);
    }

    private static List<String> times(SiZhuDatePickerView picker) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < picker.getTimeWheel().getViewAdapter().getItemsCount(); i++) {
            list.add(String.valueOf(picker.getTimeWheel().getViewAdapter().getItemText(i)));
        }
        return list;
    }

    private static void choose(SiZhuDatePickerView picker, String pillars) {
        for (int i = 0; i < 4; i++) {
            // The 8-character string holds the pillars from year to hour; characters 2i and 2i+1
            // are the stem and branch of pillar i. For example, "甲辰丙寅戊辰丙辰" sets year 甲辰, month 丙寅,
            // day 戊辰 and hour 丙辰.
            picker.getPickers().get(i).setSelectedGan(pillars.substring(2 * i, 2 * i + 1));
            picker.getPickers().get(i).setSelectedZhi(pillars.substring(2 * i + 1, 2 * i + 2));
        }
        picker.confirm();
    }

    @Test
    public void choosingThePillarsOfAMomentListsThatMoment() {
        SiZhuDatePickerView picker = show();
        // 2024-02-04 18:00, two hours after 立春: 甲辰 丙寅 戊戌 辛酉, picked stem then branch, year to hour
        picker.getYearPicker().findViewById(R.id.SiZhuTimePickerSingleTvGan).performClick();
        // Tapping the year stem opens the option dialog.
        assertEquals(View.VISIBLE, picker.getDialogContainer().getVisibility());
        // Eight taps in order fill every stem and branch from year to hour without reopening the
        // dialog.
        for (String s : new String[]{"甲", "辰", "丙", "寅", "戊", "戌", "辛", "酉"}) {
            tapOption(picker, s);
        }

        // Completing the last branch shows the time wheel with the results.
        assertEquals(View.VISIBLE, picker.getTimeWheel().getVisibility());
        assertTrue(times(picker).toString(), times(picker).contains("2024年02月04日 18时"));
    }

    @Test
    public void searchStopsWhereTheNextSolarMonthBegins() {
        SiZhuDatePickerView picker = show();
        // 惊蛰 2024 falls at 10:22 on 03-05: 08:00 that day is still 丙寅, 12:00 is already 丁卯
        choose(picker, "甲辰丙寅戊辰丙辰");
        assertTrue(times(picker).contains("2024年03月05日 08时"));
        // Hour 午 under the old month must not yield 12:00 on 03-05, because by then the month is
        // 丁卯.
        choose(picker, "甲辰丙寅戊辰戊午");
        assertFalse(times(picker).contains("2024年03月05日 12时"));
        // The same hour under the new month 丁卯 does yield it.
        choose(picker, "甲辰丁卯戊辰戊午");
        assertTrue(times(picker).contains("2024年03月05日 12时"));
    }

    @Test
    public void searchReachesTheLastDayOfALongSolarMonth() {
        SiZhuDatePickerView picker = show();
        // 小暑 2024 falls at 22:19 on 07-06 and 立秋 at 08:09 on 08-07, 32 calendar days later
        choose(picker, "甲辰辛未癸卯乙卯");
        // 06:00 on 08-07 comes before 立秋, so it still belongs to month 辛未; the search has to run
        // through the 32nd calendar day of that solar month.
        assertTrue(times(picker).toString(), times(picker).contains("2024年08月07日 06时"));
    }

    @Test
    public void aShorterResultListKeepsATimeSelected() {
        SiZhuDatePickerView picker = show();
        choose(picker, "甲辰丙寅戊戌辛酉");
        // These pillars match exactly two moments, so item 1 can be selected.
        assertEquals(2, times(picker).size());
        picker.getTimeWheel().setCurrentItem(1);
        choose(picker, "甲辰丙寅戊辰丙辰");
        // The next search lists fewer moments, and the selection falls back to item 0 instead of
        // staying on 1.
        assertEquals(0, picker.getTimeWheel().getCurrentItem());
        assertEquals("2024年03月05日 08时", times(picker).get(0));
        // A selected time is still available after the list shrinks.
        assertNotNull(picker.getSelectedTime());
    }
}
