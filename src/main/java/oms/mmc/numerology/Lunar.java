package oms.mmc.numerology;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import oms.mmc.util.GanZhiConstants;

/**
 * A moment with its lunar date and its gan-zhi (sexagenary) year, month, day and hour, computed with the
 * cn.6tail lunar library. Cyclical values are indexes 0..59 (0 = 甲子); a leap lunar month is 12 + month.
 */
public class Lunar {
    /** Solar term names from 小寒 (0) to 冬至 (23); even indexes are the jie that begin a solar month. */
    public static final String[] SOLAR_TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满",
            "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};

    public final Calendar solar;
    public final int lunarYear;
    public final int lunarMonth;
    public final int lunarDay;
    public final int cyclicalYear;
    public final int cyclicalMonth;
    public final int cyclicalDay;
    public final int cyclicalHour;

    /**
     * @param yearByLiChun true: the gan-zhi year changes at the moment of 立春; false: at the lunar new year.
     */
    public Lunar(Calendar solar, boolean yearByLiChun) {
        this.solar = solar;
        com.nlf.calendar.Lunar l = com.nlf.calendar.Solar.fromYmdHms(solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1,
                solar.get(Calendar.DAY_OF_MONTH), solar.get(Calendar.HOUR_OF_DAY), solar.get(Calendar.MINUTE),
                solar.get(Calendar.SECOND)).getLunar();
        lunarYear = l.getYear();
        lunarMonth = l.getMonth() < 0 ? 12 - l.getMonth() : l.getMonth();
        lunarDay = l.getDay();
        cyclicalYear = yearByLiChun ? cyclical(l.getYearGanIndexExact(), l.getYearZhiIndexExact())
                : cyclical(l.getYearGanIndex(), l.getYearZhiIndex());
        cyclicalMonth = cyclical(l.getMonthGanIndexExact(), l.getMonthZhiIndexExact());
        cyclicalDay = cyclical(l.getDayGanIndex(), l.getDayZhiIndex());
        cyclicalHour = cyclical(l.getTimeGanIndex(), l.getTimeZhiIndex());
    }

    /** The index 0..59 of the pair (stem, branch). */
    public static int cyclical(int gan, int zhi) {
        return ((6 * gan - 5 * zhi) % 60 + 60) % 60;
    }

    public int getLunarYear() {
        return lunarYear;
    }

    public int getLunarMonth() {
        return lunarMonth;
    }

    public int getLunarDay() {
        return lunarDay;
    }

    public int getCyclicalYear() {
        return cyclicalYear;
    }

    public int getCyclicalMonth() {
        return cyclicalMonth;
    }

    public int getCyclicalDay() {
        return cyclicalDay;
    }

    /** The index of this day's 子 hour; the hour of branch k has the stem of getCyclicalTime() + k. */
    public int getCyclicalTime() {
        return (cyclicalDay % 5) * 12;
    }

    public static String getCyclicalString(Context context, int cyclical) {
        return GanZhiConstants.tianGan[((cyclical % 10) + 10) % 10] + GanZhiConstants.diZhi[((cyclical % 12) + 12) % 12];
    }

    public static String getTianGanString(Context context, int index) {
        return GanZhiConstants.tianGan[((index % 10) + 10) % 10];
    }

    public static String getLunarYearGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(context, lunar.cyclicalYear);
    }

    public static String getLunarMonthGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(context, lunar.cyclicalMonth);
    }

    public static String getLunarDayGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(context, lunar.cyclicalDay);
    }

    public static String getLunarTimeGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(context, lunar.cyclicalHour);
    }

    /** The moment of solar term n (0 = 小寒 ... 2 = 立春 ... 23 = 冬至) of the given year. */
    public static Calendar getSolarTermCalendar(int year, int n) {
        Map<String, com.nlf.calendar.Solar> table = com.nlf.calendar.Solar.fromYmd(year, 6, 1).getLunar().getJieQiTable();
        // the table runs from the previous winter; this year's 冬至 is under its Latin key
        com.nlf.calendar.Solar term = table.get(n == 23 ? "DONG_ZHI" : SOLAR_TERMS[n]);
        return new GregorianCalendar(term.getYear(), term.getMonth() - 1, term.getDay(), term.getHour(), term.getMinute(),
                term.getSecond());
    }
}
