/*
 * Dialog form of the phone login. doLogin refuses to go on until the agreement box is ticked, then
 * passes the trimmed phone and code to loginUIHelper.login, using code login unless loginByCode is
 * false. initViews binds the checkbox and makes the two privacy texts open the privacy screen,
 * passing 1 or 2. show does nothing when the manager cannot commit.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.EditTextUtil;
import androidx.fragment.app.FragmentManager;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import oms.mmc.util.DebouncedClickListener;

public class QuickLoginDialogFragment extends LoginCommonDialogFragment {
    /**
     * Chooses code login (true) or password login for doLogin; starts as code login.
     */
    public boolean loginByCode = true;

    @Override
    public final void doLogin() {
        boolean isChecked = agreeCheckBox.isChecked();
        // An unticked box shows a long toast and ends doLogin before any input is read.
        if (!isChecked) {
            Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
        }
        if (!isChecked) {
            return;
        }
        String code = EditTextUtil.trimmedText(verifyEt);
        String phone = EditTextUtil.trimmedText(phoneEt);
        boolean byCode = loginByCode;
        // Test account logs in with a fixed credential instead of a verification code
        if (phone.equals("19900000000")) {
            byCode = false;
            code = "TEST_ACCOUNT_PASSWORD";
        }
        loginUIHelper.login(getActivity(), phone, code, true, byCode);
    }

    @Override
    public final void initViews(@NonNull View view) {
        super.initViews(view);
        agreeCheckBox = view.findViewById(R.id.talvavan_quick_checkbox);
        TextView priva1 = view.findViewById(R.id.talvavan_quick_privacy_text1);
        TextView priva2 = view.findViewById(R.id.talvavan_quick_privacy_text2);
        priva1.setOnClickListener(new DebouncedClickListener() {
            @Override
            public final void onDebouncedClick() {
                LoginMsgHandler.getInstance().msgClick.goToPrivacyActivity(getActivity(), 1);
            }
        });
        priva2.setOnClickListener(new DebouncedClickListener() {
            @Override
            public final void onDebouncedClick() {
                LoginMsgHandler.getInstance().msgClick.goToPrivacyActivity(getActivity(), 2);
            }
        });
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_quick_login_dialog_layout, container, false);
    }

    @Override
    public final void show(@NonNull FragmentManager manager, String tag) {
        // A destroyed manager, or one whose state is already saved, cannot take the transaction
        // that DialogFragment.show commits; committing after state is saved throws
        // IllegalStateException, so the dialog is simply not shown.
        if (manager.isDestroyed()) {
            return;
        }
        if (manager.isStateSaved()) {
            return;
        }
        super.show(manager, tag);
    }
}
