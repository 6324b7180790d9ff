/*
 * Builds the standard page frame around an activity's content view and controls which of its parts
 * show: top bar, bottom bar and two ad views. Callers set activity and the show flags, then call
 * initLayout. It inflates the frame, looks up the parts, inserts the content and applies the
 * flags. The request methods store a flag and apply it at once if the views exist; called earlier,
 * they only store it for initLayout. pauseAds, resumeAds and destroyAds forward lifecycle calls to
 * whichever ad views were found.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import oms.mmc.R;
import oms.mmc.app.core.MMCUIInterface;
import oms.mmc.widget.MMCAdSizeView;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

@SuppressLint("NewApi")
public final class BaseLayoutUi implements MMCUIInterface {

    public Activity activity;
    public View rootView;
    public MMCTopBarView topBarView;
    public ViewGroup containerLayout;
    public View contentView;
    public MMCBottomBarView bottomBarView;
    public MMCAdView adView;
    public MMCAdSizeView adSizeView;
    /**
     * Visibility flags read by initLayout and changed through the request methods.
     */
    public boolean showAds = true;
    public boolean showAdsSize = true;
    public boolean showTopView = true;
    public boolean showBottomView = false;
    public boolean firstActivity = false;
    /**
     * Picks which frame layout is inflated. It is only read in initLayout, so it must be set
     * before that.
     */
    public boolean floatTopView = false;

    /**
     * Returns null before initLayout. The cast is unchecked, so asking for the wrong view type
     * fails with ClassCastException where the result is assigned.
     */
    public final <T extends View> T findView(int id) {
        return this.rootView != null ? (T) this.rootView.findViewById(id) : null;
    }

    public final void initLayout(View view) {
        int layoutId = R.layout.oms_mmc_base_layout;
        if (this.floatTopView) {
            layoutId = R.layout.oms_mmc_base_layout_float_top;
        }

        this.rootView = LayoutInflater.from(this.activity).inflate(layoutId, null);
        this.contentView = view;
        this.topBarView = this.findView(R.id.oms_mmc_bottom_mmtopbarview);
        this.containerLayout = this.findView(R.id.oms_mmc_base_container_layout);
        this.bottomBarView = this.findView(R.id.oms_mmc_bottom_mmbottombarview);
        this.adView = this.findView(R.id.oms_mmc_bottom_mm_adview);
        this.adSizeView = this.findView(R.id.oms_mmc_ads_size);
        // Moves the content's background onto the frame's root so it fills the whole page, and
        // clears it on the content so it is not drawn twice.
        Drawable background = this.contentView.getBackground();
        if (background != null) {
            this.findView(R.id.oms_mmc_base_layout).setBackground(background);
            this.contentView.setBackground(null);
        }

        view = this.contentView;
        ViewGroup container = this.containerLayout;
        // -1 is MATCH_PARENT, so the content fills the container in both directions.
        container.addView(view, new LinearLayout.LayoutParams(-1, -1));
        // Any view missing from the chosen layout is null and is simply skipped.
        setViewVisible(this.adView, this.showAds);
        setViewVisible(this.adSizeView, this.showAdsSize);
        setViewVisible(this.topBarView, this.showTopView);
        setViewVisible(this.bottomBarView, this.showBottomView);
    }

    public static void setViewVisible(View view, boolean visible) {
        if (view != null) {
            // 0 is View.VISIBLE and 8 is View.GONE, so hidden parts take no space in the layout.
            view.setVisibility(visible ? 0 : 8);
        }
    }

    /**
     * The null checks allow layouts that lack either ad view.
     */
    public final void pauseAds() {
        if (this.adView != null) {
            MMCAdView ads = this.adView;
            ads.onPause();
        }

        if (this.adSizeView != null) {
            MMCAdSizeView sizeAds = this.adSizeView;
            sizeAds.onPause();
        }
    }

    public final void resumeAds() {
        if (this.adView != null) {
            MMCAdView ads = this.adView;
            ads.onResume();
        }

        if (this.adSizeView != null) {
            MMCAdSizeView sizeAds = this.adSizeView;
            sizeAds.onResume();
        }
    }

    public final void destroyAds() {
        if (this.adView != null) {
            MMCAdView ads = this.adView;
            ads.onDestroy();
        }

        if (this.adSizeView != null) {
            MMCAdSizeView sizeAds = this.adSizeView;
            sizeAds.onDestroy();
        }
    }

    @Override
    public final MMCAdView getAdView() {
        return this.adView;
    }

    @Override
    public final MMCBottomBarView getBottomBarView() {
        return this.bottomBarView;
    }

    @Override
    public final ViewGroup getBottomLayout() {
        // Unlike findView, this reads rootView directly, so initLayout must have run first.
        return (ViewGroup) this.rootView.findViewById(R.id.oms_mmc_bottom_layout);
    }

    @Override
    public final MMCTopBarView getTopBarView() {
        return this.topBarView;
    }

    @Override
    public final boolean isFirstActivity() {
        return this.firstActivity;
    }

    @Override
    public final boolean isShowAdsSizeView() {
        return this.showAdsSize;
    }

    @Override
    public final boolean isShowAdsView() {
        return this.showAds;
    }

    @Override
    public final boolean isShowBottomView() {
        return this.showBottomView;
    }

    @Override
    public final boolean isShowTopView() {
        return this.showTopView;
    }

    @Override
    public final void requestAds(boolean show) {
        this.showAds = show;
        setViewVisible(this.adView, show);
    }

    @Override
    public final void requestAdsSize(boolean show) {
        this.showAdsSize = show;
        setViewVisible(this.adSizeView, show);
    }

    @Override
    public final void requestBottomView(boolean show) {
        this.showBottomView = show;
        setViewVisible(this.bottomBarView, show);
    }

    @Override
    public final void requestFloatTopView(boolean floatTop) {
        // Only stored, so it changes the layout only if set before initLayout.
        this.floatTopView = floatTop;
    }

    @Override
    public final void requestTopView(boolean show) {
        this.showTopView = show;
        setViewVisible(this.topBarView, show);
        // The top bar's shadow view is shown or hidden together with the bar.
        setViewVisible(this.findView(R.id.oms_mmc_top_shadowview), show);
    }

    @Override
    public final void setFirstActivity(boolean first) {
        this.firstActivity = first;
    }
}
