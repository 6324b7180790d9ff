/*
 * Shared base for phone-number login screens. onViewCreated binds the phone, country, picture-code
 * and SMS-code widgets, loads three parallel country arrays, and builds the country popup and
 * resend countdown once per fragment. onClick routes taps: the area button opens the popup, whose
 * onItemClick updates countryId and countryCode; the send button asks LoginUIHelper for an SMS
 * code; the picture tap requests a new image. LoginUIHelper answers through getPicVerifyCode,
 * which stores the token and moves later sends onto the picture-code path, and through
 * hasSendCode, which starts the countdown. Subclasses supply doLogin, which the confirm button
 * reaches.
 */
package com.velviria.talvavan.login.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.EditTextUtil;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.c0_2;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.helper.RegistStateCallback;
import com.velviria.talvavan.login.view.CountryListView;
import com.umeng.analytics.MobclickAgent;

import app.login.cancel.LoginCommonRegistStateListener;
import ui.toast.ToastManager;
import login.validate.LoginValidator;

/**
 * Implements IReceiveNet so LoginUIHelper can call back into getPicVerifyCode and hasSendCode, and
 * OnItemClickListener for the country list; the fragment passes itself to both.
 */
public abstract class LoginCommonFragment extends BaseLoginFragment implements View.OnClickListener,
        LoginUIHelper.IReceiveNet, AdapterView.OnItemClickListener {

    public LoginUIHelper loginUIHelper;

    public ScrollView scrollView;
    public View phoneNumberLayout;
    public EditText phoneNumberEt;
    public Button areaCodeBtn;

    public PopupWindow countryPopup;
    public CountryListView mCountryListView;
    public View picLayout;
    public EditText picNumberEt;
    public ImageView picNumberIv;

    public View verifyNumberLayout;
    public EditText verifyNumberEt;
    public Button sendCodeBtn;
    public CountDownTimer sendCodeTimer;
    public Button confirmBtn;

    /**
     * Parallel arrays indexed by countryId: the names fill the popup list, the codes give the
     * dialling prefix and the show names label the area button. They must have equal length,
     * because a list position picked from countryNames is used to index the other two.
     */
    public String[] countryNames;
    public int[] countryCodes;
    public String[] countryShowNames;
    /**
     * countryCode always mirrors countryCodes[countryId]; onViewCreated and onItemClick set the
     * pair together. Index 0 counts as the domestic area.
     */
    public int countryId;
    public int countryCode;

    public Point mPoint;
    public InputMethodManager mInputManager;
    public boolean passwordVisible = false;

    /**
     * Becomes true once a picture code arrives in getPicVerifyCode and is not reset here, so from
     * then on every send needs the typed picture code plus picVerifyToken.
     */
    public boolean picVerifyShown = false;
    public String picVerifyToken;
    public ILoginMsgClick loginMsgClick;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onViewCreated, so one helper serves the fragment across
        // view rebuilds and exists before any click arrives.
        loginUIHelper = new LoginUIHelper();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loginMsgClick = LoginMsgHandler.getInstance().msgClick;

        countryNames = this.getActivity().getResources().getStringArray(R.array.talvavan_login_country_array);
        countryCodes = this.getActivity().getResources().getIntArray(R.array.talvavan_login_country_num_array);
        countryShowNames = this.getActivity().getResources().getStringArray(R.array.talvavan_login_country_show_array);
        // Each view creation starts again from the first country, so the selection resets even
        // though the popup itself is reused.
        countryId = 0;
        countryCode = countryCodes[countryId];

        MobclickAgent.onEvent(this.getActivity(), "1024_plug_enter_login_tianji ");

        scrollView = view.findViewById(R.id.talvavan_login_scroller_view);
        phoneNumberLayout = view.findViewById(R.id.talvavan_login_phone_number_layout);
        phoneNumberEt = phoneNumberLayout.findViewById(R.id.talvavan_login_phone_number_et);
        areaCodeBtn = phoneNumberLayout.findViewById(R.id.talvavan_login_phone_number_area_btn);
        areaCodeBtn.setOnClickListener(this);
        areaCodeBtn.setText(countryShowNames[countryId]);

        picLayout = view.findViewById(R.id.talvavan_login_pic_layout);
        // The picture-code row stays hidden until getPicVerifyCode shows it.
        picLayout.setVisibility(View.GONE);
        picNumberEt = picLayout.findViewById(R.id.talvavan_login_picture_number_et);

        picNumberIv = picLayout.findViewById(R.id.talvavan_login_picture_number_iv);
        picNumberIv.setOnClickListener(this);

        verifyNumberLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);
        verifyNumberEt = verifyNumberLayout.findViewById(R.id.talvavan_login_virfy_number_et);
        sendCodeBtn = verifyNumberLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        sendCodeBtn.setClickable(true);
        sendCodeBtn.setEnabled(true);
        sendCodeBtn.setOnClickListener(this);
        confirmBtn = view.findViewById(R.id.talvavan_login_confirm_btn);
        confirmBtn.setOnClickListener(this);

        // The popup and its list survive view recreation, so they are built only when null. The
        // height is half the display height, e.g. 1000 px on a 2000 px tall screen. The
        // transparent background, together with focusable and outside-touchable, lets a tap
        // outside the popup close it.
        if (countryPopup == null) {
            mPoint = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(mPoint);

            countryPopup = new PopupWindow();
            countryPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            countryPopup.setHeight((int) (mPoint.y * 0.5f));
            countryPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            countryPopup.setFocusable(true);
            countryPopup.setOutsideTouchable(true);
        }
        if (mCountryListView == null) {
            mCountryListView = new CountryListView(this.getActivity());
        }
        // The listener and items are set again on every view creation, so the reused list points
        // at this fragment and at the freshly loaded names.
        mCountryListView.setItemClick(this);
        mCountryListView.setItems(countryNames);
        countryPopup.setContentView(mCountryListView);

        // A 60 s countdown with 1 s ticks keeps the send button disabled. The label shows whole
        // seconds truncated, e.g. 59999 ms shows "59". The timer is built once per fragment
        // and, when the view is rebuilt, keeps counting on the new sendCodeBtn.
        if (sendCodeTimer == null) sendCodeTimer = new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onFinish() {
                // After the 60 s run the button becomes usable again and its label returns to the
                // default text.
                sendCodeBtn.setClickable(true);
                sendCodeBtn.setEnabled(true);
                sendCodeBtn.setText(R.string.talvavan_login_quick_number_text);
            }

            @Override
            public void onTick(long ms) {
                // Locking happens here, in onTick, so the button stays clickable until the timer
                // delivers its first tick.
                sendCodeBtn.setClickable(false);
                sendCodeBtn.setEnabled(false);
                String result = String.valueOf(ms / 1000);
                sendCodeBtn.setText(getString(R.string.talvavan_login_quick_send_code, result));
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Taps are matched by identity against the view fields, which onViewCreated reassigns, so
        // only views of the current layout match.
        if (v == areaCodeBtn) {
            hideKeyboard();
            countryPopup.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
            //切换地区
            MobclickAgent.onEvent(this.getActivity(), "plug_login_btn", "切换时区");
        } else if (v == sendCodeBtn) {
            hideKeyboard();

            int loginType = getLoginType();
            // Before any picture code exists, a type-1 login sends the SMS request with no token
            // and no picture code.
            if (!picVerifyShown) {
                if (loginType == 1) {
                    //直接发送验证码
                    loginUIHelper.sendVerifyCode(getActivity(), null, null, getPhoneNumber(), isDomesticArea(), this);
                } else {
                    LoginUIHelper helper = loginUIHelper;
                    FragmentActivity activity = getActivity();
                    String phoneNumber = getPhoneNumber();
                    LoginCommonRegistStateListener listener = new LoginCommonRegistStateListener(this, loginType);
                    helper.showProgress(activity);
                    c0_2.d(phoneNumber, new RegistStateCallback(helper, activity, listener));
                }
            } else {
                //发送验证码
                String picCode = EditTextUtil.trimmedText(picNumberEt);
                // With a picture code shown, the phone number is validated first; an empty picture
                // code only shows a hint toast, and nothing is sent.
                if (LoginValidator.validatePhoneNumber(getActivity(), getPhoneNumber(),
                        isDomesticArea())) {
                    ToastManager toastManager = ToastManager.getInstance();
                    if (TextUtils.isEmpty(picCode)) {
                        toastManager.showResource(getActivity(), R.string.talvavan_login_hint_password_8);
                    } else {
                        loginUIHelper.sendVerifyCode(getActivity(), picVerifyToken, picCode, getPhoneNumber(), isDomesticArea(), this);
                    }
                }
            }
            //获取验证码
            MobclickAgent.onEvent(this.getActivity(), "plug_login_btn", "获取验证码");

        } else if (v == confirmBtn) {
            hideKeyboard();
            doLogin();
            //登录
            MobclickAgent.onEvent(this.getActivity(), "plug_login_btn", "登录");

        } else if (v == picNumberIv) { // 从新获取图形验证码
            hideKeyboard();
            // A new image replaces the old code, so the stale input is cleared before the new
            // image is requested.
            picNumberEt.setText("");
            loginUIHelper.requestPicVerifyCode(getActivity(), this);
        }
    }

    @Override
    public void getPicVerifyCode(Bitmap bitmap, String token) {
        picLayout.setVisibility(View.VISIBLE);
        picNumberIv.setImageBitmap(bitmap);
        picVerifyShown = true;
        picVerifyToken = token;

        ToastManager.getInstance().showResource(getActivity(), R.string.talvavan_login_hint_quick_number3);
    }

    @Override
    public void hasSendCode() {
        sendCodeTimer.start();
        ToastManager.getInstance().showResource(getActivity(), R.string.talvavan_login_hint_password_7);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        countryId = position;
        countryCode = countryCodes[countryId];
        areaCodeBtn.setText(countryShowNames[countryId]);
        countryPopup.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the fragment is
        // gone.
        if (sendCodeTimer != null) sendCodeTimer.cancel();
    }

    /**
     * The first country entry is treated as the domestic area.
     */
    public boolean isDomesticArea() {
        return countryId == 0;
    }

    /**
     * Domestic numbers are returned as the trimmed input. Others get 00 plus the country code in
     * front, e.g. countryCode 852 and input " 12345678 " give 0085212345678.
     */
    public String getPhoneNumber() {
        // 判断账号是中文还是国际化
        String areaNumber = "";
        if (isDomesticArea()) {
            //中文直接输入
            areaNumber = EditTextUtil.trimmedText(phoneNumberEt);
        } else {
            //国际，是否前面要添加两个0
            String code = "00" + countryCode;
            areaNumber = code + phoneNumberEt.getText().toString().trim();
        }
        return areaNumber;
    }

    /**
     * The InputMethodManager is looked up once and cached; if none is available the method returns
     * quietly. All three fields are hidden because any one of them may hold focus.
     */
    public void hideKeyboard() {
        if (mInputManager == null) {
            mInputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (mInputManager == null) {
            return;
        }
        mInputManager.hideSoftInputFromWindow(phoneNumberEt.getWindowToken(), 0);
        mInputManager.hideSoftInputFromWindow(verifyNumberEt.getWindowToken(), 0);
        mInputManager.hideSoftInputFromWindow(picNumberEt.getWindowToken(), 0);
    }

    /**
     * Returns 1 here; subclasses may override it to choose the send path in onClick.
     */
    public int getLoginType() {
        return 1;
    }

    /**
     * Called from the confirm button after the keyboard is hidden; subclasses gather the
     * credentials and start the login.
     */
    public abstract void doLogin();
}
