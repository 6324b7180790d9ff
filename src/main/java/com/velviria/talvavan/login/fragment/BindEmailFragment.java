/*
 * Sets up an email-binding screen by reusing the phone-number input as a plain-text email field
 * and hiding its area-code button. The confirm button, the send-code button and the countdown
 * timer each receive this fragment, so they work through its public view fields. Those fields are
 * filled only in onViewCreated, so none of these helpers can run before it. The timer is created
 * last and cancelled in onDestroy.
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

import app.login.cancel.BindEmailClickListener;
import app.login.cancel.BindEmailCountDownTimer;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.helper.LoginUIHelper;

/**
 * 绑定邮箱
 */
public class BindEmailFragment extends BaseLoginFragment {

    /**
     * Created in onCreate, so it exists before any view or listener does.
     */
    public LoginUIHelper loginUIHelper;

    public EditText phoneNumberEt;
    public View verifyNumberLayout;
    public Button confirmButton;
    public EditText verifyNumberEt;
    public Button verifyNumberButton;
    public InputMethodManager inputMethodManager;
    /**
     * Built from this fragment and stopped in onDestroy; it stays null if the view was never
     * created.
     */
    public BindEmailCountDownTimer countDownTimer;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.talvavan_bind_email_frag, container, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginUIHelper = new LoginUIHelper();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment that is destroyed before onViewCreated has run.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar.setTitle("绑定邮箱");

        phoneNumberEt = view.findViewById(R.id.talvavan_login_phone_number_et);// 填email
        // Plain text input replaces the numeric phone keyboard so an email address can be typed.
        phoneNumberEt.setInputType(InputType.TYPE_CLASS_TEXT);
        phoneNumberEt.setHint(R.string.talvavan_login_hint_phone1);
        Button areaButton = view.findViewById(R.id.talvavan_login_phone_number_area_btn);
        // Email has no area code, so the button is removed from the layout and takes no space.
        areaButton.setVisibility(View.GONE);

        confirmButton = view.findViewById(R.id.talvavan_login_confirm_btn);
        confirmButton.setText(oms.mmc.R.string.oms_mmc_confirm);

        // The listener holds this fragment and reads its public fields when the button is clicked.
        confirmButton.setOnClickListener(new BindEmailClickListener(this));


        verifyNumberLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);
        verifyNumberEt = verifyNumberLayout.findViewById(R.id.talvavan_login_virfy_number_et);

        verifyNumberButton = verifyNumberLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        verifyNumberButton.setClickable(true);
        verifyNumberButton.setEnabled(true);
        // The send-code listener also receives this fragment, which gives it the email field, the
        // button and the timer.
        verifyNumberButton.setOnClickListener(new BindEmailSendCodeListener(this));

        countDownTimer = new BindEmailCountDownTimer(this);
    }
}
