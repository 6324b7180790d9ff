/*
 * Hosts a bottom bar inflated from oms_mmc_bottom_bar_view, plus a separate, detached layout for a
 * "more" popup. Item buttons are inflated on demand for callers to place in bottomBarLayout, and
 * getBottomMoreItemButton looks up the button in the slot at maxBarItem - 1. The popup window
 * wraps moreBarLayout and is created on first request. The more button opens it anchored bottom
 * right, raised by the bar's height. setBottomLayout replaces the whole content.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import oms.mmc.R;

public class MMCBottomBarView extends LinearLayout {
    public final LinearLayout bottomBarLayout;
    public PopupWindow morePopupWindow;
    public final LinearLayout moreBarLayout;

    /**
     * Number of item slots; used only to locate the more button at index maxBarItem - 1.
     */
    public int maxBarItem = 4;

    public MMCBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.oms_mmc_bottom_bar_view, this);

        bottomBarLayout = (LinearLayout) findViewById(R.id.oms_mmc_bottom_banner_layout);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with no parent, so it is outside this view's hierarchy until the popup window
        // shows it.
        moreBarLayout = (LinearLayout) layoutInflater.inflate(R.layout.oms_mmc_bottom_more_layout, null);
    }

    public MMCBottomBarView(Context context) {
        super(context);

        inflate(context, R.layout.oms_mmc_bottom_bar_view, this);

        bottomBarLayout = (LinearLayout) findViewById(R.id.oms_mmc_bottom_banner_layout);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        moreBarLayout = (LinearLayout) layoutInflater.inflate(R.layout.oms_mmc_bottom_more_layout, null);
    }

    /**
     * Returns a new, unattached button on each call; the caller adds it to a layout.
     */
    public Button getInflaterBottomBarItem() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        Button inflate = (Button) inflater.inflate(R.layout.oms_mmc_bottom_item_button, null);
        return inflate;
    }

    private LinearLayout getBottomItemLinearLayout() {
        // Each wrapper takes weight 1, so the slots share the bar width equally and center their
        // button.
        LinearLayout.LayoutParams bllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(getContext());
        bllp.weight = 1;
        bllp.gravity = Gravity.CENTER;
        layout.setLayoutParams(bllp);
        layout.setGravity(Gravity.CENTER);
        return layout;
    }

    private View getMoreItemButtonView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        Button inflate = (Button) inflater.inflate(R.layout.oms_mmc_bottom_item_more_button, null);
        ViewGroup blayout = getBottomItemLinearLayout();
        blayout.addView(inflate);
        inflate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PopupWindow popupWindow = getMorePopupWindows();

                int h = bottomBarLayout.getHeight();
                // Anchored bottom right with an x offset of 5 and a y offset equal to the bar
                // height, so the popup opens just above the bar. The height is read at click time.
                popupWindow.showAtLocation(bottomBarLayout, Gravity.RIGHT | Gravity.BOTTOM, 5, h);
            }
        });

        return blayout;
    }

    /**
     * Height of the bottom bar
     */
    public int getBottomBarHeight() {
        return bottomBarLayout.getHeight();
    }

    /**
     * Gets the bottom bar layout
     */
    public ViewGroup getBottomBarLayout() {
        return bottomBarLayout;
    }

    /**
     * Width of the bottom bar
     */
    public int getBottomBarWidth() {
        return bottomBarLayout.getWidth();
    }

    /**
     * Get last bottom Button
     */
    public Button getBottomMoreItemButton() {
        // With the default of 4 this is the fourth child. getChildAt returns null for an
        // out-of-range index, for example when fewer items were added or maxBarItem is 0.
        View child = bottomBarLayout.getChildAt(maxBarItem - 1);
        if (child == null) {
            return null;
        }
        return (Button) child.findViewById(R.id.mm_ad_modul_bottom_item_button);
    }

    /**
     * Get the maximum number of bottom Item(Default value is 4)
     */
    public int getMaxBottomBarItem() {
        return maxBarItem;
    }

    /**
     * Layout shown in the more popup window
     */
    public ViewGroup getMoreBarLayout() {
        return moreBarLayout;
    }

    /**
     * Lazily creates the more popup window
     */
    public PopupWindow getMorePopupWindows() {
        // Created once and then reused; it is focusable and has a transparent background drawable.
        if (morePopupWindow == null) {
            morePopupWindow = new PopupWindow(moreBarLayout, LinearLayout.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
            morePopupWindow.setBackgroundDrawable(cd);
        }
        return morePopupWindow;
    }

    public void setBottomLayout(int resId) {
        // Removes everything, including the default bar. bottomBarLayout and moreBarLayout are
        // final and keep referring to the layouts inflated in the constructor.
        removeAllViews();
        inflate(getContext(), resId, this);
    }

    public void setBottomLayout(View view) {
        LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        removeAllViews();
        addView(view, lp);
    }

    public void setEnableShowMoreItem(boolean enable) {
    }

    /**
     * Set the maximum number of bottom Item(the default value is 4)
     *
     * @param n
     */
    public void setMaxBottomBarItem(int n) {
        // No range check; the value only changes which child getBottomMoreItemButton reads.
        maxBarItem = n;
    }
}
