/*
 * Base fragment that forwards application access and event reporting to an ActivityBaseUi delegate
 * and reports page start and end to MobclickAgent under its class's simple name. onCreate stores
 * the host activity in the delegate. Page timing follows both resume/pause and hide/show, so a
 * fragment hidden inside a still-resumed activity also ends its page.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import evvora.VersionHelper;

import oms.mmc.app.core.BaseUIInterface;

import app.base.MMCApplication;

import app.ui.ActivityBaseUi;

public class BaseFragment extends Fragment implements BaseUIInterface {

	public final ActivityBaseUi delegate = new ActivityBaseUi();

	@Override
	public final MMCApplication getMMCApplication() {
		return delegate.getMMCApplication();
	}

	@Override
	public final VersionHelper getVersionHelper() {
		// Read from the application the delegate returns, not held by the fragment itself.
		return delegate.getMMCApplication().versionHelper;
	}

	public final String getPageName() {
		// For a subclass named HomeFragment this yields "HomeFragment", the same key that
		// onResume, onPause and onHiddenChanged pass to MobclickAgent.
		return this.getClass().getSimpleName();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		delegate.activity = getActivity();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getPageName());
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getPageName());
	}

	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			MobclickAgent.onPageEnd(getPageName());
		} else {
			MobclickAgent.onPageStart(getPageName());
		}
	}

	/**
	 * Returns the view with the given id.
	 *
	 * @param viewId 控件的id
	 * @return 该控件
	 */
	@SuppressWarnings("unchecked")
	public final <T extends View> T findView(int viewId) {
		// getView is null before onCreateView has returned a view and after that view is
		// destroyed, so callers get null then; the cast to T is unchecked, so a wrong T shows up
		// as a ClassCastException in the caller.
		if (getView() != null) {
			return (T) getView().findViewById(viewId);
		} else {
			return null;
		}
	}

	@Override
	public final void onEvent(Object id, HashMap<String, String> parameterMap) {
		delegate.onEvent(id, parameterMap);
	}

	@Override
	public final void onEvent(Object eventName, String value) {
		delegate.onEvent(eventName, value);
	}

	@Override
	public final void onEvent(Object eventName) {
		delegate.onEvent(eventName);
	}

}
