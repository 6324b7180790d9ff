/*
 * Zero-pads single digits: padNumber(7) gives "07", while 12 and -3 stay "12" and "-3".
 */
package oms.mmc.util;

public final class DateUtil {
	public interface TimeInterface {
		void getTime(long time);
	}

	public static String padNumber(int value) {
		if (value < 0 || value >= 10) {
			return String.format("%s", Integer.toString(value));
		} else {
			return String.format("0%s", Integer.toString(value));
		}
	}
}
