/*
 * Drives the login screens' network work: phone-code and password login, third-party registration,
 * code sending, picture-code fetching and profile loading. Each request built here with MMCHttp
 * adds headers from OrderApi.buildHmacHeaders using c0_2.b(), the HTTP method and the path, and
 * login bodies put account fields in an AES ciphertext parameter. registerThirdUser hands its
 * response data to onLoginSuccess, which saves the token and then calls requestUserInfo. That call
 * caches the profile before tracking, push reporting, a login broadcast and closing the screen or
 * dialog. One progressDialog per instance is shared by all these calls, and callbacks check
 * isContextGone first so a closed activity gets no UI work.
 */
package com.velviria.talvavan.login.helper;

import app.login.callback.AppUtils;
import app.login.callback.AccountLoginCallback;
import app.login.callback.UuidRequestCallback;
import app.http.BaseHttpListener;
import analytics.LogManager;
import track.InfoEvent;
import track.PageTrackEvent;
import http.mmc.MMCHttp;
import login.validate.LoginValidator;
import ui.toast.ToastManager;
import order.api.OrderApi;
import errors.ErrorMessageParser;
import app.net.CallResult;
import callback.HttpCallback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.c0_2;
import com.bumptech.glide.load.data.mediastore.ToastUtil;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.velviria.lamandys.liba_datapick.enums.LogType;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.LoginCommonDialogFragment;
import com.velviria.talvavan.login.http.AesHelper;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.http.TokenModel;
import com.velviria.talvavan.login.http.UserJsonParser;
import com.umeng.message.PushAgent;

import java.util.LinkedHashMap;
import java.util.Map;

import oms.mmc.tools.OnlineData;
import oms.mmc.util.MmkvUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跟界面相关的操作类
 */
public final class LoginUIHelper {

    /**
     * Chooses how onLoginSuccess closes the login UI: false finishes the hosting activity, and
     * true leaves the activity open and dismisses dialogs instead.
     */
    public boolean fromDialog = false;

