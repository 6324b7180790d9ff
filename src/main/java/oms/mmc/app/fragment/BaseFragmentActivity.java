/*
 * Base FragmentActivity that hands itself to an ActivityBaseUi delegate in onCreate, forwards
 * application access and event reporting to it, and starts push setup through AnalyticsConfig on
 * creation. It returns itself as the interface's host activity and offers a helper that swaps a
 * BaseFragment into a container.
 */
package oms.mmc.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import evvora.VersionHelper;

import oms.mmc.app.core.BaseUIInterface;

import app.base.MMCApplication;

import app.support.AnalyticsConfig;

import app.ui.ActivityBaseUi;

public class BaseFragmentActivity extends FragmentActivity implements BaseUIInterface
{

    public final ActivityBaseUi delegate = new ActivityBaseUi();

    @Override
    public final MMCApplication getMMCApplication()
    {
        return delegate.getMMCApplication();
    }

    @Override
    public final VersionHelper getVersionHelper()
    {
        return delegate.getMMCApplication().versionHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate so the delegate has its activity before the push setup
        // below and before any subclass code that follows its own super.onCreate call.
        delegate.activity = this;
        /**
         * 初始化推送
         */
        AnalyticsConfig.initPushAgent(this);
    }

    public void onDestroy()
    {
        super.onDestroy();
    }

    public void onPause()
    {
        super.onPause();
    }

    public void onResume()
    {
        super.onResume();
    }

    @Override
    public final Activity getActivity()
    {
        // Satisfies BaseUIInterface with the activity itself.
        return this;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    public final void replaceFragment(int replaceId, BaseFragment fragment)
    {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(replaceId, fragment);
        // The replace drops any fragments already in replaceId and is not added to the back stack,
        // so Back will not restore them; commit runs asynchronously and throws
        // IllegalStateException if called after the activity's state has been saved.
        transaction.commit();
    }

    @Override
    public final void onEvent(Object id, HashMap<String, String> parameterMap)
    {
        delegate.onEvent(id, parameterMap);
    }

    @Override
    public final void onEvent(Object eventName, String value)
    {
        delegate.onEvent(eventName, value);
    }

    @Override
    public final void onEvent(Object eventName)
    {
        delegate.onEvent(eventName);
    }

}
