/*
 * Binds a phone number to the signed-in account, or changes it once the current number is
 * confirmed. The boolean "ext_data" argument picks the mode. Binding shows the binding section at
 * once. Changing first asks the user to re-enter the stored number with its area, and only a match
 * reveals the binding section. doLogin then validates the new number and code and posts them to
 * /auth/user/phone, with the number AES-encrypted in "ciphertext", the code as a plain parameter
 * and the access token as a header; PhoneBindCallback handles the reply.
 */
package com.velviria.talvavan.login.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.EditTextUtil;
import androidx.fragment.app.FragmentActivity;

import app.login.cancel.PhoneBindCallback;
import app.login.callback.AppUtils;

import com.android.billingclient.api.c0_2;
import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.AesHelper;
import com.velviria.talvavan.login.view.CountryListView;

import http.mmc.MMCHttp;

import login.validate.LoginValidator;

import order.api.OrderApi;

import org.json.JSONException;
import org.json.JSONObject;

import ui.toast.ToastManager;

public class PhoneFragment extends LoginCommonFragment {
    public View oldLayout;
    public EditText phoneEt;
    public Button areaBtn;
    public Button confirmBtn3;
    /**
     * Index into the country arrays; 0 is treated as the domestic area, where no prefix is added.
     */
    public int areaIndex;
    public int areaCode;
    public PopupWindow areaPopup;
    public CountryListView countryList;
    public LinearLayout bindingContainer;
    public boolean isBinding;
    public LinearLayout oldContainer;
    /**
     * Null when the token is invalid or no phone is stored; in that case no entered number can
     * match it.
     */
    public String oldPhone;
    public final ToastManager toastHelper = ToastManager.getInstance();

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.talvavan_phone_fragment, container, false);
    }

    @Override
    public final void hideKeyboard() {
        super.hideKeyboard();
        mInputManager.hideSoftInputFromWindow(phoneEt.getWindowToken(), 0);
    }

    @Override
    public final void doLogin() {
        String phoneNumber = getPhoneNumber();
        String verifyCode = EditTextUtil.trimmedText(verifyNumberEt);
        FragmentActivity activity = getActivity();
        boolean domesticArea = isDomesticArea();
        PhoneBindCallback callback = new PhoneBindCallback(this, phoneNumber);
        // Both checks must pass before progress is shown. The number and area come from the
        // inherited getPhoneNumber and isDomesticArea, not from phoneEt.
        if (LoginValidator.validatePhoneNumber(activity, phoneNumber, domesticArea)
                && LoginValidator.validatePasswordOrCode(activity, verifyCode, true)) {
            loginUIHelper.showProgress(activity);
            PostRequest request = MMCHttp.postRequest(c0_2.a("/auth/user/phone"));
            // Header values are computed from c0_2.b(), the method and the path, which must stay
            // equal to the URL path above.
            request.headers(OrderApi.buildHmacHeaders(c0_2.b(), request.getMethod().toString(), "/auth/user/phone"));
            request.headers("access_token", LoginMsgHandler.getInstance().getAccessToken());
            JSONObject object = new JSONObject();
            if (phoneNumber != null) {
                try {
                    object.put("phone", phoneNumber);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            request.params("ciphertext", AesHelper.encryptAes(object.toString()), new boolean[0]);
            request.params("code", verifyCode, new boolean[0]);
            request.execute(callback);
        }
    }

    @Override
    public final int getLoginType() {
        return 4;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        if (v == areaBtn) {
            hideKeyboard();
            // Shown at the bottom of scrollView; tapping a row updates the area and closes it.
            areaPopup.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
        } else if (v == confirmBtn3) {
            hideKeyboard();
            boolean domesticArea = areaIndex == 0;
            String phoneNumber = EditTextUtil.trimmedText(phoneEt);
            if (!domesticArea) {
                // A non-domestic number becomes "00" + area code + number, e.g. code 852 and
                // "12345678" give "0085212345678", before validation and comparison.
                phoneNumber = "00" + String.valueOf(areaCode) + phoneNumber;
            }
            if (!LoginValidator.validatePhoneNumber(getActivity(), phoneNumber, areaIndex == 0)) {
                return;
            }
            // Plain string equality with the stored number, so a non-domestic stored phone matches
            // only if it is stored in the same 00-prefixed form.
            if (!phoneNumber.equals(oldPhone)) {
                ToastManager.getInstance().showText(getActivity(), "输入的原手机号码不对");
                return;
            }
            // On a match the old-number section is swapped for the binding section.
            oldContainer.setVisibility(View.GONE);
            bindingContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // The fragment must be created with arguments. getBoolean returns false when "ext_data" is
        // absent, which selects change mode.
        isBinding = args.getBoolean("ext_data");
        if (isBinding) {
            titleBar.setTitle(R.string.talvavan_login_hint_phone_4);
        } else {
            titleBar.setTitle(R.string.talvavan_login_hint_phone_5);
        }
        oldContainer = view.findViewById(R.id.talvavan_login_binding_old_container);
        bindingContainer = view.findViewById(R.id.talvavan_login_binding_container);
        TextView tipView = view.findViewById(R.id.talvavan_login_binding_phone_tip_tv);
        phoneNumberEt.setHint(R.string.talvavan_login_hint_phone_8);
        LoginMsgHandler handler = LoginMsgHandler.getInstance();
        String phone;
        // Token validity is checked first, so the stored phone is read only when the token is
        // valid.
        if (!handler.isTokenValid() || AppUtils.isEmpty(phone = handler.userInfo.getPhone())) {
            phone = null;
        }
        oldPhone = phone;
        if (isBinding) {
            bindingContainer.setVisibility(View.VISIBLE);
            oldContainer.setVisibility(View.GONE);
            tipView.setText(R.string.talvavan_login_hint_phone_10);
        } else {
            bindingContainer.setVisibility(View.GONE);
            oldContainer.setVisibility(View.VISIBLE);
            // In change mode the tip shows the stored number formatted into the string.
            tipView.setText(getString(R.string.talvavan_login_hint_phone_11, oldPhone));
        }
        if (isBinding) {
            confirmBtn.setText(R.string.talvavan_login_hint_phone_6);
        } else {
            confirmBtn.setText(R.string.talvavan_login_hint_phone_7);
        }
        oldLayout = view.findViewById(R.id.talvavan_login_phone_old_layout);
        // phoneEt is the old-number field inside oldLayout, separate from the inherited
        // phoneNumberEt.
        phoneEt = oldLayout.findViewById(R.id.talvavan_login_phone_number_et);
        phoneEt.setHint(R.string.talvavan_login_hint_phone);
        areaBtn = oldLayout.findViewById(R.id.talvavan_login_phone_number_area_btn);
        areaBtn.setOnClickListener(this);
        confirmBtn3 = oldContainer.findViewById(R.id.talvavan_login_old_confirm_btn);
        confirmBtn3.setOnClickListener(this);
        confirmBtn3.setText("下一步");
        // The popup and the list are created once and kept on the fragment, so a recreated view
        // reuses them. Width -1 is MATCH_PARENT and height is half of mPoint.y, e.g. 1920 gives
        // 960. The transparent background together with outside-touchable lets a tap outside close
        // the popup.
        if (areaPopup == null) {
            areaPopup = new PopupWindow();
            areaPopup.setWidth(-1);
            areaPopup.setHeight((int) (0.5f * mPoint.y));
            areaPopup.setBackgroundDrawable(new ColorDrawable(0));
            areaPopup.setFocusable(true);
            areaPopup.setOutsideTouchable(true);
        }

        if (countryList == null) {
            countryList = new CountryListView(getActivity());
        }
        // Selection restarts at index 0 each time the view is created, with areaCode taken from
        // countryCodes[countryId].
        areaIndex = 0;
        areaCode = countryCodes[countryId];
        countryList.setItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes countryCodes and countryShowNames in parallel with the
                // countryNames shown in the list, so the three arrays must line up.
                areaIndex = position;
                areaCode = countryCodes[position];
                areaBtn.setText(countryShowNames[position]);
                areaPopup.dismiss();
            }
        });
        countryList.setItems(countryNames);
        areaPopup.setContentView(countryList);
    }
}
