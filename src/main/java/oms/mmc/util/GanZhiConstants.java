package oms.mmc.util;

/**
 * The ten heavenly stems, the twelve earthly branches and the year range the four-pillar search covers.
 */
public final class GanZhiConstants {
    public static final String[] tianGan = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    public static final String[] diZhi = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    public static final int startYear = 1925;
    public static final int endYear = 2049;
}
