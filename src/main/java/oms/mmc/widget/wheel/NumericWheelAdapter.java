/*
 * Maps index i to the decimal text of minValue + i, so the count covers the inclusive range of
 * values.
 */
package oms.mmc.widget.wheel;

import android.content.Context;

/**
 * Wheel items for the whole numbers minValue..maxValue; index 0 is minValue.
 */
public class NumericWheelAdapter extends AbstractWheelAdapter {
    public int minValue;
    public int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // For example, with min 5 and max 15 the count is 11, index 0 gives "5" and index 10 gives
        // "15".
        return String.valueOf(minValue + index);
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
