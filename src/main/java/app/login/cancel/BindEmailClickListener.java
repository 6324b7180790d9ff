/*
 * Handles the confirm tap on the email-binding screen. It hides the keyboard, reads the trimmed
 * email and code, and proceeds only when both pass validation. It then shows progress and posts
 * them to the /auth/user/email endpoint with HMAC headers built for that path and method, plus the
 * stored access token. The email is sent encrypted inside a JSON object, while the code goes as a
 * plain parameter. Responses flow through BindEmailRequestCallback, which wraps BindEmailCallback
 * together with the UI helper and toast manager.
 */
package app.login.cancel;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import loginhelper.BindEmailRequestCallback;

import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.BindEmailFragment;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.AesHelper;
import http.mmc.MMCHttp;
import order.api.OrderApi;
import ui.toast.ToastManager;
import login.validate.LoginValidator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定邮箱确定 监听
 */
public final class BindEmailClickListener implements View.OnClickListener {

    public final BindEmailFragment bindEmailFragment;

    public BindEmailClickListener(BindEmailFragment bindEmailFragment) {
        this.bindEmailFragment = bindEmailFragment;
    }


    @Override
    public void onClick(View v) {

        // The input manager is fetched on first use and cached on the fragment, so later taps
        // reuse it.
        if (bindEmailFragment.inputMethodManager == null) {
            bindEmailFragment.inputMethodManager = (InputMethodManager) bindEmailFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (bindEmailFragment.inputMethodManager != null) {
            bindEmailFragment.inputMethodManager.hideSoftInputFromWindow(bindEmailFragment.phoneNumberEt.getWindowToken(), 0);
        }
        String email = androidx.appcompat.widget.EditTextUtil.trimmedText(bindEmailFragment.phoneNumberEt);
        String code = androidx.appcompat.widget.EditTextUtil.trimmedText(bindEmailFragment.verifyNumberEt);
        LoginUIHelper loginUIHelper = bindEmailFragment.loginUIHelper;
        FragmentActivity activity = bindEmailFragment.getActivity();
        BindEmailCallback callback = new BindEmailCallback(bindEmailFragment);
        ToastManager toastManager = ToastManager.getInstance();
        // The email is checked first, and if it fails the code check is skipped by short-circuit
        // and no request is built.
        if (LoginValidator.validateEmail(activity, email) && LoginValidator.validatePasswordOrCode(activity, code, true)) {
            loginUIHelper.showProgress(activity);
            BindEmailRequestCallback requestCallback = new BindEmailRequestCallback(loginUIHelper, activity, callback, toastManager);
            PostRequest request = MMCHttp.postRequest(com.android.billingclient.api.c0_2.a("/auth/user/email"));
            // The header signature is computed from the same path string and HTTP method as the
            // request itself.
            request.headers(OrderApi.buildHmacHeaders(com.android.billingclient.api.c0_2.b(), request.getMethod().toString(),
                    "/auth/user/email"));
            request.headers("access_token", LoginMsgHandler.getInstance().getAccessToken());
            // 邮箱以密文提交
            JSONObject object = new JSONObject();
            // A null email leaves the JSON object empty, so an empty object is what gets
            // encrypted.
            if (email != null) {
                try {
                    object.put("email", email);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            request.params("ciphertext", AesHelper.encryptAes(object.toString()), new boolean[0]);
            request.params("code", code, new boolean[0]);
            request.execute(requestCallback);
        }
    }
}
