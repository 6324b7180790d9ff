/*
 * Resets a forgotten password for a phone account. It adds a new-password field and a confirmation
 * field to the shared phone and code form of its parent. doLogin checks the number, the code, the
 * password and the confirmation in that order. It stops at the first failure with a toast.
 * Otherwise it posts a request that is signed with HMAC headers. The account and the new password
 * are AES-encrypted into one parameter, while the code is sent as plain text. A single visibility
 * flag makes both password fields show or hide together.
 */
package com.velviria.talvavan.login.fragment;

import app.login.callback.AppUtils;
import app.login.callback.ForgotPasswordCallback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.EditTextUtil;
import androidx.fragment.app.FragmentActivity;

import app.login.cancel.ForgetFirstInputFilter;
import app.login.cancel.ForgetSecondInputFilter;

import com.android.billingclient.api.c0_2;
import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.AesHelper;

import http.mmc.MMCHttp;

import org.json.JSONException;
import org.json.JSONObject;

import order.api.OrderApi;

import ui.toast.ToastManager;

import login.validate.LoginValidator;

/**
 * 忘记密码页面
 */
public class ForgetFragment extends LoginCommonFragment {

    /**
     * Both password rows inflate the same child layout, so each field is found inside its own row
     * container and not in the whole view.
     */
    public View passwordLayout1;
    public EditText passwordEt;
    public ImageView passwordToggleIv;

    public View passwordLayout2;
    public EditText confirmPasswordEt;
    public ImageView confirmToggleIv;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.talvavan_forget_frag, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar.setTitle(R.string.talvavan_login_forget_password_text2);
        confirmBtn.setText(R.string.talvavan_login_login_save);

        passwordLayout1 = view.findViewById(R.id.talvavan_login_password_layout1);
        passwordEt = passwordLayout1.findViewById(R.id.talvavan_login_password_et);
        passwordToggleIv = passwordLayout1.findViewById(R.id.talvavan_login_password_iv);
        passwordToggleIv.setOnClickListener(this);
        passwordEt.setHint(R.string.talvavan_login_hint_password_3);
        passwordLayout2 = view.findViewById(R.id.talvavan_login_password_layout2);
        confirmPasswordEt = passwordLayout2.findViewById(R.id.talvavan_login_password_et);
        confirmToggleIv = passwordLayout2.findViewById(R.id.talvavan_login_password_iv);
        confirmToggleIv.setOnClickListener(this);
        confirmPasswordEt.setHint(R.string.talvavan_login_hint_password_4);

        // Each password field gets its own watcher, and each watcher receives this fragment.
        passwordEt.addTextChangedListener(new ForgetFirstInputFilter(this));
        confirmPasswordEt.addTextChangedListener(new ForgetSecondInputFilter(this));
    }


    @Override
    public final void hideKeyboard() {
        super.hideKeyboard();
        // The parent hides the keyboard for its own fields, and these two lines also hide it for
        // the two password fields added here.
        mInputManager.hideSoftInputFromWindow(passwordEt.getWindowToken(), 0);
        mInputManager.hideSoftInputFromWindow(confirmPasswordEt.getWindowToken(), 0);
    }

    @Override
    public final void doLogin() {
        String verifyCode = EditTextUtil.trimmedText(verifyNumberEt);
        String password = EditTextUtil.trimmedText(passwordEt);
        String confirmPassword = EditTextUtil.trimmedText(confirmPasswordEt);
        LoginUIHelper helper = loginUIHelper;
        FragmentActivity activity = getActivity();
        String phoneNumber = getPhoneNumber();
        boolean domesticArea = isDomesticArea();
        ToastManager toastManager = ToastManager.getInstance();
        // The checks short-circuit, so each check shows its toast and the later ones are skipped:
        // a bad number means the code and the password are never checked.
        if (LoginValidator.validatePhoneNumber(activity, phoneNumber, domesticArea)
                && LoginValidator.validatePasswordOrCode(activity, verifyCode, true)
                && LoginValidator.validatePassword(activity, password)) {
            ToastManager confirmToast = ToastManager.getInstance();
            // The confirmation is checked only after the password itself is valid: if it is empty,
            // the hint toast is shown; if it differs, the mismatch toast is shown.
            if (TextUtils.isEmpty(confirmPassword)) {
                confirmToast.showResource(activity, R.string.talvavan_login_hint_password_4);
            } else if (!confirmPassword.equals(password)) {
                confirmToast.showResource(activity, R.string.talvavan_login_hint_password_10);
            } else {
                helper.showProgress(activity);
                // The callback gets the helper, so it can end the progress shown just above when
                // the response arrives.
                ForgotPasswordCallback callback = new ForgotPasswordCallback(helper, activity, toastManager);
                PostRequest request = MMCHttp.postRequest(c0_2.a("/auth/user/password/forget"));
                // The path passed to the signature must be the same path that is used in the URL,
                // and the header is built from the request's actual method.
                request.headers(OrderApi.buildHmacHeaders(c0_2.b(), request.getMethod().toString(), "/auth/user/password/forget"));
                // 账号和新密码加密后提交
                JSONObject object = new JSONObject();
                if (phoneNumber != null) {
                    try {
                        // A JSONException is only printed, so the key is left out and the request
                        // is still encrypted and sent.
                        object.put("account", phoneNumber);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (password != null) {
                    try {
                        object.put("password", password);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Only the account and the password travel inside the ciphertext, while type and
                // code are sent as plain form fields.
                request.params("ciphertext", AesHelper.encryptAes(object.toString()), new boolean[0]);
                request.params("type", "phone", new boolean[0]);
                request.params("code", verifyCode, new boolean[0]);
                request.execute(callback);
            }
        }
    }

    @Override
    public final int getLoginType() {
        return 3;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        // Clicking either eye icon flips the one shared flag and applies it to both fields, so the
        // two fields never differ in visibility.
        if (v == passwordToggleIv || v == confirmToggleIv) {
            passwordVisible = !passwordVisible;
            AppUtils.togglePassword(passwordEt, passwordToggleIv, passwordVisible);
            AppUtils.togglePassword(confirmPasswordEt, confirmToggleIv, passwordVisible);
        }
    }
}
