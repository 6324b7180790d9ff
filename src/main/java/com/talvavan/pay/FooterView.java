/*
 * Inflates the pay_footer_view layout into this RelativeLayout and looks up four child groups for
 * the wait, loading, fail and end states of a load-more footer. Each of the three constructors
 * runs the superclass constructor first and then funnels into initView.
 */
package com.talvavan.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FooterView extends RelativeLayout {


    @Retention(RetentionPolicy.SOURCE)
    public @interface FooterMaskState {
    }

    public FooterView(Context context) {
        super(context);
        initView();
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from every constructor. The layout must be inflated into this view before the lookups,
     * because findViewById only searches this view's own children.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pay_footer_view, this);

        final ViewGroup loadWaitViews = findViewById(R.id.load_more_load_wait_view);
        final ViewGroup loadingViews = findViewById(R.id.load_more_loading_view);
        final ViewGroup loadFailViews = findViewById(R.id.load_more_load_fail_view);
        final ViewGroup loadEndViews = findViewById(R.id.load_more_load_end_view);

    }


}
