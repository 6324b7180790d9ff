/*
 * Lets a signed-in user set a new password using a verification code. onViewCreated finds the two
 * password fields and locks the phone field to the stored number. onClick keeps both fields'
 * visibility in step, and doLogin checks the inputs before posting them to
 * /auth/user/password/reset with the access token as a header, the passwords as an AES-encrypted
 * JSON string in "ciphertext" and the code as a plain parameter. uiHelper is built in onCreate and
 * the password fields only exist after onViewCreated, so hideKeyboard and doLogin depend on that
 * order.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.EditTextUtil;
import androidx.fragment.app.FragmentActivity;

import app.login.cancel.ModifiedFirstInputFilter;
import app.login.cancel.ModifiedSecondInputFilter;
import app.login.callback.AppUtils;
import app.login.callback.ForgotPasswordCallback;

import com.android.billingclient.api.c0_2;
import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.AesHelper;

import http.mmc.MMCHttp;

import login.validate.LoginValidator;

import order.api.OrderApi;

import org.json.JSONException;
import org.json.JSONObject;

import ui.toast.ToastManager;

public class ModifiedFragment extends LoginCommonFragment {
    public Button confirmBtn2;
    public View newPasswordLayout;
    public EditText newPasswordEt;
    public ImageView newEyeIv;
    public View confirmPasswordLayout;
    public LoginUIHelper uiHelper;
    /**
     * One flag drives both password fields, so they are toggled together; it starts false.
     */
    public boolean passwordVisible2 = false;
    public EditText confirmPasswordEt;
    public ImageView confirmEyeIv;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.talvavan_modified_frag, container, false);
    }

    @Override
    public final void hideKeyboard() {
        super.hideKeyboard();
        // Requires onViewCreated to have run, since both password fields are looked up there and
        // are null before it.
        mInputManager.hideSoftInputFromWindow(confirmPasswordEt.getWindowToken(), 0);
        mInputManager.hideSoftInputFromWindow(newPasswordEt.getWindowToken(), 0);
    }

    @Override
    public final void doLogin() {
        String newPassword = EditTextUtil.trimmedText(newPasswordEt);
        String confirmPassword = EditTextUtil.trimmedText(confirmPasswordEt);
        String verifyCode = EditTextUtil.trimmedText(verifyNumberEt);
        LoginUIHelper helper = uiHelper;
        FragmentActivity activity = getActivity();
        ToastManager toastManager = ToastManager.getInstance();
        // Read once and sent as the access_token header; an empty token makes doLogin return with
        // no request and no message from this method.
        String token = LoginMsgHandler.getInstance().getAccessToken();
        // The checks stop at the first failure: token, then the verification code, then the new
        // password. Any message comes from the validators, which get the activity.
        if (!TextUtils.isEmpty(token) && LoginValidator.validatePasswordOrCode(activity, verifyCode, true)
                && LoginValidator.validatePassword(activity, newPassword)) {
            ToastManager toast = ToastManager.getInstance();
            // The confirmation is checked here, not by LoginValidator: an empty value gives one
            // hint and a different value gives another, e.g. "abc123" against "abc124" fails on
            // equals.
            if (TextUtils.isEmpty(confirmPassword)) {
                toast.showResource(activity, R.string.talvavan_login_hint_password_4);
            } else if (!confirmPassword.equals(newPassword)) {
                toast.showResource(activity, R.string.talvavan_login_hint_password_10);
            } else {
                // Progress is shown before the request; ForgotPasswordCallback gets the same
                // helper, activity and toast manager to handle the reply.
                helper.showProgress(activity);
                ForgotPasswordCallback callback = new ForgotPasswordCallback(helper, activity, toastManager);
                PostRequest request = MMCHttp.postRequest(c0_2.a("/auth/user/password/reset"));
                // Header values are computed from c0_2.b(), the request method and the same path
                // as the URL, so a path change must be made in both places.
                request.headers(OrderApi.buildHmacHeaders(c0_2.b(), request.getMethod().toString(), "/auth/user/password/reset"));
                request.headers("access_token", token);
                JSONObject object = new JSONObject();
                // Each key is added only for a non-null value. Both keys carry newPassword, which
                // equals confirmPassword once the check above has passed.
                if (newPassword != null) {
                    try {
                        object.put("password", newPassword);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (newPassword != null) {
                    try {
                        object.put("password_confirmation", newPassword);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                request.params("ciphertext", AesHelper.encryptAes(object.toString()), new boolean[0]);
                request.params("code", verifyCode, new boolean[0]);
                request.execute(callback);
            }
        }
    }


    @Override
    public final void onClick(View v) {
        super.onClick(v);
        // Either eye icon flips the shared flag and applies it to both fields, e.g. while hidden,
        // tapping the confirm icon shows both.
        if (v == confirmEyeIv || v == newEyeIv) {
            passwordVisible2 = !passwordVisible2;
            AppUtils.togglePasswordVisibility(newPasswordEt, newEyeIv, passwordVisible2);
            AppUtils.togglePasswordVisibility(confirmPasswordEt, confirmEyeIv, passwordVisible2);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists; doLogin uses it to show progress and passes it to the
        // callback.
        uiHelper = new LoginUIHelper();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.talvavan_login_modified_password_text);
        LoginMsgHandler handler = LoginMsgHandler.getInstance();
        String phone;
        // The stored phone is read only when the token is valid (short-circuit); an empty phone
        // becomes null, so the field stays editable.
        if (!handler.isTokenValid() || AppUtils.isEmpty(phone = handler.userInfo.getPhone())) {
            phone = null;
        }
        // A known phone is filled in and the field is disabled, so the user cannot edit it.
        if (!TextUtils.isEmpty(phone)) {
            phoneNumberEt.setText(phone);
            phoneNumberEt.setEnabled(false);
        }
        confirmBtn2 = view.findViewById(R.id.talvavan_login_confirm_btn);
        confirmBtn2.setOnClickListener(this);
        confirmBtn2.setText(R.string.talvavan_login_login_save);
        newPasswordLayout = view.findViewById(R.id.talvavan_login_password_layout2);
        // Both layouts reuse the same child ids, so each field and eye icon is looked up inside
        // its own layout rather than in the whole view.
        newPasswordEt = newPasswordLayout.findViewById(R.id.talvavan_login_password_et);
        newEyeIv = newPasswordLayout.findViewById(R.id.talvavan_login_password_iv);
        newEyeIv.setOnClickListener(this);
        newPasswordEt.setHint(R.string.talvavan_login_hint_password_3);
        confirmPasswordLayout = view.findViewById(R.id.talvavan_login_password_layout3);
        confirmPasswordEt = confirmPasswordLayout.findViewById(R.id.talvavan_login_password_et);
        confirmEyeIv = confirmPasswordLayout.findViewById(R.id.talvavan_login_password_iv);
        confirmEyeIv.setOnClickListener(this);
        confirmPasswordEt.setHint(R.string.talvavan_login_hint_password_4);
        newPasswordEt.addTextChangedListener(new ModifiedFirstInputFilter(this));
        confirmPasswordEt.addTextChangedListener(new ModifiedSecondInputFilter(this));
    }
}
