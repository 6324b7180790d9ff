/*
 * Runs the one-key login through ShanYanLogin as soon as the view is built, with fallbacks to
 * other login methods. onViewCreated shows the app icon plus an optional title and description
 * from the OnlineData key talvavan_login_quick_tip. It then wires the privacy, resend,
 * other-method and close actions and calls startOneKeyLogin(true). startOneKeyLogin shows a
 * progress dialog and hands it to OtherLoginListener and LoginResultCallback, which dismiss it.
 * Entry and permission-triggered attempts are reported as MobclickAgent events.
 */
package com.velviria.talvavan.login.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.login.cancel.QuickLoginCloseAction;
import app.login.cancel.QuickLoginOtherMethodAction;
import app.login.cancel.QuickLoginPrivacyOneAction;
import app.login.cancel.QuickLoginPrivacyTwoAction;
import app.login.cancel.QuickLoginResendAction;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.umeng.analytics.MobclickAgent;

import oms.mmc.shanyan.ShanYanLogin;
import oms.mmc.tools.OnlineData;

import org.json.JSONObject;

public class QuickLoginFragment extends BaseLoginFragment {
    public final static int DEFAULT_TYPE = 0;
    public CheckBox agreeBox;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.talvavan_login_quick_frag, container, false);
    }

    // alert skips the agreement check
    public final void startOneKeyLogin(boolean alert) {
        // The agreement box is required only when alert is false: unticked with alert false shows
        // a toast and returns, while alert true goes on regardless.
        if (!agreeBox.isChecked() && !alert) {
            Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
            return;
        }
        // Each attempt gets a new cancelable dialog; LoginResultCallback dismisses it on any
        // result, and OtherLoginListener dismisses it on the SDK's other-method click.
        Dialog mDialog = new ProgressDialog(getActivity());
        mDialog.setCancelable(true);
        mDialog.show();
        // Registered on the shared ShanYanLogin instance before login, so it is in place for this
        // attempt.
        ShanYanLogin.getInstance().setOtherLoginClickListener(new OtherLoginListener(mDialog, new QuickLoginOtherMethodAction(this)));
        ShanYanLogin.getInstance().login(getActivity(), new LoginResultCallback(getActivity(), mDialog));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        startOneKeyLogin(false);
        MobclickAgent.onEvent(getActivity(), "plug_login_btn", "一键登录");
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setVisibility(View.GONE);
        ImageView icon = view.findViewById(R.id.talvavan_quick_icon_iv);
        PackageManager packageManager = getActivity().getPackageManager();
        // Without a PackageManager only the icon is hidden; agreeBox, the texts, the listeners and
        // the automatic login below are all skipped.
        if (packageManager == null) {
            icon.setVisibility(View.GONE);
        } else {
            try {
                Drawable appIcon = packageManager.getApplicationIcon(getActivity().getPackageName());
                icon.setImageDrawable(appIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView mTitleText = view.findViewById(R.id.talvavan_quick_title_tv);
            TextView des = view.findViewById(R.id.talvavan_quick_des_tv);
            OnlineData onlineData = OnlineData.getInstance();
            String cacheJson;
            // The cached value is read while holding the OnlineData instance's lock; the empty
            // default skips the block below.
            synchronized (onlineData) {
                cacheJson = onlineData.getValue("talvavan_login_quick_tip", "");
            }
            if (!TextUtils.isEmpty(cacheJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(cacheJson);
                    // optString returns an empty string for a missing key, so a partial JSON
                    // clears that text; malformed JSON is caught and leaves the layout's text.
                    mTitleText.setText(jsonObject.optString("title"));
                    des.setText(jsonObject.optString("des"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            agreeBox = view.findViewById(R.id.talvavan_quick_checkbox);

            TextView priva1 = view.findViewById(R.id.talvavan_quick_privacy_text1);
            TextView priva2 = view.findViewById(R.id.talvavan_quick_privacy_text2);
            priva1.setOnClickListener(new QuickLoginPrivacyOneAction(this));
            priva2.setOnClickListener(new QuickLoginPrivacyTwoAction(this));
            // Starts at once with the agreement check bypassed, before the buttons below are
            // wired.
            startOneKeyLogin(true);
            view.findViewById(R.id.talvavan_quick_login_btn).setOnClickListener(new QuickLoginResendAction(this));
            view.findViewById(R.id.talvavan_quick_other_btn).setOnClickListener(new QuickLoginOtherMethodAction(this));
            view.findViewById(R.id.talvavan_quick_close_iv).setOnClickListener(new QuickLoginCloseAction(this));
        }
        // Logged on every entry, whichever branch ran.
        MobclickAgent.onEvent(getActivity(), "plug_enter_one_login");
    }
}
