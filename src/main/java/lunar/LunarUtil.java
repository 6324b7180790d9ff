package lunar;

import java.util.Calendar;
import java.util.GregorianCalendar;

import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

import oms.mmc.numerology.Lunar;

/**
 * Lunar calendar arithmetic (leap months, month lengths, solar/lunar conversion), handed on to the cn.6tail
 * lunar library. A leap month is written as 12 + month.
 */
public final class LunarUtil {

    /** The leap month of the lunar year (1..12), or 0 when it has none. */
    public static int getLeapMonth(int year) {
        return LunarYear.fromYear(year).getLeapMonth();
    }

    /** Days of the lunar year's leap month, or 0 when it has none. */
    public static int getLeapMonthDays(int year) {
        int leap = getLeapMonth(year);
        return leap == 0 ? 0 : LunarMonth.fromYm(year, -leap).getDayCount();
    }

    /** Days of the lunar month (12 + n for leap month n), or -1 when the year has no such month. */
    public static int getLunarMonthDays(int year, int month) {
        if (month < 1) {
            return -1;
        }
        if (month > 12) {
            return month - 12 == getLeapMonth(year) ? getLeapMonthDays(year) : -1;
        }
        LunarMonth lunarMonth = LunarMonth.fromYm(year, month);
        return lunarMonth == null ? -1 : lunarMonth.getDayCount();
    }

    public static Lunar solarToLunar(Calendar solar, boolean yearByLiChun) {
        return new Lunar(solar, yearByLiChun);
    }

    /** The solar date of a lunar date (month 12 + n for leap month n). */
    public static Calendar lunarToSolar(int year, int month, int day) {
        Solar solar = com.nlf.calendar.Lunar.fromYmd(year, month > 12 ? 12 - month : month, day).getSolar();
        return new GregorianCalendar(solar.getYear(), solar.getMonth() - 1, solar.getDay());
    }
}
