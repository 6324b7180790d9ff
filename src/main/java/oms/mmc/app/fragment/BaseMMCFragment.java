/*
 * Abstract fragment that wraps the subclass's content view in a shared layout of top bar, bottom
 * bar and ad view built by a BaseLayoutUi helper. onCreate gives the helper the host activity;
 * onCreateView asks the subclass for its content, lets the helper build the surrounding layout,
 * wires the top bar's left button and returns the helper's root view. The show flags, bar views
 * and first-activity flag live on the helper, and ad pause, resume and destroy follow the fragment
 * lifecycle.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import oms.mmc.app.core.MMCUIInterface;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

import app.ui.BaseLayoutUi;

import listener.LeftButtonClickListener;

/**
 * MMC的基础Fragment
 */
public abstract class BaseMMCFragment extends BaseFragment implements
        MMCUIInterface
{
    
    /**
     * Kept separate from the inherited delegate; each receives the activity in onCreate.
     */
    public final BaseLayoutUi mmcHelper = new BaseLayoutUi();
    
    @Override
    public final boolean isFirstActivity()
    {
        return mmcHelper.firstActivity;
    }

    @Override
    public final void setFirstActivity(boolean service)
    {
        mmcHelper.firstActivity = service;
    }

    @Override
    public final void requestTopView(boolean show)
    {
        mmcHelper.requestTopView(show);
    }
    
    @Override
    public final boolean isShowTopView()
    {
        return mmcHelper.showTopView;
    }
    
    @Override
    public final void requestBottomView(boolean show)
    {
        mmcHelper.requestBottomView(show);
    }
    
    @Override
    public final boolean isShowBottomView()
    {
        return mmcHelper.showBottomView;
    }
    
    @Override
    public final void requestAds(boolean show)
    {
        mmcHelper.requestAds(show);
    }
    
    @Override
    public final boolean isShowAdsView()
    {
        return mmcHelper.showAds;
    }

    @Override
    public final void requestAdsSize(boolean show)
    {
        mmcHelper.requestAdsSize(show);
    }

    @Override
    public final boolean isShowAdsSizeView()
    {
        return mmcHelper.showAdsSize;
    }

    @Override
    public final void requestFloatTopView(boolean showFloatTopView)
    {
        // Unlike the other request methods, this writes the helper field directly instead of going
        // through a helper method.
        mmcHelper.floatTopView = showFloatTopView;
    }

    @Override
    public final MMCTopBarView getTopBarView()
    {
        return mmcHelper.topBarView;
    }

    @Override
    public final MMCBottomBarView getBottomBarView()
    {
        return mmcHelper.bottomBarView;
    }

    @Override
    public final MMCAdView getAdView()
    {
        return mmcHelper.adView;
    }

    @Override
    public final ViewGroup getBottomLayout()
    {
        return mmcHelper.getBottomLayout();
    }

    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mmcHelper.activity = getActivity();
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = createContentView(inflater, container);
        // initLayout must leave topBarView set, since the lines below dereference it without a
        // null check.
        mmcHelper.initLayout(contentView);
        MMCTopBarView topBarView = mmcHelper.topBarView;
        topBarView.getTopTextView();
        Button leftButton = topBarView.getLeftButton();
        leftButton.setOnClickListener(new LeftButtonClickListener(this));
        topBarView.getRightButton();
        // The root view, not contentView, is returned so the framework attaches the whole wrapped
        // layout.
        View rootView = mmcHelper.rootView;
        return rootView;
    }

    public final void onDestroy()
    {
        super.onDestroy();
        // Each lifecycle hook runs the inherited step first and then the matching ad call on the
        // helper.
        mmcHelper.destroyAds();
    }

    public final void onPause()
    {
        super.onPause();
        mmcHelper.pauseAds();
    }

    public final void onResume()
    {
        super.onResume();
        mmcHelper.resumeAds();
    }
    
}
