/*
 * Screens built on the base layout show or hide the top bar, bottom bar, ads and ad-size area
 * through request methods, read their state back through the is-queries, and expose the bars'
 * views.
 */
package oms.mmc.app.core;

import android.view.ViewGroup;

import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * Screens laid out in the base layout: top bar, content, bottom bar and ad area.
 */
public interface MMCUIInterface {

    void setFirstActivity(boolean first);

    boolean isFirstActivity();

    void requestTopView(boolean show);

    boolean isShowTopView();

    void requestBottomView(boolean show);

    boolean isShowBottomView();

    void requestAds(boolean show);

    boolean isShowAdsView();

    /**
     * Switched separately from requestAds; MMCPayFragment turns off both.
     */
    void requestAdsSize(boolean show);

    boolean isShowAdsSizeView();

    void requestFloatTopView(boolean floatTop);

    MMCTopBarView getTopBarView();

    MMCBottomBarView getBottomBarView();

    MMCAdView getAdView();

    ViewGroup getBottomLayout();
}
