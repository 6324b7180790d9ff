/*
 * Contract for the base activity and fragment: access to the application, its version helper and
 * the host activity, plus onEvent overloads for an event alone, with one value, or with a
 * parameter map.
 */
package oms.mmc.app.core;

import android.app.Activity;

import java.util.HashMap;

import evvora.VersionHelper;

import app.base.MMCApplication;

public interface BaseUIInterface
{

	public MMCApplication getMMCApplication();
	
	public Activity getActivity();
	
	public VersionHelper getVersionHelper();
	
	public void onEvent(Object eventName);
	
	public void onEvent(Object eventName, String value);
	
	public void onEvent(Object id, HashMap<String, String> parameterMap);

}