    /**
     * 登录埋点
     *
     * @param way 登录方式
     */
    public static void trackLoginWay(String way) {
        LogManager.getInstance();
        LinkedHashMap<String, String> properties = new LinkedHashMap<>();
        properties.put("$login_way", way);
        // The page event is named $Login and carries the way passed in, which login sets to phone
        // or username.
        PageTrackEvent event = new PageTrackEvent();
        event.pageName = "$Login";
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            event.putParam(entry.getKey(), entry.getValue());
        }
        properties.clear();
        event.track();
    }

    /**
     * 更新资料
     *
     * @param context        上下文
     * @param isRegistOrLogin 是否是注册或登录
     */
    public static void trackUserInfo(Context context, boolean isRegistOrLogin) {
        // Does nothing unless the stored token is valid and a profile is cached in
        // LoginMsgHandler.userInfo, which requestUserInfo fills.
        LoginMsgHandler loginMsgHandler = LoginMsgHandler.getInstance();
        if (!loginMsgHandler.isTokenValid())
            return;

        TalvavanUserInFo userInfo = loginMsgHandler.userInfo;
        if (userInfo == null) {
            return;
        }

        final String[] marryItems = context.getResources().getStringArray(R.array.talvavan_login_marry_array);
        // married indexes the marriage string array directly, e.g. 1 gives the second entry; 3 or
        // more gives an empty string.
        int married = userInfo.getMarried();
        // 非法数据
        String marry = married >= 3 ? "" : marryItems[married];

        final String[] workItems = context.getResources().getStringArray(R.array.talvavan_login_work_array);
        // Work status is 1-based, with 0 also mapping to the first entry: 0 and 1 give index 0,
        // and 3 gives index 2. Indexes outside 0..7 give an empty string, so only the first eight
        // entries are ever used.
        int dataPosition = userInfo.getWorkStatus() == 0 ? 0 : userInfo.getWorkStatus() - 1;
        String work = dataPosition > 7 || dataPosition < 0 ? "" : workItems[dataPosition];

        long birthday = userInfo.getBirthday();
        String birthdayString = AppUtils.formatBirthday(userInfo.getTimezone(), "", birthday);

        // Gender 2 is unknown, 1 is male, and any other value is female.
        String genderString = userInfo.getGender() == 2 ? "未知性别" : (userInfo.getGender() == 1 ? "男" : "女");

        LogManager.getInstance();
        // INFO is used after a registration or login and INFOUPDATE for later changes. $phone is
        // always sent empty, while the phone number goes under $username.
        InfoEvent.Builder builder = new InfoEvent.Builder(isRegistOrLogin ? LogType.INFO : LogType.INFOUPDATE);
        builder.props.put("$app_userid", userInfo.getUserId());
        builder.props.put("$birthday", birthdayString);
        builder.props.put("$alias", userInfo.getNickName());
        builder.props.put("$username", userInfo.getPhone());
        builder.props.put("$gender", genderString);
        builder.props.put("$mail", userInfo.getEmail());
        builder.props.put("$marital_status", marry);
        builder.props.put("$work_status", work);
        builder.props.put("$phone", "");
        builder.build().send();

        LogManager.getInstance();
        LinkedHashMap<String, String> linkProperties = new LinkedHashMap<>();
        linkProperties.put("$app_userid", userInfo.getUserId());
        ArrayMap<String, String> linkMap = new ArrayMap<>();
        String[] requiredKeys = {"$app_userid"};
        for (Map.Entry<String, String> entry : linkProperties.entrySet()) {
            linkMap.put(entry.getKey(), entry.getValue());
        }
        linkProperties.clear();
        // 必填字段缺失时补空值
        String requiredKey = requiredKeys[0];
        if (!linkMap.containsKey(requiredKey)) {
            linkMap.put(requiredKey, "");
        }
        // The link record is queued as JSON with type INFOLINK and tag infoLink; exceptions while
        // queuing are printed and do not propagate.
        LogManager logManager = LogManager.getInstance();
        JSONObject linkJson = new JSONObject(linkMap);
        try {
            logManager.enqueueLog(null, LogType.INFOLINK, null, linkJson, "infoLink");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 关闭当前Activity
    public static void finishActivity(Context context) {
        // Non-activity contexts, such as the application context, are ignored, since only an
        // Activity can be finished.
        if (context == null) return;
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        activity.finish();
    }

    // 判断Context是否失效
    public static boolean isContextGone(Context context) {
        // Null counts as gone, and an Activity counts as gone once it is finishing or destroyed.
        // Any other context type is treated as alive.
        if (context == null) return true;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) return true;
            return activity.isDestroyed();
        }
        return false;
    }

    /**
     * 回调接口，获取用户数据
     */
    public interface IGetUserData {

        void onReceivedUserInFo(TalvavanUserInFo userInfo);

        void onModifyFail();
    }

    public interface IRegistState {
        void hasRegist(boolean hasRegist);
    }

    /**
     * 请求用户信息
     *
     * @param context  上下文
     * @param callback 回调
     */
    public final void requestUserInfo(Context context, IGetUserData callback) {
        // Without a stored access token the request is skipped and the callback is not called.
        String token = LoginMsgHandler.getInstance().getAccessToken();
        if (TextUtils.isEmpty(token))
            return;
        showProgress(context);
        HttpCallback tokenCallback = new HttpCallback() {

            @Override
            public void onSuccess(CallResult<String> response) {
                // When the screen is gone the callback returns before dismissing, and the caller's
                // callback is not called.
                if (isContextGone(context)) return;
                dismissProgress();
                JSONObject json;
                try {
                    json = new JSONObject(response.data);
                    // A missing data key makes getString throw JSONException, which the catch
                    // turns into a null profile.
                    TalvavanUserInFo userInfo = UserJsonParser.parseUserInfo(json.getString("data"));
                    LoginMsgHandler loginMsgHandler = LoginMsgHandler.getInstance();
                    String data = json.getString("data");
                    // Under the LoginMsgHandler lock, the raw data JSON is stored in the
                    // talvavan_login_db_we_new preferences and the in-memory profile is replaced
                    // together, and only when parsing gave a profile.
                    synchronized (loginMsgHandler) {
                        if (userInfo != null) {
                            // commit writes synchronously, so the stored copy is on disk before
                            // the callback runs.
                            context.getSharedPreferences("talvavan_login_db_we_new", 0).edit()
                                    .putString("talvavan_login_login_user_key", data).commit();
                            loginMsgHandler.userInfo = userInfo;
                        }
                    }
                    // The callback also receives a null profile when parsing fails or the JSON is
                    // malformed. It is not called when the request errors.
                    if (callback != null) {
                        callback.onReceivedUserInFo(userInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onReceivedUserInFo(null);
                    }
                }

            }

            @Override
            public void onError(CallResult<String> response) {
                if (isContextGone(context)) return;
                dismissProgress();
                ErrorMessageParser.ParsedError error = ErrorMessageParser.parse(response);
                ToastUtil.showText(context, error.message);
            }
        };
        String url = c0_2.a("/auth/user/info");
        GetRequest<String> request = MMCHttp.getRequest(url);
        request.headers(OrderApi.buildHmacHeaders(c0_2.b(), request.getMethod().toString(), "/auth/user/info"));
        request.headers("access_token", token);
        request.execute(tokenCallback);
    }

    public ProgressDialog progressDialog;

    /**
     * Creates the dialog lazily on the first call and reuses it afterward, so later calls with
     * another context still show the first one. The cancel flag is reapplied on every call, and
     * nothing happens if the dialog is already showing or the context is gone.
     */
    public final void showProgress(Context context) {
        if (isContextGone(context)) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.talvavan_login_waiting_text));
        }
        progressDialog.setCancelable(progressCancelable);
        if (progressDialog.isShowing()) return;
        progressDialog.show();
    }

    /**
     * Whether back may cancel the progress dialog; kept for the dialogs shown later.
     */
    public boolean progressCancelable = true;

    /**
     * Also applies to a dialog that already exists, even one currently showing.
     */
    public final void setProgressCancelable(boolean cancelable) {
        progressCancelable = cancelable;
        if (progressDialog != null) {
            progressDialog.setCancelable(cancelable);
        }
    }

    public final void dismissProgress() {
        // Skips dismissing when the dialog's own context counts as gone under isContextGone.
        if (progressDialog != null && isContextGone(progressDialog.getContext())) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 登录
     *
     * @param fragmentActivity 上下文
     * @param account          账户名
     * @param passwordOrCode   密码或验证码
     * @param isInternational  是否国内手机
     * @param loginStyle       登录方式
     */
    public final void login(FragmentActivity fragmentActivity, String account, String passwordOrCode, boolean isInternational, boolean loginStyle) {
        // loginStyle true means phone plus SMS code, checked by LoginValidator. False means
        // account plus password, where only an empty account is rejected here, with a toast.
        if (loginStyle) {
            boolean validPhone = LoginValidator.validatePhoneNumber(fragmentActivity, account, isInternational);
            if (!validPhone) return;
        } else {
            ToastManager toaster = ToastManager.getInstance();
            if (TextUtils.isEmpty(account)) {
                toaster.showResource(fragmentActivity, R.string.talvavan_login_hint_phone2);
                return;
            }
        }
        // Any validation failure returns before the dialog and tracking, so nothing is sent.
        boolean validPasswordOrCode = LoginValidator.validatePasswordOrCode(fragmentActivity, passwordOrCode, loginStyle);
        if (!validPasswordOrCode) return;
        showProgress(fragmentActivity);
        if (loginStyle) {
            trackLoginWay("phone");
        } else {
            trackLoginWay("username");
        }
        AccountLoginCallback callback = new AccountLoginCallback(this, fragmentActivity, loginStyle);
        String url = loginStyle ? "/auth/user/quick" : "/auth/user/password"; // 验证码登录 : 密码登录
        PostRequest<String> request = MMCHttp.postRequest(c0_2.a(url));
        request.headers(OrderApi.buildHmacHeaders(c0_2.b(), request.getMethod().toString(), url));
        // The code login encrypts only {"phone": account} and sends the code as its own code
        // parameter. The password login encrypts both fields in one JSON, e.g.
        // {"account":"a","password":"p"}.
        if (loginStyle) {
            JSONObject json = new JSONObject();
            try {
                if (account != null) json.put("phone", account);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.params("ciphertext", AesHelper.encryptAes(json.toString()));
            request.params("code", passwordOrCode);
        } else {
            JSONObject json = new JSONObject();
            try {
                if (account != null) json.put("account", account);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (passwordOrCode != null) json.put("password", passwordOrCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.params("ciphertext", AesHelper.encryptAes(json.toString()));
        }
        // visitor_id and product_id come from the MMKV keys visitor_id_sp_key and ltv_id_sp_key
        // and are added only when non-empty; a null fragmentActivity skips both.
        if (!TextUtils.isEmpty(fragmentActivity == null ? "" : (String) MmkvUtil.get("visitor_id_sp_key"))) {
            request.params("visitor_id", fragmentActivity == null ? "" : (String) MmkvUtil.get("visitor_id_sp_key"));
        }
        if (!TextUtils.isEmpty(fragmentActivity == null ? "" : (String) MmkvUtil.get("ltv_id_sp_key"))) {
            request.params("product_id", fragmentActivity == null ? "" : (String) MmkvUtil.get("ltv_id_sp_key"));
        }
        request.execute(callback);
    }

    /**
     * 登录成功
     *
     * @param context  上下文
     * @param response 令牌信息
     */
    public final void onLoginSuccess(final Context context, String response) {
        ToastManager toaster = ToastManager.getInstance();
        // The response passes through UserJsonParser.addLoginTime before parsing, and that changed
        // string is what saveToken stores.
        response = UserJsonParser.addLoginTime(response);
        final TokenModel tokenModel = UserJsonParser.parseToken(response);
        if (tokenModel == null) {
            toaster.showResource(context, R.string.talvavan_login_hint_login_fail);
            return;
        }

        final LoginMsgHandler loginHandler = LoginMsgHandler.getInstance();
        // Old login data is cleared before the new token is saved; requestUserInfo then reads the
        // access token back from LoginMsgHandler.
        loginHandler.clearLoginData(context);
        loginHandler.saveToken(context, response, tokenModel);

        requestUserInfo(context, new IGetUserData() {

            @Override
            public void onReceivedUserInFo(TalvavanUserInFo userInfo) {
                if (isContextGone(context)) return;
                // A missing profile undoes the login by clearing the data just saved and showing
                // the login failure toast.
                if (userInfo == null) {
                    loginHandler.clearLoginData(context);
                    toaster.showResource(context, R.string.talvavan_login_hint_login_fail);
                } else {
                    OnlineData onlineData = OnlineData.getInstance();
                    String goProfile;
                    synchronized (onlineData) {
                        goProfile = onlineData.getValue("login_goProfile", "true");
                    }
                    // The profile screen opens only when the profile is not complete and the
                    // online flag login_goProfile is "true", which is its default.
                    if (!AppUtils.isProfileComplete(userInfo) && goProfile.equals("true")) {
                        loginHandler.msgClick.goProfile(context, true);
                    }

                    // true sends the profile as an INFO event for a fresh login rather than an
                    // update.
                    LoginUIHelper.trackUserInfo(context, true);

                    // 上报推送信息
                    CacheMode cacheMode = CacheMode.NO_CACHE;
                    // The push report's result goes to a NoOpCallback with caching off. The
                    // registration id is sent only when non-empty, and is_install_sim is 1 unless
                    // the SIM state is unknown or absent.
                    NoOpCallback pushCallback = new NoOpCallback();
                    PostRequest<String> pushRequest = MMCHttp.postRequest(c0_2.a("/auth/push/collect/v2"));
                    pushRequest.headers(OrderApi.buildHmacHeaders(c0_2.b(), pushRequest.getMethod().toString(), "/auth/push/collect/v2"));
                    String registrationId = PushAgent.getInstance(context).getRegistrationId();
                    pushRequest.headers("access_token", LoginMsgHandler.getInstance().getAccessToken());
                    pushRequest.params("push_type", "umeng");
                    if (!TextUtils.isEmpty(registrationId)) {
                        pushRequest.params("token", registrationId);
                    }
                    int simState = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
                    pushRequest.params("is_install_sim",
                            simState != TelephonyManager.SIM_STATE_UNKNOWN && simState != TelephonyManager.SIM_STATE_ABSENT ? 1 : 0);
                    pushRequest.params("device_name", Build.MODEL);
                    pushRequest.cacheMode(cacheMode);
                    pushRequest.cacheTime(2);
                    pushRequest.execute(pushCallback);

                    // The broadcast, with action mmc.talvavan.login.action, login type 1 and the
                    // package name, is limited by setPackage to this app's own receivers.
                    Intent broadIntent = new Intent();
                    broadIntent.setAction("mmc.talvavan.login.action");
                    if (context.getPackageName() != null) {
                        broadIntent.putExtra("talvavan_login_pkg", context.getPackageName());
                    }
                    broadIntent.putExtra("talvavan_login_type", 1);
                    broadIntent.setPackage(context.getPackageName());
                    context.sendBroadcast(broadIntent);
                    if (!fromDialog) {
                        finishActivity(context);
                    } else {
                        if (context instanceof FragmentActivity) {
                            // Every LoginCommonDialogFragment in the activity's fragment manager
                            // is dismissed. dismissAllowingStateLoss lets this work even after
                            // onSaveInstanceState, where a plain dismiss would throw.
                            for (Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
                                if (fragment instanceof LoginCommonDialogFragment) {
                                    ((LoginCommonDialogFragment) fragment).dismissAllowingStateLoss();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onModifyFail() {

            }
        });
    }

    // 第三方登录信息
    public final void registerThirdUser(Context context, ThirdUserInFo userInfo, String phone, String code) {
        // No token check is made here. The response's data field goes to onLoginSuccess, whose
        // profile request shows the same dialog again.
        showProgress(context);
        HttpCallback registCallback = new HttpCallback() {
            @Override
            public void onSuccess(CallResult<String> response) {
                if (isContextGone(context)) return;
                dismissProgress();
                JSONObject json;
                try {
                    json = new JSONObject(response.data);
                    onLoginSuccess(context, json.getString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(CallResult<String> response) {
                if (isContextGone(context)) return;
                dismissProgress();
                ErrorMessageParser.ParsedError error = ErrorMessageParser.parse(response);
                ToastUtil.showText(context, error.message);
            }
        };
        String url = c0_2.a("/auth/user/third");
        PostRequest<String> request = MMCHttp.postRequest(url);
        request.headers(OrderApi.buildHmacHeaders(c0_2.b(), request.getMethod().toString(), "/auth/user/third"));
        // Platform codes map to register_type: 1 wechat with its union_id, 2 qq, 3 sina, 4
        // facebook and 5 google. Any other code sends no register_type.
        if (userInfo.getPlatform() == 2) {
            request.params("register_type", "qq");
        } else if (userInfo.getPlatform() == 1) {
            request.params("register_type", "wechat");
            request.params("union_id", userInfo.getUnionid());

        } else if (userInfo.getPlatform() == 3) {
            request.params("register_type", "sina");
        } else if (userInfo.getPlatform() == 4) {
            request.params("register_type", "facebook");
        } else if (userInfo.getPlatform() == 5) {
            request.params("register_type", "google");
        }
        request.params("open_id", userInfo.getOpenid());
        request.params("nickname", userInfo.getNickName());
        request.params("avatar", userInfo.getAvatar());
        request.params("gender", userInfo.getGender());
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(phone)) {
            if (phone.contains("@")) {
                try {
                    json.put("email", phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    json.put("phone", phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            try {
                String email = userInfo.getEmail();
                if (email != null) json.put("email", email);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        request.params("ciphertext", AesHelper.encryptAes(json.toString()));
        // The code is added only when non-empty, so a call without phone and code sends just the
        // third-party identity with an empty ciphertext object.
        if (!TextUtils.isEmpty(code)) {
            request.params("code", code);
        }
        if (!TextUtils.isEmpty(context == null ? "" : (String) MmkvUtil.get("visitor_id_sp_key"))) {
            request.params("visitor_id", context == null ? "" : (String) MmkvUtil.get("visitor_id_sp_key"));
        }
        if (!TextUtils.isEmpty(context == null ? "" : (String) MmkvUtil.get("ltv_id_sp_key"))) {
            request.params("product_id", context == null ? "" : (String) MmkvUtil.get("ltv_id_sp_key"));
        }
        request.execute(registCallback);
    }

    /**
     * What a picture code answer needs: the screen, this helper, the toaster for errors and the
     * receiver of the picture.
     */
    public static final class VerifyCodeHolder {
        public final Context context;
        public final LoginUIHelper helper;
        public final ToastManager errorHandler;
        public final IReceiveNet receiveNet;

        public VerifyCodeHolder(Context context, LoginUIHelper helper, ToastManager errorHandler, IReceiveNet receiveNet) {
            this.context = context;
            this.helper = helper;
            this.errorHandler = errorHandler;
            this.receiveNet = receiveNet;
        }
    }

    /**
     * 回调接口，验证码相关
     */
    public interface IReceiveNet {
        /**
         * 获取图片验证码
         *
         * @param bitmap 位图
         * @param uuid   uuid
         */
        void getPicVerifyCode(Bitmap bitmap, String uuid);

        /**
         * 已经发送验证码
         */
        void hasSendCode();
    }

    /**
     * 发送验证码
     *
     * @param fragmentActivity 上下文
     * @param uuid             uuid
     * @param code             验证码
     * @param phone            手机号
     * @param isInternational  是否是国内号
     */
    public final void sendVerifyCode(FragmentActivity fragmentActivity, String uuid, String code, String phone, boolean isInternational, final IReceiveNet net) {
        // The dialog is shown before branching; on the email branch SendCodeCallback dismisses it.
        showProgress(fragmentActivity);
        final ToastManager toaster = ToastManager.getInstance();
        // Any value containing @ is treated as an email and handed to c0_2.f; other values go to
        // /auth/sms.
        if (phone.contains("@")) {
            c0_2.f(phone, new SendCodeCallback(this, fragmentActivity, net, toaster));
            return;
        }
        SmsCodeCallback sendCodeCallback;
        String url;
        sendCodeCallback = new SmsCodeCallback(this, fragmentActivity, net, toaster);
        url = c0_2.a("/auth/sms");
        PostRequest<String> request = MMCHttp.postRequest(url);
        request.headers(OrderApi.buildHmacHeaders(c0_2.b(), request.getMethod().toString(), "/auth/sms"));
        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.params("ciphertext", AesHelper.encryptAes(json.toString()));
        // phone_type is mainland when isInternational is true and oversea otherwise.
        request.params("phone_type", isInternational ? "mainland" : "oversea");
        // uuid and verify_code come from a picture code and are added only when non-empty, so a
        // send without a picture code omits them.
        if (!TextUtils.isEmpty(uuid)) {
            request.params("uuid", uuid);
        }
        if (!TextUtils.isEmpty(code)) {
            request.params("verify_code", code);
        }
        request.execute(sendCodeCallback);
    }

    /**
     * 请求图片验证码
     *
     * @param context    上下文
     * @param iReceiveNet 回调
     */
    public final void requestPicVerifyCode(Context context, final IReceiveNet iReceiveNet) {
        final ToastManager toaster = ToastManager.getInstance();
        // The work runs in two steps. /auth/uuid is fetched first through UuidRequestCallback,
        // which gets this listener. When the listener's onSuccess runs, its result is cast to the
        // uuid string and used to fetch /auth/verify/code. The PicVerifyCodeCallback for that
        // request gets the uuid and a VerifyCodeHolder.
        final BaseHttpListener picCodeListener = new BaseHttpListener() {
            @Override
            public void onSuccess(Object result) {
                final String uuid = (String) result;
                if (isContextGone(context)) return;
                showProgress(context);
                PicVerifyCodeCallback imgCodeCallback;
                String url;
                imgCodeCallback = new PicVerifyCodeCallback(new VerifyCodeHolder(context, LoginUIHelper.this, toaster, iReceiveNet), uuid);
                url = c0_2.a("/auth/verify/code");
                GetRequest<String> request = MMCHttp.getRequest(url);
                request.headers(OrderApi.buildHmacHeaders(c0_2.b(), request.getMethod().toString(), "/auth/verify/code"));
                request.params("uuid", uuid);
                request.execute(imgCodeCallback);
            }
        };
        showProgress(context);
        UuidRequestCallback uuidCallback = new UuidRequestCallback(context, picCodeListener, toaster, this);
        String url = c0_2.a("/auth/uuid");
        GetRequest<String> request = MMCHttp.getRequest(url);
        request.headers(OrderApi.buildHmacHeaders(c0_2.b(), request.getMethod().toString(), "/auth/uuid"));
        request.execute(uuidCallback);
    }

    public LoginUIHelper() {
    }

    /**
     * The int argument is ignored; both constructors leave the fields at their defaults.
     */
    public LoginUIHelper(int i) {
    }
}
