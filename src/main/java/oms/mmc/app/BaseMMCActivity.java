/*
 * Activity that wraps a subclass's content view in a BaseLayoutUi root holding a top bar, a bottom
 * bar and an ad view. Every setContentView overload ends in the three-argument one, which builds
 * that root and installs it. The delegate's ads are resumed, paused and destroyed along with the
 * activity. Request methods and getters forward to the delegate's flags and views.
 */
package oms.mmc.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import oms.mmc.R;
import oms.mmc.app.core.MMCUIInterface;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

import app.base.ActivityFinishClickListener;

import app.ui.BaseLayoutUi;

/**
 * 将子布局放入带顶栏、底栏和广告的基础布局中<br/>
 * 获取layout的方法:<br/>
 * {@link #getTopBarView()}<br/>
 * {@link #getBottomBarView()}<br/>
 * {@link #getAdView()}<br/>
 * {@link #getBottomLayout()}<br/>
 */
public class BaseMMCActivity extends BaseActivity implements MMCUIInterface {
	
	public final BaseLayoutUi mmcDelegate = new BaseLayoutUi();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Links the layout delegate after the base class has set up reporting. Unlike the
		// action-bar variant, onCreate and onResume stay overridable here.
		mmcDelegate.activity = this;
	}

	@Override
	public void onResume() {
		super.onResume();
		mmcDelegate.resumeAds();
	}

	@Override
	public final void onPause() {
		super.onPause();
		mmcDelegate.pauseAds();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		mmcDelegate.destroyAds();
	}

	@Override
	public final void setContentView(int layoutResID) {
		// Inflating with a null parent drops the root element's own layout params; the view then
		// gets match-parent params from the next overload.
		View view = getLayoutInflater().inflate(layoutResID, null);
		setContentView(view);
	}
	
	@Override
	public void setContentView(View view) {
		// -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height. This overload is
		// not final, so overriding it changes what a layout-resource call ends up doing.
		setContentView(view, new ViewGroup.LayoutParams(-1, -1));
	}
	
	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		BaseLayoutUi d = mmcDelegate;

		// initLayout must leave rootView and topBarView set: rootView is installed next, and
		// topBarView is used below with no null check.
		d.initLayout(view);
		super.setContentView(d.rootView, params);
		
		// init top
		MMCTopBarView topBarView = d.topBarView;
		topBarView.getTopTextView();
		// The top bar's left button finishes this activity through ActivityFinishClickListener.
		topBarView.getLeftButton().setOnClickListener(new ActivityFinishClickListener(this));
		topBarView.getRightButton();
	}
	
	@Override
	public final void setTitle(int titleId) {
		// If no top bar exists yet, as before setContentView, the title goes to the window as
		// usual.
		if (mmcDelegate.topBarView != null) {
			mmcDelegate.topBarView.getTopTextView().setText(titleId);
		} else {
			super.setTitle(titleId);
		}
	}
	
	@Override
	public final void setTitle(CharSequence title) {
		if (mmcDelegate.topBarView != null) {
			mmcDelegate.topBarView.getTopTextView().setText(title);
		} else {
			super.setTitle(title);
		}
	}
	
	@Override
	public final void setFirstActivity(boolean bool) {
		mmcDelegate.firstActivity = bool;
	}
	
	@Override
	public final void requestAds(boolean bool) {
		mmcDelegate.requestAds(bool);
	}
	
	@Override
	public final void requestTopView(boolean bool) {
		mmcDelegate.requestTopView(bool);
	}
	
	@Override
	public final void requestBottomView(boolean bool) {
		mmcDelegate.requestBottomView(bool);
	}
	
	@Override
	public final void requestAdsSize(boolean bool) {
		mmcDelegate.requestAdsSize(bool);
	}
	
	@Override
	public final void requestFloatTopView(boolean bool) {
		// Unlike the other request methods, this one sets the delegate's field directly.
		mmcDelegate.floatTopView = bool;
	}
	
	@Override
	public final MMCTopBarView getTopBarView() {
		return mmcDelegate.topBarView;
	}
	
	@Override
	public final MMCBottomBarView getBottomBarView() {
		return mmcDelegate.bottomBarView;
	}
	
	@Override
	public final MMCAdView getAdView() {
		return mmcDelegate.adView;
	}
	
	@Override
	public final boolean isFirstActivity() {
		return mmcDelegate.firstActivity;
	}
	
	@Override
	public final boolean isShowAdsView() {
		return mmcDelegate.showAds;
	}
	
	@Override
	public final boolean isShowTopView() {
		return mmcDelegate.showTopView;
	}
	
	@Override
	public final boolean isShowBottomView() {
		return mmcDelegate.showBottomView;
	}
	
	@Override
	public final boolean isShowAdsSizeView() {
		return mmcDelegate.showAdsSize;
	}
	
	@Override
	public final ViewGroup getBottomLayout() {
		// findViewById returns null if the installed layout has no view with this id.
		return (ViewGroup) findViewById(R.id.oms_mmc_bottom_layout);
	}
}
