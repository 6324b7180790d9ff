/*
 * Abstract base for login dialogs that use a phone number and an SMS code. The dialog finds its
 * views, sends a code for a validated domestic number through the helper, and leaves the actual
 * login to doLogin in subclasses. The helper reports back through this fragment as the IReceiveNet
 * callback. Its hasSendCode starts a 60-second countdown, during which the send button is disabled
 * and shows the seconds left. The close icon dismisses the dialog, and onDestroy cancels the
 * countdown.
 */
package com.velviria.talvavan.login.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.EditTextUtil;

import login.validate.LoginValidator;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginDialogFragment;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.umeng.analytics.MobclickAgent;

import ui.toast.ToastManager;

/**
 * 登录界面基类
 */
public abstract class LoginCommonDialogFragment extends BaseLoginDialogFragment implements View.OnClickListener, LoginUIHelper.IReceiveNet {

    /**
     * Taken from the handler's shared instance each time the view is created.
     */
    public ILoginMsgClick msgClick;

    public EditText phoneEt;
    public View verifyLayout;
    public EditText verifyEt;
    public Button verifyButton;
    public Button loginButton;
    public CheckBox agreeCheckBox;
    public ImageView closeImageView;

    public InputMethodManager inputMethodManager;
    public CountDownTimer countDownTimer;
    public LoginUIHelper loginUIHelper;

    /**
     * The input service is looked up once and cached; if it cannot be obtained, nothing is hidden.
     */
    public final void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(phoneEt.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(verifyEt.getWindowToken(), 0);
    }

    /**
     * Not final, so subclasses can find more views; an override must keep the lookups of the
     * fields that onClick and hideKeyboard use.
     */
    public void initViews(View view) {
        // The analytics event fires each time the views are set up.
        MobclickAgent.onEvent(getActivity(), "1024_plug_enter_login_tianji ");
        phoneEt = view.findViewById(R.id.talvavan_login_phone_number_et);
        verifyLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);
        verifyEt = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_et);
        verifyButton = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        verifyButton.setClickable(true);
        verifyButton.setEnabled(true);
        verifyButton.setOnClickListener(this);
        loginButton = view.findViewById(R.id.talvavan_login_confirm_btn);
        loginButton.setOnClickListener(this);
        closeImageView = view.findViewById(R.id.QuickLogin_ivClose);
        closeImageView.setOnClickListener(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginUIHelper = new LoginUIHelper(0);
        // Marks the helper as working inside a dialog; it is set right after construction and
        // before any request.
        loginUIHelper.fromDialog = true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        msgClick = LoginMsgHandler.getInstance().msgClick;
        initViews(view);
        // The timer is made only once for each fragment instance. It reads the verifyButton field
        // at each tick, so after views are rebuilt it updates the current button.
        if (countDownTimer == null) countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                verifyButton.setClickable(false);
                verifyButton.setEnabled(false);
                // Whole seconds come from integer division, so 45,300 ms left shows as 45.
                verifyButton.setText(getString(R.string.talvavan_login_quick_send_code, String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                verifyButton.setClickable(true);
                verifyButton.setEnabled(true);
                verifyButton.setText(R.string.talvavan_login_quick_number_text);
            }
        };
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == verifyButton) {
            hideKeyboard();
            // Validation always treats the number as domestic, and the trimmed text is checked
            // before a request is sent.
            if (LoginValidator.validatePhoneNumber(getActivity(), phoneEt.getText().toString().trim(), true)) {
                loginUIHelper.sendVerifyCode(getActivity(), null, null, EditTextUtil.trimmedText(phoneEt), true, this);
            }
            // This event is recorded on every click, even when validation fails and no code is
            // sent.
            MobclickAgent.onEvent(getActivity(), "plug_login_btn", "获取验证码");
        } else if (v == loginButton) {
            hideKeyboard();
            doLogin();
            MobclickAgent.onEvent(getActivity(), "plug_login_btn", "登录");
        } else if (v == closeImageView) {
            dismissAllowingStateLoss();
        }
    }

    public abstract void doLogin();

    @Override
    public final void getPicVerifyCode(Bitmap bitmap, String code) {

    }

    @Override
    public final void hasSendCode() {
        // Called by the helper after the code is sent; the timer started here keeps the send
        // button disabled for 60 seconds.
        countDownTimer.start();
        ToastManager.getInstance().showResource(getActivity(), R.string.talvavan_login_hint_password_7);
    }
}
