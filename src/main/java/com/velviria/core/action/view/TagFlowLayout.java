/*
 * Builds its children from a TagAdapter and reports clicks on them by index. setAdapter drops
 * every current child and adds one view per adapter entry, in adapter order. onTagClickListener is
 * read only at click time, so it may be set before or after the adapter.
 */
package com.velviria.core.action.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout whose children come from a TagAdapter; a click on a tag is reported with its position.
 */
public class TagFlowLayout extends FlowLayout {

    public TagAdapter<?> adapter;
    public OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.createTagView(adapter.getItem(i));
            // Each listener captures its own copy of the index. With tags A, B and C, a click on B
            // reports 1.
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are dropped while no listener is set, and onTagClick's boolean result
                    // is not used.
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
