/*
 * Concrete login screen offering SMS-code (quick) login, account/password login and third-party
 * sign-in on top of LoginCommonFragment. onViewCreated reads an online config value and the host's
 * ILoginMsgClick to decide which buttons and tabs show, then applies quick mode through
 * switchLoginMode. loginDirect, called on a tab change, flips isQuickLogin and reapplies the
 * layout; doLogin reads whichever fields that mode shows and hands them to LoginUIHelper.login.
 * Third-party taps record loginWay and delegate to IThirdLoginListener, whose result reaches
 * loginComplete and goes out as a signed GET to /auth/user/third; onActivityResult feeds the
 * Facebook and Google handlers.
 */
package com.velviria.talvavan.login.fragment;

import app.login.callback.AppUtils;
import app.login.callback.FacebookLogin;
import app.login.callback.GoogleLogin;
import app.login.callback.ThirdLoginCallback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.EditTextUtil;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.c0_2;
import com.lzy.okgo.request.GetRequest;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.IThirdLoginCompleteListener;
import com.velviria.talvavan.login.helper.IThirdLoginListener;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.view.LogintabLayout;
import com.umeng.analytics.MobclickAgent;

import oms.mmc.tools.OnlineData;
import oms.mmc.util.MmkvUtil;

import order.api.OrderApi;
import http.mmc.MMCHttp;
import app.login.cancel.LoginCloseClickListener;
import app.login.cancel.LoginPrivacyOneAction;
import app.login.cancel.LoginPrivacyTwoAction;
import app.login.cancel.LoginRegisterClickListener;

