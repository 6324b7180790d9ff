/*
 * Shows a fixed privacy text with no input or network work. createContentView inflates the layout,
 * and onViewCreated, after the base class's setup, sets the title bar title and puts a string
 * resource into the one TextView found by id.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;

public class PrivacyFragment extends BaseLoginFragment {
    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.talvavan_privacy_frag, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.talvavan_login_login_regist2);
        TextView tv = view.findViewById(R.id.talvavan_privacy_tv);
        tv.setText(R.string.talvavan_privacy_txt);
    }
}
