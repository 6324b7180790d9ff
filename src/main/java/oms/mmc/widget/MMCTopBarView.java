/*
 * A title bar inflated from oms_mmc_top_view. Its getters look up the title, left and right parts
 * by id on every call, so they follow any layout set later by setLayout. An optional popup window,
 * created lazily by ensurePopupWindow, appears as a dropdown under the right button once
 * setEnablePopupWindows(true) has been called.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import oms.mmc.R;

public class MMCTopBarView extends LinearLayout {
    public boolean popupEnabled = false;
    public PopupWindow popupWindow;
    public ViewGroup popupLayout;

    public MMCTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.oms_mmc_top_view, this);
    }

    public MMCTopBarView(Context context) {
        super(context);
        inflate(context, R.layout.oms_mmc_top_view, this);
    }

    public final void ensurePopupWindow() {
        // Builds the popup layout and window together the first time; later calls reuse them as
        // long as both are set.
        if (popupLayout == null || popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            popupLayout = (ViewGroup) inflater.inflate(R.layout.oms_mmc_top_popup_layout, null);
            popupWindow = new PopupWindow(popupLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
            popupWindow.setBackgroundDrawable(cd);
        }
    }

    /**
     * Returns null if the current layout has no view with this id, for example after setLayout
     * with a layout that lacks it.
     */
    public Button getLeftButton() {
        return (Button) findViewById(R.id.oms_mmc_top_left_btn);
    }

    public LinearLayout getLeftLayout() {
        return (LinearLayout) findViewById(R.id.oms_mmc_top_left_layout);
    }

    public PopupWindow getPopupWindow() {
        ensurePopupWindow();
        return popupWindow;
    }

    public Button getRightButton() {
        return (Button) findViewById(R.id.oms_mmc_top_right_btn);
    }

    public LinearLayout getRightLayout() {
        return (LinearLayout) findViewById(R.id.oms_mmc_top_right_layout);
    }

    public TextView getTopTextView() {
        return (TextView) findViewById(R.id.oms_mmc_top_title_text);
    }

    public LinearLayout getTopTitleLayout() {
        return (LinearLayout) findViewById(R.id.oms_mmc_top_title_layout);
    }

    /**
     * Needs a view with id oms_mmc_top_right_btn in the current layout. Disabling clears that
     * button's click listener, including any listener set elsewhere.
     */
    public void setEnablePopupWindows(boolean enable) {
        popupEnabled = enable;

        View btn = findViewById(R.id.oms_mmc_top_right_btn);
        if (popupEnabled) {
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ensurePopupWindow();
                    // The anchor is looked up again at click time rather than captured.
                    popupWindow.showAsDropDown(findViewById(R.id.oms_mmc_top_right_btn));
                }
            });
        } else {
            btn.setOnClickListener(null);
        }
    }

    /**
     * Replaces all content; the id-based getters then search the new layout.
     */
    public void setLayout(int resId) {
        removeAllViews();
        inflate(getContext(), resId, this);
    }

    public void setLayout(View view) {
        removeAllViews();
        addView(view);
    }
}
