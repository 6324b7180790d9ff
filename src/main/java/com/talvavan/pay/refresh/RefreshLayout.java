/*
 * SwipeRefreshLayout subclass whose only addition is the (Context, AttributeSet) constructor that
 * XML layout inflation needs.
 */
package com.talvavan.pay.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshLayout extends SwipeRefreshLayout {
    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