public class LoginFragment extends LoginCommonFragment
        implements IThirdLoginCompleteListener, LogintabLayout.ILoginWayChange {

    public FrameLayout otherLoginLine;
    public LinearLayout wxLoginBtn;
    public LinearLayout qqLoginBtn;
    public LinearLayout weiboLoginBtn;
    public LinearLayout facebookLoginBtn;

    public LinearLayout googleLoginBtn;

    public View passwordLayout;
    public EditText passwordEt;
    public ImageView passwordToggleIv;
    public Button forgotBtn;
    public ImageView appIconIv;

    /**
     * Supplied by the host through LoginMsgHandler. It runs each platform flow and reports back to
     * loginComplete, because this fragment is passed in as the IThirdLoginCompleteListener.
     */
    public IThirdLoginListener thirdLoginListener;

    public CheckBox agreementCheckBox;
    public LogintabLayout loginTabLayout;
    /**
     * True selects SMS-code mode and false selects account/password mode; doLogin and
     * switchLoginMode both read it.
     */
    public boolean isQuickLogin = false;
    /**
     * Set by each third-party button just before it delegates, and sent as an analytics value in
     * loginComplete, so it names the last platform tapped.
     */
    public String loginWay = "";

    public boolean displayLoginBtn = false;//是否隐藏注册、忘记密码及登录方式切换

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.talvavan_login_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        OnlineData instance = OnlineData.getInstance();
        getActivity();

        String login_displayView;
        // The online config value is read under the instance lock. Only the exact string true
        // turns the flag on, so a missing key falls back to false.
        synchronized (instance) {
            login_displayView = instance.getValue("login_hide_button", "false");
        }
        if ("true".equals(login_displayView)) {
            displayLoginBtn = true;
        }

        // The left text button leads to registration and the right one closes the screen; when
        // displayLoginBtn is set the left label is emptied, but its listener stays attached.
        titleBar.setTitleBarVisibility(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        titleBar.leftTextBtn.setText(displayLoginBtn ? "" : getString(R.string.talvavan_login_login_regist_text));
        titleBar.leftTextBtn.setOnClickListener(new LoginRegisterClickListener(this));
        titleBar.rightTextBtn.setText(getString(R.string.talvavan_login_login_skip_text2));
        titleBar.rightTextBtn.setOnClickListener(new LoginCloseClickListener(this));
        thirdLoginListener = LoginMsgHandler.getInstance().msgClick.getThirdLoginHelper();

        confirmBtn.setText(R.string.talvavan_login_login_text);

        appIconIv = view.findViewById(R.id.talvavan_login_app_icon_iv);
        loginTabLayout = view.findViewById(R.id.talvavan_login_tab);
        loginTabLayout.setWayChange(this);

        passwordLayout = view.findViewById(R.id.talvavan_login_password_layout);
        passwordEt = view.findViewById(R.id.talvavan_login_password_et);
        passwordToggleIv = view.findViewById(R.id.talvavan_login_password_iv);
        passwordToggleIv.setOnClickListener(this);
        forgotBtn = view.findViewById(R.id.talvavan_login_forgot_btn);
        forgotBtn.setOnClickListener(this);

        otherLoginLine = view.findViewById(R.id.talvavan_login_other_line);
        wxLoginBtn = view.findViewById(R.id.talvavan_login_other_wx_btn);
        wxLoginBtn.setOnClickListener(this);
        qqLoginBtn = view.findViewById(R.id.talvavan_login_other_qq_btn);
        qqLoginBtn.setOnClickListener(this);
        weiboLoginBtn = view.findViewById(R.id.talvavan_login_other_weibo_btn);
        weiboLoginBtn.setOnClickListener(this);
        facebookLoginBtn = view.findViewById(R.id.talvavan_login_other_facebook_btn);
        facebookLoginBtn.setOnClickListener(this);

        googleLoginBtn = view.findViewById(R.id.talvavan_login_other_google_btn);
        googleLoginBtn.setOnClickListener(this);

         // First pass, by region: in isGm mode the WeChat, QQ and Weibo buttons are hidden,
         // otherwise the Facebook and Google ones. The per-platform checks below only hide more
         // buttons and never show one again, so a button appears only when both its region and its
         // enable flag allow it.
         if (LoginMsgHandler.getInstance().msgClick.isGm()) {
            wxLoginBtn.setVisibility(View.GONE);
            qqLoginBtn.setVisibility(View.GONE);
            weiboLoginBtn.setVisibility(View.GONE);
        }  else {
            facebookLoginBtn.setVisibility(View.GONE);
            googleLoginBtn.setVisibility(View.GONE);
        }

        //隐藏未启用的第三方登录
        if (loginMsgClick != null) {
            boolean enableWxLogin = loginMsgClick.enableWXLogin(getActivity());
            boolean enableQQLogin = loginMsgClick.enableQQLogin(getActivity());
            boolean enableWeiboLogin = loginMsgClick.enableWeiboLogin(getActivity());

            boolean enableFacebookLogin = loginMsgClick.enableFacebookLogin(getActivity());
            boolean enableGoogleLogin = loginMsgClick.enableGoogleLogin(getActivity());

            // When no platform is enabled the divider row is hidden too, leaving no third-party
            // section at all.
            boolean enable3rdLogin = enableWxLogin || enableQQLogin || enableWeiboLogin || enableFacebookLogin || enableGoogleLogin;
            if (!enable3rdLogin) {
                otherLoginLine.setVisibility(View.GONE);
                wxLoginBtn.setVisibility(View.GONE);
                qqLoginBtn.setVisibility(View.GONE);
                weiboLoginBtn.setVisibility(View.GONE);

                facebookLoginBtn.setVisibility(View.GONE);
                googleLoginBtn.setVisibility(View.GONE);
            }

            if (!enableWxLogin) {
                wxLoginBtn.setVisibility(View.GONE);
            }
            if (!enableQQLogin) {
                qqLoginBtn.setVisibility(View.GONE);
            }
            if (!enableWeiboLogin) {
                weiboLoginBtn.setVisibility(View.GONE);
            }

            if (!enableFacebookLogin) {
                facebookLoginBtn.setVisibility(View.GONE);
            }
            if (!enableGoogleLogin) {
                googleLoginBtn.setVisibility(View.GONE);
            }

        }

        // setDirectLogin aligns the tab bar with quick mode, and switchLoginMode then shows the
        // matching fields.
        isQuickLogin = true;//默认快速登录
        loginTabLayout.setDirectLogin(isQuickLogin);

        switchLoginMode();

        PackageManager packageManager = getActivity().getPackageManager();
        if (packageManager == null) {
            appIconIv.setVisibility(View.GONE);
        } else {
            // If the icon lookup fails, the exception is only logged and the image view keeps
            // whatever the layout gave it.
            try {
                Drawable applicationIcon = packageManager.getApplicationIcon(getActivity().getPackageName());
                appIconIv.setImageDrawable(applicationIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (displayLoginBtn) {
                forgotBtn.setVisibility(View.GONE);
                loginTabLayout.setVisibility(View.GONE);
            }

            //国际化处理
            if (loginMsgClick != null) { //判断是否是国际化
                boolean gm = loginMsgClick.isGm();
                // Region mode forces account login and hides the tab bar and the area button.
                // countryId therefore stays at 0, isDomesticArea stays true, and getPhoneNumber
                // returns the typed text with no prefix.
                if (gm) { //国际化，
                    //切换为账号登录
                    loginTabLayout.setVisibility(View.GONE);
                    loginDirect(false);

                    areaCodeBtn.setVisibility(View.GONE);
                    //保存用户位置
                    Context context = getActivity();
                    long currentTimeMillis = System.currentTimeMillis();
                    // A fixed location code and the current time go into the login preferences
                    // file; commit writes them synchronously.
                    SharedPreferences.Editor editor = context.getSharedPreferences("talvavan_login_db_we_new", 0).edit();
                    editor.putString("talvavan_login_user_location_key", "ES");
                    editor.putLong("talvavan_login_user_location_time_key", currentTimeMillis);
                    editor.commit();
                }
            }

            //登录隐私设置
            agreementCheckBox = view.findViewById(R.id.talvavan_quick_checkbox);
            TextView text1 = view.findViewById(R.id.talvavan_quick_privacy_text1);
            TextView text2 = view.findViewById(R.id.talvavan_quick_privacy_text2);
            text1.setOnClickListener(new LoginPrivacyOneAction(this));
            text2.setOnClickListener(new LoginPrivacyTwoAction(this));

            //登录提示文字
            String display_fragment_login_tips = getArguments().getString("display_fragment_login_tips");
            TextView tips = view.findViewById(R.id.talvavan_login_tips);
            if (!TextUtils.isEmpty(display_fragment_login_tips)) {
                tips.setVisibility(View.VISIBLE);
                tips.setText(Html.fromHtml(display_fragment_login_tips));
            } else {
                tips.setVisibility(View.GONE);
            }
        }

        //进入登录页面
        MobclickAgent.onEvent(this.getActivity(), "plug_enter_login");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both handlers. Each singleton is created on first need, so a result
        // can be routed even if that flow never created it.
        if (FacebookLogin.instance == null) {
            FacebookLogin.instance = new FacebookLogin();
        }
        FacebookLogin.instance.handleActivityResult(requestCode, resultCode, data);
        if (GoogleLogin.instance == null) {
            GoogleLogin.instance = new GoogleLogin();
        }
        GoogleLogin.instance.handleActivityResult(requestCode, data);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the shared buttons first; the checks below cover only this
        // screen's own views.
        super.onClick(v);
        if (v == passwordToggleIv) {
            // Each tap flips the shared passwordVisible state and reapplies it to the password
            // field and its icon.
            passwordVisible = !passwordVisible;
            AppUtils.togglePasswordVisibility(passwordEt, passwordToggleIv, passwordVisible);
        } else if (v.getId() == R.id.talvavan_login_forgot_btn) {
            //忘记密码
            MobclickAgent.onEvent(this.getActivity(), "plug_login_btn", "忘记密码");
            hideKeyboard();

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.talvavan_login_login_tip_title);
            builder.setItems(getResources().getStringArray(R.array.talvavan_forgot_pass_array), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Relies on the order of the forgot-password array: item 0 calls goForgot, and
                    // every other item calls goEmailForgot.
                    if (which == 0) {
                        if (loginMsgClick != null) loginMsgClick.goForgot(getActivity());
                    } else {
                        if (loginMsgClick != null) loginMsgClick.goEmailForgot(getActivity());
                    }
                }
            });
            builder.show();
        } else if (v == wxLoginBtn) {
            // Every third-party button first requires the agreement checkbox; without it a long
            // toast shows and nothing starts. WeChat, QQ and Weibo also show the progress dialog
            // before delegating, and loginComplete dismisses it when it receives null.
            if (!agreementCheckBox.isChecked()) {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
                return;
            }
            loginWay = "微信";
            loginUIHelper.showProgress(getActivity());
            thirdLoginListener.wxLoginHandle(getActivity(), this);
        } else if (v == qqLoginBtn) {
            if (!agreementCheckBox.isChecked()) {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
                return;
            }
            loginWay = "QQ";
            loginUIHelper.showProgress(getActivity());
            thirdLoginListener.qqLoginHandle(getActivity(), this);
        } else if (v == weiboLoginBtn) {
            if (!agreementCheckBox.isChecked()) {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
                return;
            }
            loginWay = "微博";
            loginUIHelper.showProgress(getActivity());
            thirdLoginListener.weiboLoginHandle(getActivity(), this);
        } else if (v == facebookLoginBtn) {
            if (!agreementCheckBox.isChecked()) {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
                return;
            }
            // Facebook and Google start without the progress dialog; loginComplete shows it once a
            // non-null result arrives.
            loginWay = "fackBook";
            thirdLoginListener.fackBookHandle(getActivity(), this);
        } else if (v == googleLoginBtn) {
            if (!agreementCheckBox.isChecked()) {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
                return;
            }
            loginWay = "google";
            thirdLoginListener.googleHandle(getActivity(), this);
        }
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        // Adds the password field to the three fields the base class hides.
        mInputManager.hideSoftInputFromWindow(passwordEt.getWindowToken(), 0);
    }

    @Override
    public void doLogin() {
        // Same agreement gate as the third-party buttons; no login request is made until the box
        // is ticked.
        if (!agreementCheckBox.isChecked()) {
            Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
            return;
        }
        String paw;
        String account;
        if (!isQuickLogin) { // 账号登录
            paw = EditTextUtil.trimmedText(passwordEt);
            account = getPhoneNumber();

            if (account.contains("@") && account.contains(".")) {
                account = EditTextUtil.trimmedText(phoneNumberEt);
            }
        } else {
            // In quick mode the SMS code travels in the password slot.
            paw = EditTextUtil.trimmedText(verifyNumberEt); //获取验证码
            account = getPhoneNumber();
        }

        // The domestic flag and the mode flag are passed along with the credentials to
        // LoginUIHelper.login.
        loginUIHelper.login(this.getActivity(), account, paw, isDomesticArea(), isQuickLogin);
    }

    /**
     * Account mode allows free text so emails fit, shows the password row and clears its text.
     * Quick mode switches to a phone keypad, shows the SMS row, clears the old code, and shows the
     * picture-code row only if a picture code has already arrived. Both branches reapply
     * passwordVisible so the toggle icon matches the field.
     */
    public void switchLoginMode() {
        if (!isQuickLogin) {// 账号输入栏
            phoneNumberEt.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneNumberEt.setHint(R.string.talvavan_login_hint_phone2);

            picLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            verifyNumberLayout.setVisibility(View.GONE);

            passwordEt.setHint(R.string.talvavan_login_hint_password_1);
            passwordEt.setText("");
            AppUtils.togglePasswordVisibility(passwordEt, passwordToggleIv, passwordVisible);
        } else {//快速登录
            phoneNumberEt.setInputType(InputType.TYPE_CLASS_PHONE);
            phoneNumberEt.setHint(R.string.talvavan_login_hint_phone);

            if (picVerifyShown) {
                picLayout.setVisibility(View.VISIBLE);
            } else {
                picLayout.setVisibility(View.GONE);
            }
            passwordLayout.setVisibility(View.GONE);
            verifyNumberLayout.setVisibility(View.VISIBLE);

            verifyNumberEt.setHint(R.string.talvavan_login_hint_quick_number);
            verifyNumberEt.setText("");
            AppUtils.togglePasswordVisibility(passwordEt, passwordToggleIv, passwordVisible);
        }
    }

    @Override
    public void loginComplete(ThirdUserInFo info) {
        if (info == null) {
            loginUIHelper.dismissProgress();
            return;
        }

        MobclickAgent.onEvent(this.getActivity(), "plug_login_way", loginWay);
        MobclickAgent.onEvent(this.getActivity(), "plug_login_success");

        FragmentActivity activity = getActivity();
        loginUIHelper.showProgress(activity);

        // Platform codes 1 to 5 map to wechat, qq, weibo, facebook and google for tracking; other
        // codes are not tracked.
        if (info.getPlatform() == 1) {
            LoginUIHelper.trackLoginWay("wechat");
        } else if (info.getPlatform() == 2) {
            LoginUIHelper.trackLoginWay("qq");
        } else if (info.getPlatform() == 3) {
            LoginUIHelper.trackLoginWay("weibo");
        } else if (info.getPlatform() == 4) {
            LoginUIHelper.trackLoginWay("facebook");
        } else if (info.getPlatform() == 5) {
            LoginUIHelper.trackLoginWay("google");
        }

        ThirdLoginCallback callback = new ThirdLoginCallback(loginUIHelper, activity, info);
        // The HMAC headers are computed over the request method and the same path string used to
        // build the URL, so both literals must change together.
        GetRequest request = MMCHttp.getRequest(c0_2.a("/auth/user/third"));
        request.headers(OrderApi.buildHmacHeaders(c0_2.b(), request.getMethod().toString(), "/auth/user/third"));

        // register_type uses the same platform codes, except that code 3 is sent as sina; a code
        // outside 1 to 5 sends no register_type.
        if (info.getPlatform() == 2) {
            request.params("register_type", "qq", new boolean[0]);
        } else if (info.getPlatform() == 1) {
            request.params("register_type", "wechat", new boolean[0]);
        } else if (info.getPlatform() == 3) {
            request.params("register_type", "sina", new boolean[0]);
        } else if (info.getPlatform() == 4) {
            request.params("register_type", "facebook", new boolean[0]);
        } else if (info.getPlatform() == 5) {
            request.params("register_type", "google", new boolean[0]);

        }
        request.params("open_id", info.getOpenid(), new boolean[0]);
        //当前用户的访客id
        if (!TextUtils.isEmpty(activity == null ? "" : (String) MmkvUtil.get("visitor_id_sp_key"))) {
            request.params("visitor_id", activity == null ? "" : (String) MmkvUtil.get("visitor_id_sp_key"), new boolean[0]);
        }
        //注册前LTV传递商品ID
        if (!TextUtils.isEmpty(activity == null ? "" : (String) MmkvUtil.get("ltv_id_sp_key"))) {
            request.params("product_id", activity != null ? (String) MmkvUtil.get("ltv_id_sp_key") : "", new boolean[0]);
        }
        // ThirdLoginCallback receives the response together with the helper, the activity and the
        // platform info.
        request.execute(callback);
    }

    //点击顶部按钮时触发的函数
    @Override
    public void loginDirect(boolean isQuickLogin) {
        // Called by the tab bar when the user switches mode, and by onViewCreated with false in
        // region mode; switchLoginMode runs before the analytics event.
        this.isQuickLogin = isQuickLogin;
        switchLoginMode();

        if (isQuickLogin) {
            //点击快速登录
            MobclickAgent.onEvent(this.getActivity(), "plug_login_btn", "点击快速登录");
        } else {
            //点击从账号登录
            MobclickAgent.onEvent(this.getActivity(), "plug_login_btn", "点击账号登录");
        }
    }

    @Override
    public int getLoginType() {
        return 1;
    }
}
