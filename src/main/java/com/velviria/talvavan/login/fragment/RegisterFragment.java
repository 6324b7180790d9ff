/*
 * Registration screen built on LoginCommonFragment. onViewCreated reads the stored user location
 * to choose between phone registration (location CN) and email registration, then wires the
 * password toggle, consent checkbox, privacy links and switch-to-login button, and logs an
 * analytics event. doLogin checks consent and every input, shows progress, and posts an
 * HMAC-signed request whose account and password travel AES-encrypted in a ciphertext parameter,
 * with RegisterCallback handling the response. isDomesticUser is set in onViewCreated and picks
 * the endpoint and fields in doLogin.
 */
package com.velviria.talvavan.login.fragment;

import app.login.callback.AppUtils;
import app.login.callback.RegisterCallback;
import app.login.cancel.RegisterBackClickListener;
import app.login.cancel.RegisterPrivacyOneAction;
import app.login.cancel.RegisterPrivacyTwoAction;
import login.validate.LoginValidator;
import http.mmc.MMCHttp;
import order.api.OrderApi;
import ui.toast.ToastManager;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.EditTextUtil;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.c0_2;
import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.AesHelper;
import com.umeng.analytics.MobclickAgent;

import oms.mmc.util.MmkvUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends LoginCommonFragment implements CompoundButton.OnCheckedChangeListener {
    public EditText passwordEt; // 密码
    public ImageView passwordToggle; // 密码眼睛切换
    /**
     * Set from the stored location in onViewCreated; true selects phone registration and false
     * selects email registration in doLogin.
     */
    public boolean isDomesticUser; // 是否为国内用户
    public CheckBox acceptCheckBox;// 协议和隐私政策

    @Override
    public final int getLoginType() {
        return 2;
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.talvavan_register_frag, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar.setTitle(R.string.talvavan_login_login_regist_text);
        titleBar.setBackClick(new RegisterBackClickListener(this));

        // A missing location entry defaults to "CN", so the user is treated as domestic. The match
        // ignores case, so "cn" also counts, while any other code such as "US" switches the screen
        // to email.
        isDomesticUser = "CN".equalsIgnoreCase(getActivity().getSharedPreferences("talvavan_login_db_we_new", 0)
                .getString("talvavan_login_user_location_key", "CN"));

        confirmBtn.setText(R.string.talvavan_login_login_regist);

        // 不同区域的展示
        if (isDomesticUser) {
            // Domestic users type a phone number and pick an area code. Other users type an email
            // into the same field, so it gets a text keyboard, a different hint and no area-code
            // button.
            this.phoneNumberEt.setInputType(InputType.TYPE_CLASS_PHONE);
            areaCodeBtn.setVisibility(View.VISIBLE);
            verifyNumberLayout.setVisibility(View.VISIBLE);
        } else {
            this.phoneNumberEt.setInputType(InputType.TYPE_CLASS_TEXT);
            this.phoneNumberEt.setHint(R.string.talvavan_login_hint_phone1);
            areaCodeBtn.setVisibility(View.GONE);
            verifyNumberLayout.setVisibility(View.VISIBLE);
        }

        passwordEt = view.findViewById(R.id.talvavan_login_password_et);
        passwordToggle = view.findViewById(R.id.talvavan_login_password_iv);
        // The fragment itself receives toggle clicks, and onClick tells them apart by view id.
        passwordToggle.setOnClickListener(this);
        passwordEt.setHint(R.string.talvavan_login_hint_password_2);


        acceptCheckBox = view.findViewById(R.id.talvavan_login_accept_ck);
        acceptCheckBox.setOnCheckedChangeListener(this);

        Button otherBtn = view.findViewById(R.id.talvavan_login_other_account_btn);
        otherBtn.setOnClickListener(this);

        TextView privacy1 = view.findViewById(R.id.talvavan_quick_privacy_text1);
        TextView privacy2 = view.findViewById(R.id.talvavan_quick_privacy_text2);
        // The privacy links may be absent from the layout, so listeners are attached only when the
        // views are found.
        if (privacy1 != null) {
            privacy1.setOnClickListener(new RegisterPrivacyOneAction(this));
        }
        if (privacy2 != null) {
            privacy2.setOnClickListener(new RegisterPrivacyTwoAction(this));
        }
        MobclickAgent.onEvent(getActivity(), "plug_enter_register");
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public final void onClick(View view) {
        // The base class sees every click first; this override then acts only on the two ids
        // below.
        super.onClick(view);

        if (view.getId() == R.id.talvavan_login_password_iv) {
            // passwordVisible is flipped before the helper applies it, so each tap alternates
            // between shown and hidden.
            passwordVisible = !passwordVisible;
            AppUtils.setPasswordVisible(passwordEt, passwordToggle, passwordVisible);

        } else if (view.getId() == R.id.talvavan_login_other_account_btn) {
            ILoginMsgClick msgClick = this.loginMsgClick;
            // With no message handler the button does nothing. Otherwise the login screen is
            // opened and this activity is finished, so Back does not return to registration.
            if (msgClick != null) {
                msgClick.goLogin(getActivity());
                getActivity().finish();
            }
        }
    }

    @Override
    public final void doLogin() {

        // Consent is checked first, so without it no field is validated and no request is sent.
        if (!acceptCheckBox.isChecked()) {
            ToastManager.getInstance().showResource(getActivity(), R.string.talvavan_privacy_tip_txt);
            return;
        }

        String verifyCode = EditTextUtil.trimmedText(verifyNumberEt);
        String password = EditTextUtil.trimmedText(passwordEt);
        LoginUIHelper helper = this.loginUIHelper;
        FragmentActivity activity = getActivity();
        // Both modes read the account from the same field, so in email mode this value is the
        // typed email address.
        String account = getPhoneNumber();
        boolean domesticArea = isDomesticArea();
        // 非国内用户使用邮箱注册
        boolean isEmail = !isDomesticUser;
        ToastManager toastManager = ToastManager.getInstance();
        ILoginMsgClick msgClick = LoginMsgHandler.getInstance().msgClick;
        // The account is checked either as an email or as a phone number together with the area
        // flag. In both cases the verification code must also pass validatePasswordOrCode, and &&
        // skips the later checks once one fails.
        boolean accountValid = isEmail
                ? LoginValidator.validateEmail(activity, account) && LoginValidator.validatePasswordOrCode(activity, verifyCode, true)
                : LoginValidator.validatePhoneNumber(activity, account, domesticArea) && LoginValidator.validatePasswordOrCode(activity, verifyCode, true);
        // The password check runs last, and progress is shown only after every check passes.
        // RegisterCallback is given the helper, activity, mode and message handler for handling
        // the response.
        if (accountValid && LoginValidator.validatePassword(activity, password)) {
            helper.showProgress(activity);
            RegisterCallback callback = new RegisterCallback(helper, activity, isEmail, toastManager, msgClick);
            if (isEmail) {
                // Email registration goes to /auth/user. The HMAC headers are computed over the
                // method name and this same path, so the path string must match in both calls.
                PostRequest request = MMCHttp.postRequest(c0_2.a("/auth/user"));
                request.headers(OrderApi.buildHmacHeaders(c0_2.b(), request.getMethod().toString(), "/auth/user"));
                JSONObject object = new JSONObject();
                if (account != null) {
                    try {
                        object.put("email", account);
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
                // The same password is also sent as password_confirmation, because the screen has
                // a single password field.
                if (password != null) {
                    try {
                        object.put("password_confirmation", password);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The JSON holding email and passwords is AES-encrypted into ciphertext, while the
                // verification code is sent as a separate plain parameter.
                request.params("ciphertext", AesHelper.encryptAes(object.toString()), new boolean[0]);
                request.params("code", verifyCode, new boolean[0]);
                // visitor_id is attached only when a non-empty value is stored in MMKV. With a
                // null activity the check sees "" and the parameter is left out.
                if (!TextUtils.isEmpty(activity == null ? "" : (String) MmkvUtil.get("visitor_id_sp_key"))) {
                    request.params("visitor_id", activity == null ? "" : (String) MmkvUtil.get("visitor_id_sp_key"),
                            new boolean[0]);
                }
                // The stored ltv id is sent under the name product_id, again only when it is
                // non-empty.
                if (!TextUtils.isEmpty(activity == null ? "" : (String) MmkvUtil.get("ltv_id_sp_key"))) {
                    request.params("product_id", activity == null ? "" : (String) MmkvUtil.get("ltv_id_sp_key"),
                            new boolean[0]);
                }
                request.execute(callback);
            } else {
                // Phone registration posts to /auth/user/quick and encrypts only phone and
                // password, with no confirmation field. The code and the optional ids are added
                // the same way as on the email path.
                PostRequest request = MMCHttp.postRequest(c0_2.a("/auth/user/quick"));
                request.headers(OrderApi.buildHmacHeaders(c0_2.b(), request.getMethod().toString(), "/auth/user/quick"));
                JSONObject object = new JSONObject();
                if (account != null) {
                    try {
                        object.put("phone", account);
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
                request.params("ciphertext", AesHelper.encryptAes(object.toString()), new boolean[0]);
                request.params("code", verifyCode, new boolean[0]);
                if (!TextUtils.isEmpty(activity == null ? "" : (String) MmkvUtil.get("visitor_id_sp_key"))) {
                    request.params("visitor_id", activity == null ? "" : (String) MmkvUtil.get("visitor_id_sp_key"),
                            new boolean[0]);
                }
                if (!TextUtils.isEmpty(activity == null ? "" : (String) MmkvUtil.get("ltv_id_sp_key"))) {
                    request.params("product_id", activity == null ? "" : (String) MmkvUtil.get("ltv_id_sp_key"),
                            new boolean[0]);
                }
                request.execute(callback);
            }
        }
    }

    @Override
    public final void hideKeyboard() {
        super.hideKeyboard();
        // After the base class runs, the keyboard is also hidden using the password field's window
        // token; that field belongs only to this fragment.
        mInputManager.hideSoftInputFromWindow(passwordEt.getWindowToken(), 0);
    }
}
