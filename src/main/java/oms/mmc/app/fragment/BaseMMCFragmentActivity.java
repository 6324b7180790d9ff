/*
 * FragmentActivity that wraps content views set through setContentView in a BaseLayoutUi layout
 * with top bar, bottom bar and ads. The setContentView overloads end in the two-argument one,
 * which builds the wrapped layout, installs its root view and then calls the overridable hooks
 * initTopBar, initTitle, initLeftButton and initRightButton in that order. Titles go to the top
 * bar once it exists, the left button pops the fragment back stack before falling back to Back,
 * and ads follow pause, resume and destroy.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import oms.mmc.R;
import oms.mmc.app.core.MMCUIInterface;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

import app.ui.BaseLayoutUi;

/**
 * MMC的基础FragmentActivity
 */
public class BaseMMCFragmentActivity extends BaseFragmentActivity implements
        MMCUIInterface
{
    
    public final BaseLayoutUi mmcHelper = new BaseLayoutUi();
    
    public final void setContentView(int layoutResID)
    {
        // Inflated with no parent, so the layout root's own layout attributes are not applied; the
        // next overload supplies MATCH_PARENT for both dimensions instead.
        View contentView = getLayoutInflater().inflate(layoutResID, null);
        setContentView(contentView);
    }
    
    public void setContentView(View contentView)
    {
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    
    public final boolean isFirstActivity()
    {
        return mmcHelper.firstActivity;
    }
    
    public final void setFirstActivity(boolean service)
    {
        mmcHelper.firstActivity = service;
    }
    
    public final void requestTopView(boolean show)
    {
        mmcHelper.requestTopView(show);
    }
    
    public final boolean isShowTopView()
    {
        return mmcHelper.showTopView;
    }
    
    public final void requestBottomView(boolean show)
    {
        mmcHelper.requestBottomView(show);
    }
    
    public final boolean isShowBottomView()
    {
        return mmcHelper.showBottomView;
    }
    
    public final void requestAds(boolean show)
    {
        mmcHelper.requestAds(show);
    }
    
    public final boolean isShowAdsView()
    {
        return mmcHelper.showAds;
    }
    
    public final void requestAdsSize(boolean show)
    {
        mmcHelper.requestAdsSize(show);
    }
    
    public final boolean isShowAdsSizeView()
    {
        return mmcHelper.showAdsSize;
    }
    
    public final void requestFloatTopView(boolean showFloatTopView)
    {
        mmcHelper.floatTopView = showFloatTopView;
    }
    
    public final MMCTopBarView getTopBarView()
    {
        return mmcHelper.topBarView;
    }
    
    public final MMCBottomBarView getBottomBarView()
    {
        return mmcHelper.bottomBarView;
    }
    
    public final MMCAdView getAdView()
    {
        return mmcHelper.adView;
    }
    
    public final ViewGroup getBottomLayout()
    {
        // Looks the container up by id in the installed layout, so it is null until setContentView
        // has installed a layout containing that id.
        return (ViewGroup) findViewById(R.id.oms_mmc_bottom_layout);
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The helper gets its own activity reference, separate from the inherited delegate set in
        // super.onCreate.
        mmcHelper.activity = this;
    }
    
    public final void setTitle(int titleId)
    {
        MMCTopBarView topBarView = mmcHelper.topBarView;
        // Before setContentView the helper has no top bar, so the title falls back to the standard
        // window title.
        if (topBarView != null) {
            TextView topTextView = topBarView.getTopTextView();
            topTextView.setText(titleId);
        } else {
            super.setTitle(titleId);
        }
    }
    
    public final void setTitle(CharSequence title)
    {
        MMCTopBarView topBarView = mmcHelper.topBarView;
        if (topBarView != null) {
            TextView topTextView = topBarView.getTopTextView();
            topTextView.setText(title);
        } else {
            super.setTitle(title);
        }
    }
    
    /**
     * 当是顶部文字对象初始化
     *
     * @param topTextView 顶部文字
     */
    public void initTitle(TextView topTextView)
    {
    }
    
    /**
     * topBar初始化
     *
     * @param topBarView 顶部Bar对象
     */
    public void initTopBar(MMCTopBarView topBarView)
    {
    }
    
    public void initLeftButton(Button leftButton)
    {
        leftButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // popBackStackImmediate returns true only when it popped an entry; for example,
                // with one fragment transaction on the back stack the first click pops it and the
                // second reaches onBackPressed.
                boolean popBackStackImmediate = fragmentManager.popBackStackImmediate();
                if (!popBackStackImmediate) {
                    onBackPressed();
                }
            }
        });
    }
    
    public void initRightButton(Button rightButton)
    {
    }
    
    public final void setContentView(View contentView, ViewGroup.LayoutParams params)
    {
        // The helper builds the wrapped layout around contentView; the root view, not contentView,
        // is handed to the window with the given params.
        mmcHelper.initLayout(contentView);
        View rootView = mmcHelper.rootView;
        super.setContentView(rootView, params);
        MMCTopBarView topBarView = mmcHelper.topBarView;
        // The hooks run only after super.setContentView, so overrides see the installed layout;
        // topBarView must be non-null here since it is dereferenced without a check.
        initTopBar(topBarView);
        initTitle(topBarView.getTopTextView());
        Button leftButton = topBarView.getLeftButton();
        initLeftButton(leftButton);
        Button rightButton = topBarView.getRightButton();
        initRightButton(rightButton);
    }
    
    public final void onDestroy()
    {
        // Ads are paused, resumed and destroyed after the inherited lifecycle step runs.
        super.onDestroy();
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
