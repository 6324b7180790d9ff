package com.velviria.core.action.view;

import android.view.View;

import java.util.List;
import java.util.Set;

/**
 * Supplies the tags of a TagFlowLayout: one view per entry of datas.
 */
public abstract class TagAdapter<T> {
    public List<T> datas;
    public Set<Integer> checkedPositions;

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** Makes the view of one entry; the layout adds it itself. */
    public abstract View createTagView(Object item);
}
