/*
 * Tests LunarUtil's conversions between Gregorian dates and Lunar values and its leap-month
 * queries. It also tests the ganzhi pillars that Lunar derives for a converted date. A leap month
 * is addressed as 12 plus its number, so the leap second month of 2023 is month 14.
 */
package lunar;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import oms.mmc.numerology.Lunar;

@RunWith(RobolectricTestRunner.class)
public class LunarUtilTest {

    /**
     * A fixed US locale keeps the formatted digits ASCII whatever the JVM's default locale is.
     */
    private static String ymd(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    @Test
    public void solarAndLunarConvertBothWaysWithTheLeapMonthAsTwelvePlusN() {
        // GregorianCalendar months start at 0, so (2024, 1, 10) is 10 February 2024, the first day
        // of the lunar year.
        Lunar newYear = LunarUtil.solarToLunar(new GregorianCalendar(2024, 1, 10), false);
        assertEquals(2024, newYear.getLunarYear());
        assertEquals(1, newYear.getLunarMonth());
        assertEquals(1, newYear.getLunarDay());
        assertEquals("2024-02-10", ymd(LunarUtil.lunarToSolar(2024, 1, 1)));

        // 2023 has a leap second month of 29 days, from 2023-03-22
        assertEquals(2, LunarUtil.getLeapMonth(2023));
        assertEquals(29, LunarUtil.getLeapMonthDays(2023));
        // 10 April 2023 comes 19 days after the leap month's start on 22 March, which is day 1, so
        // it is day 20 of month 14.
        Lunar leap = LunarUtil.solarToLunar(new GregorianCalendar(2023, 3, 10), false);
        assertEquals(14, leap.getLunarMonth());
        assertEquals(20, leap.getLunarDay());
        assertEquals("2023-03-22", ymd(LunarUtil.lunarToSolar(2023, 14, 1)));
        assertEquals(29, LunarUtil.getLunarMonthDays(2023, 14));
    }

    @Test
    public void monthsAYearDoesNotHaveAreRefused() {
        // With no leap month the year reports 0 for both the month and its days. Month 14 in such
        // a year and month 0 both give -1.
        assertEquals(0, LunarUtil.getLeapMonth(2024));
        assertEquals(0, LunarUtil.getLeapMonthDays(2024));
        assertEquals(-1, LunarUtil.getLunarMonthDays(2024, 14));
        assertEquals(-1, LunarUtil.getLunarMonthDays(2024, 0));
    }

    @Test
    public void pillarsFollowTheSolarTermsAndTheDayCycle() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar liChun = Lunar.getSolarTermCalendar(2024, 2);
        // The term falls at 16:26 on 4 February 2024; the two times below sit either side of it.
        assertEquals("2024-02-04 16:26", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(liChun.getTime()));

        // the year pillar turns at 立春, the lunar year only at the new year
        Lunar before = LunarUtil.solarToLunar(new GregorianCalendar(2024, 1, 4, 16, 0), true);
        Lunar after = LunarUtil.solarToLunar(new GregorianCalendar(2024, 1, 4, 18, 0), true);
        assertEquals("癸卯", Lunar.getLunarYearGanzhi(context, before));
        assertEquals("甲辰", Lunar.getLunarYearGanzhi(context, after));
        assertEquals("丙寅", Lunar.getLunarMonthGanzhi(context, after));
        assertEquals("戊戌", Lunar.getLunarDayGanzhi(context, after));
        assertEquals("辛酉", Lunar.getLunarTimeGanzhi(context, after));
        assertEquals(2023, after.getLunarYear());
        // the hour of branch k has the stem of getCyclicalTime() + k: 酉 (k = 9) of a 戊 day is 辛
        assertEquals("辛", Lunar.getTianGanString(context, after.getCyclicalTime() + 9));
        // 4 February is a 戊戌 day, cycle index 34. Six days later the index is 34 + 6 = 40, which
        // is 甲辰.
        assertEquals("甲辰", Lunar.getLunarDayGanzhi(context, LunarUtil.solarToLunar(new GregorianCalendar(2024, 1, 10), false)));
    }
}
