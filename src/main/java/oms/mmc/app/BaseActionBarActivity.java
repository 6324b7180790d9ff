/*
 * Base AppCompat activity that reports each screen to the Umeng MobclickAgent as a page, started
 * on resume and ended on pause. It also routes event reporting and application lookups through one
 * ActivityBaseUi delegate. onCreate links the delegate to this activity and initialises the push
 * agent.
 */
package oms.mmc.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import evvora.VersionHelper;

import oms.mmc.app.core.BaseUIInterface;

import app.base.MMCApplication;

import app.support.AnalyticsConfig;

import app.ui.ActivityBaseUi;

/**
 * 基类，负责页面统计与事件上报
 */
public class BaseActionBarActivity extends AppCompatActivity implements BaseUIInterface {
	
	public final ActivityBaseUi delegate = new ActivityBaseUi();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Links the delegate to this activity; the onEvent and getMMCApplication calls below all
		// go through it.
		delegate.activity = this;
		AnalyticsConfig.initPushAgent(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Both onResume and onPause use the class name relative to the package, so a screen's
		// start and end calls carry the same page name.
		String localClassName = getLocalClassName();
		MobclickAgent.onPageStart(localClassName);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		String localClassName = getLocalClassName();
		MobclickAgent.onPageEnd(localClassName);
	}
	
	@Override
	public final void onEvent(Object data) {
		delegate.onEvent(data);
	}
	
	@Override
	public final void onEvent(Object key, HashMap<String, String> map) {
		delegate.onEvent(key, map);
	}
	
	@Override
	public final void onEvent(Object key, String laber) {
		delegate.onEvent(key, laber);
	}
	
	@Override
	public final MMCApplication getMMCApplication() {
		return delegate.getMMCApplication();
	}
	
	@Override
	public final VersionHelper getVersionHelper() {
		// Reaches the version helper through the same application object that getMMCApplication
		// returns.
		return delegate.getMMCApplication().versionHelper;
	}
	
	@Override
	public final Activity getActivity() {
		return this;
	}
	
}
