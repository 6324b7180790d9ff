/*
 * Serves a fixed array as wheel items, with a count equal to the array's length, or zero for a
 * null array.
 */
package oms.mmc.widget.wheel;

import android.content.Context;

/**
 * Wheel items from an array; each text is the element's toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelAdapter {
    public T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (items == null || index < 0 || index >= items.length) {
            return null;
        }
        T item = items[index];
        // CharSequence elements are used unchanged, so styled text keeps its spans; other elements
        // go through String.valueOf, so a null element shows as "null".
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }
}
