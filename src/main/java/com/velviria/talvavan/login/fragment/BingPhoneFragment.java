/*
 * Binds a third-party account to a phone number or, when the "type" argument is "email", to an
 * email address. The mode is read once in onViewCreated and then picks both the title and the
 * source of the account value used in doLogin. doLogin sends the account, the verification code
 * and the serialized user from the "data" argument to the helper, which registers the third-party
 * user.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.EditTextUtil;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.ThirdUserInFo;

/**
 * 绑定手机号
 */
public class BingPhoneFragment extends LoginCommonFragment {
    public Button confirmButton;
    /**
     * Defaults to phone mode; only the exact string "email" switches it off.
     */
    public boolean phoneMode = true;
    /**
     * Created in onCreate and used only in doLogin.
     */
    public LoginUIHelper loginUIHelper2;

    @Override
    public final void doLogin() {
        ThirdUserInFo userInFo = (ThirdUserInFo) getArguments().getSerializable("data");
        // Without the serialized user in "data" nothing is sent and nothing is shown.
        if (userInFo != null) {
            String verifyCode = EditTextUtil.trimmedText(verifyNumberEt);
            // Phone mode takes the number as the parent class builds it, while email mode sends
            // the field's trimmed text exactly as typed.
            String phone = phoneMode ? getPhoneNumber() : EditTextUtil.trimmedText(phoneNumberEt);
            loginUIHelper2.registerThirdUser(getActivity(), userInFo, phone, verifyCode);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginUIHelper2 = new LoginUIHelper();
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.talvavan_bindphone_frag, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 传过来的绑定邮箱字段 type = "email"

        String type = getArguments().getString("type");
        if ("email".equals(type)) {
            phoneMode = false; // 填邮箱 验证码
        }


        if (phoneMode) {
            titleBar.setTitle(R.string.talvavan_login_hint_phone_9);// 绑定手机号
        } else {
            titleBar.setTitle(R.string.talvavan_login_hint_phone_90);// 绑定邮箱
        }
        // In phone mode the number field and the area-code button are left as the parent class set
        // them up.
        if (!phoneMode) {
            phoneNumberEt = view.findViewById(R.id.talvavan_login_phone_number_et);
            phoneNumberEt.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneNumberEt.setHint(R.string.talvavan_login_hint_phone1);
            areaCodeBtn = view.findViewById(R.id.talvavan_login_phone_number_area_btn);
            areaCodeBtn.setVisibility(View.GONE);
        }

        confirmButton = view.findViewById(R.id.talvavan_login_confirm_btn);
        // Clicks go to this fragment's own onClick handler.
        confirmButton.setOnClickListener(this);
        confirmButton.setText(R.string.talvavan_login_login_save);// 保存
    }
}
