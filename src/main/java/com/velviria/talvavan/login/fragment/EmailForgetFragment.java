/*
 * Sets up the screen for resetting a password by email. The phone-number input becomes a
 * plain-text email field with its area-code button hidden, and a verification-code row and a
 * new-password field are added. The submit button, the send-code button, the password-visibility
 * icon and the countdown timer each receive this fragment, so they read and change its public
 * fields. All of these fields are assigned in onViewCreated, so none of that code can work before
 * the view exists. The timer is cancelled in onDestroy.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.login.cancel.EmailForgetCountDownTimer;
import app.login.cancel.EmailForgetPasswordToggleListener;
import app.login.cancel.EmailForgetSubmitListener;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.helper.LoginUIHelper;

//忘记密码 -- 邮箱
public class EmailForgetFragment extends BaseLoginFragment {

    /**
     * Created in onCreate, which runs before the view and before any listener can use the helper.
     */
    public LoginUIHelper loginUIHelper;
    public EditText phoneEt;

    public EditText passwordEt;
    public ImageView passwordToggleIv;

    public EditText verifyEt;
    public Button verifyButton;

    public View verifyLayout;
    public Button confirmButton;
    /**
     * Starts false on each new fragment instance.
     */
    public boolean codeSent = false;

    public InputMethodManager inputMethodManager;
    public EmailForgetCountDownTimer countDownTimer;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.talvavan_forget_email_frag, container, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginUIHelper = new LoginUIHelper();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar.setTitle(R.string.talvavan_login_forget_password_text2);

        phoneEt = view.findViewById(R.id.talvavan_login_phone_number_et);// email 改为邮箱
        // Plain text input so that an email address can be typed in place of a phone number.
        phoneEt.setInputType(InputType.TYPE_CLASS_TEXT);
        phoneEt.setHint(R.string.talvavan_login_hint_phone1);
        Button areaButton = view.findViewById(R.id.talvavan_login_phone_number_area_btn);
        areaButton.setVisibility(View.GONE);


        confirmButton = view.findViewById(R.id.talvavan_login_confirm_btn);
        confirmButton.setText(oms.mmc.R.string.oms_mmc_confirm);

        confirmButton.setOnClickListener(new EmailForgetSubmitListener(this));


        verifyLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);// 验证码
        verifyEt = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_et);
        verifyButton = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        verifyButton.setClickable(true);
        verifyButton.setEnabled(true);
        // The send-code listener receives this fragment, so it can reach the email field, the
        // button and the countdown timer.
        verifyButton.setOnClickListener(new EmailForgetSendCodeListener(this));// 发送验证码

        countDownTimer = new EmailForgetCountDownTimer(this);


        passwordEt = view.findViewById(R.id.talvavan_login_password_et);
        passwordToggleIv = view.findViewById(R.id.talvavan_login_password_iv);
        // The toggle listener receives this fragment to switch the password field between hidden
        // and visible text.
        passwordToggleIv.setOnClickListener(new EmailForgetPasswordToggleListener(this));

        passwordEt.setHint(R.string.talvavan_login_hint_password_2);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment that is destroyed before its view was created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
