/*
 * Hosts each login screen's body inside a shared layout with a LoginTitleBar on top, so subclasses
 * build only their content in createContentView and configure titleBar once onCreateView has run.
 */
package com.velviria.talvavan.login.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velviria.talvavan.login.R;

import oms.mmc.app.fragment.BaseFragment;

public abstract class BaseLoginFragment extends BaseFragment {

    public LoginTitleBar titleBar;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView =  createContentView(inflater,container);
        // Inflated without a parent; the fragment framework attaches the returned base view, and
        // the subclass view fills the container frame at full width and height.
        View baseView = inflater.inflate(R.layout.talvavan_login_base_frag, null);
        titleBar =  baseView.findViewById(R.id.talvavan_login_title);
        FrameLayout containerFrame =  baseView.findViewById(R.id.talvavan_login_frag_container);
        containerFrame.addView(contentView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return baseView;
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    /**
     * 返回事件
     * @return true 表示回退事件需要从此处开始
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onRestart(){}
}
