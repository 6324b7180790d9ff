/*
 * Shows and edits the signed-in user's profile (avatar, nickname, birthday, gender, work, marriage
 * and phone) in a plain view mode or a write-profile mode chosen by the "ext_data" argument.
 * onCreate builds the avatar helper and LoginUIHelper. onViewCreated wires the rows and the
 * birthday popup, renders the user cached in LoginMsgHandler, and fetches one from the server.
 * onReceivedUserInFo renders whatever arrives. Each edit changes the userInfo field in place and
 * calls uploadUserInfo, which sends the whole profile in one encrypted PUT. Avatar changes pass
 * through gallery or camera, then cropping, then onActivityResult, and reach onReceivedChangedImg,
 * which posts the file.
 */
package com.velviria.talvavan.login.fragment;

import app.login.callback.AppUtils;
import app.login.callback.AvatarChoiceListener;
import app.login.cancel.BackClickListener;
import app.login.cancel.NickNameConfirmClick;
import app.login.cancel.NickNameConfirmListener;
import app.net.CallResult;

import callback.HttpCallback;

import errors.ErrorMessageParser;

import imageloader.ImageLoaderManager;

import http.mmc.MMCHttp;

import order.api.OrderApi;

import ui.toast.ToastManager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.c0_2;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.utils.MMCHostManage;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.AvatarUtil;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.helper.ModifyUserDataCallback;
import com.velviria.talvavan.login.http.AesHelper;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.UserJsonParser;
import com.velviria.talvavan.login.view.EditNickNameView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import mmc.image.GlideImageLoader;

import oms.mmc.permissionshelper.PermissionHelper;
import oms.mmc.util.LogUtil;
import oms.mmc.widget.DismissingDateSetListener;
import oms.mmc.widget.LunarDateTimeView;
import oms.mmc.widget.LunarPickerHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener on four channels: user-data results and upload failures, row clicks,
 * birthday picker results, and cropped-avatar paths routed back through onActivityResult.
 */
public class ProfileFragment extends BaseLoginFragment implements LoginUIHelper.IGetUserData, View.OnClickListener, LunarDateTimeView.OnDateSetListener, AvatarUtil.IReceivedChangedImg {
    public LinearLayout iconLayout;
    public ImageView avatarImage;
    public View nickNameLayout;
    public TextView nickTitleText;
    public TextView nickNameText;
    public View birthdayLayout;
    public TextView birthdayTitleText;
    public TextView birthdayText;
    public View sexLayout;
    public TextView sexTitleText;
    public TextView sexText;
    public View workLayout;
    public TextView workText;
    public View marryLayout;
    public TextView marryText;
    public View phoneLayout;
    public TextView phoneText;
    public View passwordLayout;
    /**
     * The profile being shown and edited. Every editor writes into this object before uploading,
     * and all clicks are ignored while it is null.
     */
    public TalvavanUserInFo userInfo;
    public AvatarUtil avatarUtil;
    public LoginUIHelper loginUIHelper;
    /**
     * Birthday picker popup, built once in onViewCreated and shown from the bottom of the window
     * on each birthday row click.
     */
    public LunarPickerHolder datePopup;
    public Button quitButton;

    /**
     * Localized hour suffix appended to the formatted birthday; it is read from resources in
     * onViewCreated.
     */
    public String hourUnit;

    /**
     * Nickname saved just before each upload, so onModifyFail can write it back when the change is
     * rejected.
     */
    public String lastNickName;

    /**
     * True when the fragment was opened to complete a profile. In this mode the bottom button
     * saves instead of logging out, missing required fields get red hints, and leaving is blocked
     * until the info is complete.
     */
    public boolean writeProfileMode;

    /**
     * Clone of the cached user taken in onViewCreated; onDestroy compares it with userInfo to
     * decide on a change broadcast. It stays null when nothing was cached or cloning failed, and
     * then that broadcast is skipped.
     */
    public TalvavanUserInFo originalUserInfo;

    public ILoginMsgClick msgClickListener;
    /**
     * Unmasked phone used for account cancellation. It is set only from a non-empty server phone
     * or from a successful phone-binding result.
     */
    public String phoneNumber;


    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.talvavan_profile_frag, container, false);
    }

    /**
     * With no user loaded it closes at once. With incomplete info it shows a tip and stays open.
     * Otherwise it closes, first sending a type 4 login broadcast in write-profile mode.
     */
    public final void exitProfile() {
        //如果userinfo为空就退出
        if (userInfo == null) {
            getActivity().finish();
            return;
        }


        if (AppUtils.isInfoIncomplete(userInfo)) {
            ToastManager.getInstance().showResource(getActivity(), R.string.talvavan_login_change_info_tip);
        } else {
            if (writeProfileMode) {
                this.sendLoginBroadcast();
            }
            getActivity().finish();
        }
    }

    /**
     * Appends hint to the resource title and colours only the appended part opaque red. Example: a
     * two-character title with a four-character hint gets a span from 2 to 6, so the title keeps
     * its normal colour.
     */
    public final SpannableStringBuilder createColoredHint(int resId, String hint) {
        String t1 = getString(resId);
        SpannableStringBuilder ssb = new SpannableStringBuilder(t1);
        ssb.append(hint);
        ForegroundColorSpan span = new ForegroundColorSpan(0xFFFF0000);
        ssb.setSpan(span, ssb.length() - hint.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The click handler is captured once here; later navigation to the password, phone and
        // cancellation screens goes through this value.
        msgClickListener = LoginMsgHandler.getInstance().msgClick;
        Bundle args = getArguments();
        // getArguments must be non-null here. A missing flag reads as false, which gives the plain
        // view mode.
        writeProfileMode = args.getBoolean("ext_data");
        if (writeProfileMode) {
            titleBar.setTitle(R.string.talvavan_login_login_write_profile);
        } else {
            titleBar.setTitle(R.string.talvavan_login_login_user_profile);
        }
        titleBar.getLeftBackBtn().setOnClickListener(new BackClickListener(this));
        hourUnit = getString(oms.mmc.R.string.oms_mmc_hour);

        // The logout button is not kept in a field, so onClick recognises it by view id instead of
        // by reference.
        view.findViewById(R.id.talvavan_profile_logout_btn).setOnClickListener(this);
        //初始化头像和资料
        iconLayout = (LinearLayout) view.findViewById(R.id.talvavan_profile_icon_layout);
        iconLayout.setOnClickListener(this);
        avatarImage = (ImageView) view.findViewById(R.id.talvavan_profile_icon_iv);

        nickNameLayout = view.findViewById(R.id.talvavan_profile_nick_name_layout);
        nickNameLayout.setOnClickListener(this);
        nickTitleText = (TextView) view.findViewById(R.id.talvavan_profile_nick_title_tv);
        nickTitleText.setText(R.string.talvavan_profile_avatar_text2);
        nickNameText = (TextView) view.findViewById(R.id.talvavan_profile_nick_name_tv);

        birthdayLayout = view.findViewById(R.id.talvavan_profile_birthday_layout);
        birthdayLayout.setOnClickListener(this);
        // The birthday, sex, work, marriage, phone and password rows reuse one row layout. Each
        // title and content view is therefore looked up inside its own row rather than from the
        // root view.
        birthdayTitleText = (TextView) birthdayLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        birthdayTitleText.setText(R.string.talvavan_profile_avatar_text3);
        birthdayText = (TextView) birthdayLayout.findViewById(R.id.talvavan_profile_right_content_tv);

        sexLayout = view.findViewById(R.id.talvavan_profile_sex_layout);
        sexLayout.setOnClickListener(this);
        sexTitleText = (TextView) sexLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        sexTitleText.setText(R.string.talvavan_profile_avatar_text4);
        sexText = (TextView) sexLayout.findViewById(R.id.talvavan_profile_right_content_tv);


        workLayout = view.findViewById(R.id.talvavan_profile_work_layout);
        workLayout.setOnClickListener(this);
        TextView title = workLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        title.setText(R.string.talvavan_profile_avatar_text5);
        workText = (TextView) workLayout.findViewById(R.id.talvavan_profile_right_content_tv);


        marryLayout = view.findViewById(R.id.talvavan_profile_marry_layout);
        marryLayout.setOnClickListener(this);
        title = marryLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        title.setText(R.string.talvavan_profile_avatar_text6);
        marryText = (TextView) marryLayout.findViewById(R.id.talvavan_profile_right_content_tv);

        phoneLayout = view.findViewById(R.id.talvavan_profile_phone_layout);
        phoneLayout.setOnClickListener(this);
        title = phoneLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        title.setText(R.string.talvavan_profile_avatar_text7);
        phoneText = (TextView) phoneLayout.findViewById(R.id.talvavan_profile_right_content_tv);
        // Starts with the unbound-phone hint; onReceivedUserInFo replaces it with the masked
        // number when the user has one.
        phoneText.setText(R.string.talvavan_login_hint_phone_9);


        //设置密码
        passwordLayout = view.findViewById(R.id.talvavan_profile_password_layout);
        passwordLayout.setOnClickListener(this);
        TextView modifiedTv = (TextView) passwordLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        modifiedTv.setText(R.string.talvavan_profile_avatar_text8);
        title = passwordLayout.findViewById(R.id.talvavan_profile_right_content_tv);
        title.setText("");

        quitButton = (Button) view.findViewById(R.id.talvavan_profile_quit_btn);
        quitButton.setOnClickListener(this);
        // In write-profile mode the bottom button becomes a save button and the cancellation
        // section is hidden.
        if (writeProfileMode) {
            quitButton.setText(R.string.talvavan_login_login_save);
            view.findViewById(R.id.talvavan_profile_logout_layout).setVisibility(View.GONE);
        } else {
            quitButton.setText(R.string.talvavan_login_login_quit_text);
        }
        //初始化选择框
        FragmentActivity activity = getActivity();
        {
            LunarPickerHolder mLunarPopupWindowManager = new LunarPickerHolder();
            // The picker opens on today's date and the current hour, so the starting value is
            // never in the future.
            final int thisYear = Calendar.getInstance().get(Calendar.YEAR);
            mLunarPopupWindowManager.dateView = new LunarDateTimeView(activity);
            final Calendar now = Calendar.getInstance();
            int month = now.get(Calendar.MONTH) + 1;
            int day = now.get(Calendar.DAY_OF_MONTH);
            final int hour = now.get(Calendar.HOUR_OF_DAY);
            LunarDateTimeView dateView = mLunarPopupWindowManager.dateView;
            dateView.showPickerForType(0);
            dateView.datePicker.setDateValues(thisYear, month, day, hour, 30);
            // Picker results are routed through DismissingDateSetListener, with this fragment as
            // the target, so a chosen date reaches onDateSet.
            mLunarPopupWindowManager.dateView.setOnDateSetListener(new DismissingDateSetListener(mLunarPopupWindowManager, this));
            // Full-width, content-height popup created focusable (last argument true), with a
            // transparent background drawable set explicitly.
            mLunarPopupWindowManager.popupWindow = new PopupWindow(mLunarPopupWindowManager.dateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mLunarPopupWindowManager.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mLunarPopupWindowManager.popupWindow.setAnimationStyle(oms.mmc.R.style.OMSMMCPopupWindowAnimalStyle);
            this.datePopup = mLunarPopupWindowManager;
        }
        // The cached user is rendered before any network reply. The same object becomes userInfo,
        // so edits on this screen also change the copy held by LoginMsgHandler.
        final TalvavanUserInFo savedUser = LoginMsgHandler.getInstance().userInfo;
        if (savedUser != null) {
            try {
                // A clone is needed because later edits change userInfo in place; comparing
                // against the same object would never show a difference.
                originalUserInfo = savedUser.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            onReceivedUserInFo(savedUser);
        }
        // View mode always refreshes from the server; write-profile mode fetches only when nothing
        // was cached.
        if (!writeProfileMode) {
            loginUIHelper.requestUserInfo(getActivity(), this);

        }
        if (writeProfileMode) {
            if (savedUser == null) {
                loginUIHelper.requestUserInfo(getActivity(), this);

            }
        }
    }

    /**
     * Maps the stored value to the preselected row for type 0 (gender), 1 (work) or 2 (marriage).
     * The picked row is then written back and the profile uploaded. Only work is stored one higher
     * than its row.
     */
    public final void showChoiceDialog(String[] sexArray, final int type) {
        int select = 0;
        switch (type) {
            case 0: {
                int sex = userInfo.getGender();
                // Gender 2, shown elsewhere as a placeholder, preselects row 0; other values
                // outside 0..2 preselect row 2. Example: 1 selects row 1, 2 selects row 0, 7
                // selects row 2.
                if (sex == 2) {
                    sex = 0;
                }
                if (sex > 2 || sex < 0) {
                    sex = 2;
                }
                select = sex;
                break;
            }
            case 1: {
                int workStatus = userInfo.getWorkStatus();
                // Work is stored 1-based, with 0 showing the placeholder. Stored 3 preselects row
                // 2, stored 0 preselects row 0, and any result outside 0..7 falls back to row 0.
                if (workStatus == 0) {
                    workStatus = 0;
                } else {
                    workStatus = workStatus - 1;
                }
                if (workStatus > 7 || workStatus < 0) {
                    workStatus = 0;
                }
                select = workStatus;
                break;
            }
            case 2: {
                int marriage = userInfo.getMarried();
                // Marriage 3, shown as a placeholder, preselects row 0; values above 3 or below 0
                // preselect row 3. Example: 1 selects row 1, 3 selects row 0, 5 selects row 3.
                if (marriage == 3) {
                    marriage = 0;
                }
                if (marriage > 3 || marriage < 0) {
                    marriage = 3;
                }
                select = marriage;
                break;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(sexArray, select, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (type) {
                    case 0:
                        userInfo.setGender(which);
                        // Saving the nickname first lets onModifyFail restore it; the picked value
                        // itself stays in userInfo.
                        lastNickName = userInfo.getNickName();
                        uploadUserInfo();
                        MobclickAgent.onEvent(ProfileFragment.this.getActivity(), "plug_change_userInfo", "修改性别");
                        break;
                    case 1:
                        // The row index is shifted back to the 1-based stored form: row 0 is
                        // stored as 1, keeping 0 for the placeholder state.
                        userInfo.setWorkStatus(which + 1);
                        lastNickName = userInfo.getNickName();
                        uploadUserInfo();
                        MobclickAgent.onEvent(ProfileFragment.this.getActivity(), "plug_change_userInfo", "修改工作状态");
                        break;
                    case 2:
                        userInfo.setMarried(which);
                        lastNickName = userInfo.getNickName();
                        uploadUserInfo();
                        MobclickAgent.onEvent(ProfileFragment.this.getActivity(), "plug_change_userInfo", "修改婚姻状态");
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends the full profile in one PUT, not just the changed field, under a non-cancelable
     * progress dialog. ModifyUserDataCallback is given the helper, the activity and this fragment
     * to handle the reply.
     */
    public final void uploadUserInfo() {
        LoginUIHelper helper = this.loginUIHelper;
        FragmentActivity activity = getActivity();
        TalvavanUserInFo info = this.userInfo;
        String token = LoginMsgHandler.getInstance().getAccessToken();
        // Without an access token nothing is sent. onReceivedUserInFo ignores null, so the screen
        // keeps the locally edited values.
        if (TextUtils.isEmpty(token)) {
            onReceivedUserInFo(null);
        } else {
            helper.setProgressCancelable(false);
            helper.showProgress(activity);
            ModifyUserDataCallback callback = new ModifyUserDataCallback(helper, activity, this);
            String path = c0_2.a("/auth/user/info");
            PutRequest request = new PutRequest<>(MMCHostManage.getInstance().replaceHost(path));
            // HMAC headers are built from the method name and the bare path, while the URL comes
            // from c0_2.a and the MMCHostManage host replacement.
            request.headers(OrderApi.buildHmacHeaders(c0_2.b(), request.getMethod().toString(), "/auth/user/info"));
            request.headers("access_token", token);
            HttpParams params = new HttpParams();
            // An empty nickname is replaced by a fixed default name for both nickname and
            // realname, so this request never carries an empty name. realname always mirrors
            // nickname.
            if (TextUtils.isEmpty(info.getNickName())) {
                params.put("nickname", "星河用户");
            } else {
                params.put("nickname", info.getNickName());
            }
            params.put("gender", info.getGender());
            params.put("birthday", info.getBirthday());
            params.put("birth_timezone", info.getTimezone());
            if (TextUtils.isEmpty(info.getNickName())) {
                params.put("realname", "星河用户");
            } else {
                params.put("realname", info.getNickName());
            }
            params.put("marriage", info.getMarried());
            params.put("job", info.getWorkStatus());
            params.put("province", info.getProvince());
            params.put("city", info.getCity());
            params.put("area", info.getArea());
            // Avatar is the only conditional field. Every other field is sent as it stands,
            // including zeros and empty strings.
            if (!TextUtils.isEmpty(info.getAvatar())) {
                params.put("avatar", info.getAvatar());
            }
            params.put("birth_province", info.getBirthProvince());
            params.put("birth_city", info.getBirthCity());
            params.put("birth_area", info.getBirthArea());
            // 参数整体转成 JSON 加密后以 ciphertext 提交
            HttpParams encryptedParams = new HttpParams();
            JSONObject json = new JSONObject();
            // Each key's first value is copied into a JSON object. Keys with no values are
            // skipped, and a JSONException drops only that key.
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                if (!entry.getValue().isEmpty()) {
                    try {
                        json.put(entry.getKey(), entry.getValue().get(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            String ciphertext = AesHelper.encryptAes(json.toString());
            // When encryption yields an empty string, the plain params are sent. Otherwise the
            // body carries only the ciphertext field.
            if (!TextUtils.isEmpty(ciphertext)) {
                encryptedParams.put("ciphertext", ciphertext);
                params = encryptedParams;
            }
            request.params(params);
            request.execute(callback);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends the type 4 broadcast on teardown only when a snapshot exists and equals reports
        // that the edited profile differs from it.
        if (originalUserInfo != null && userInfo != null && !originalUserInfo.equals(userInfo)) {
            this.sendLoginBroadcast();
        }
    }

    /**
     * Sends the login action with type 4 and this package name. setPackage restricts delivery to
     * receivers in this app. It needs an attached activity, because getActivity is dereferenced.
     */
    public final void sendLoginBroadcast() {
        Intent login = new Intent();
        login.setAction("mmc.talvavan.login.action");
        login.putExtra("talvavan_login_pkg", getActivity().getPackageName());
        login.putExtra("talvavan_login_type", 4);
        login.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(login);
    }

    @Override
    public void onModifyFail() {
        // Only the nickname is rolled back, to the value saved before the upload.
        userInfo.setNickName(lastNickName);
    }

    @Override
    public void onClick(View v) {
        // All clicks, including quit and cancellation, are ignored until a user has been loaded.
        if (userInfo == null) {
            return;
        }
        // Rows are matched by reference against the views stored in onViewCreated.
        if (v == nickNameLayout) {
            final EditNickNameView edit = new EditNickNameView(getActivity());
            // The current nickname is saved before the dialog opens, so onModifyFail has the
            // pre-edit value to restore.
            lastNickName = userInfo.getNickName();
            edit.setName(userInfo.getNickName());
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.talvavan_profile_nick_name_hint2);
            builder.setView(edit);
            builder.setPositiveButton(oms.mmc.R.string.oms_mmc_confirm, new NickNameConfirmListener(this, edit));
            builder.setNegativeButton(oms.mmc.R.string.oms_mmc_cancel, new NickNameConfirmClick(edit));
            builder.create().show();
        } else if (v == birthdayLayout) {
            LunarPickerHolder holder = datePopup;
            View rootView = getActivity().getWindow().getDecorView();
            PopupWindow popupWindow = holder.popupWindow;
            // The popup is anchored to the decor view at bottom centre with no offset.
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (v == sexLayout) {
            String[] sexArray = getResources().getStringArray(R.array.talvavan_login_sex_array);
            showChoiceDialog(sexArray, 0);
        } else if (v == workLayout) {
            String[] workArray = getResources().getStringArray(R.array.talvavan_login_work_array);
            showChoiceDialog(workArray, 1);
        } else if (v == marryLayout) {
            String[] marryArray = getResources().getStringArray(R.array.talvavan_login_marry_array);
            showChoiceDialog(marryArray, 2);
        } else if (v == passwordLayout) {
            if (msgClickListener != null) {
                msgClickListener.goModified(getActivity());
            }
        } else if (v == iconLayout) {
            // The avatar source menu uses the helper's activity as context, and
            // AvatarChoiceListener receives the helper to act on the chosen item.
            AvatarUtil util = this.avatarUtil;
            Context context = util.activity;
            String[] items = context.getResources().getStringArray(R.array.talvavan_profile_change_img_array);
            new AlertDialog.Builder(context).setTitle(R.string.talvavan_profile_change_img_text)
                    .setItems(items, new AvatarChoiceListener(util)).create().show();
        } else if (v == quitButton) {
            // In write-profile mode the button goes through exitProfile's completeness check;
            // otherwise it logs out and closes.
            if (writeProfileMode) {
                exitProfile();
            } else {
                MobclickAgent.onEvent(this.getActivity(), "plug_login_exit");
                LoginMsgHandler.logout(getActivity());
                getActivity().finish();
            }
        } else if (v == phoneLayout) {
            // With no phone, the binding screen starts with request code 45678, which
            // onActivityResult matches to store the new number. With a phone, an account page
            // address carrying the access token is opened through goToWeb.
            if (AppUtils.isEmpty(userInfo.getPhone())) {
                if (msgClickListener != null) {
                    msgClickListener.goPhoneModified(ProfileFragment.this.getActivity(), true, 45678);

                }
            } else {
                String url = "https://user-center.example/#/user/login?token=" + LoginMsgHandler.getInstance().getAccessToken() + "&channel=user_app";
                // A flag chooses between two hosts, and a debug parameter is appended when LogUtil
                // logging is enabled.
                if (c0_2.a) {
                    url = "https://sandbox-user-center.example/#/user/login?token=" + LoginMsgHandler.getInstance().getAccessToken() + "&channel=user_app";
                }
                if (LogUtil.enabled) {
                    url += "&isDebug=true";
                }
                LoginMsgHandler.getInstance().msgClick.goToWeb(getActivity(), url);
            }
        } else if (v.getId() == R.id.talvavan_profile_logout_btn) {
            // Cancellation needs the unmasked phoneNumber. It starts with request code 20000, and
            // a successful result finishes the activity in onActivityResult.
            if (!AppUtils.isEmpty(phoneNumber)) {
                msgClickListener.goCancellation(getActivity(), phoneNumber, 20000, null, null);
            } else {
                com.bumptech.glide.load.data.mediastore.ToastUtil.showResource(getActivity(), R.string.lingji_get_account_failed_tips);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always goes through exitProfile and returns true, so default back handling never
        // runs and an incomplete profile keeps the user here.
        exitProfile();
        return true;
    }

    @Override
    public void onReceivedUserInFo(TalvavanUserInFo userInfo) {
        // A null user is ignored entirely, leaving fields and views unchanged.
        if (userInfo != null) {
            this.userInfo = userInfo;
            // The type 3 broadcast carries the phone and is sent once per fragment instance,
            // guarded by profileBroadcastSent. This method runs for the cached user and again for
            // each fetch, so the guard is needed.
            if (writeProfileMode && !profileBroadcastSent) {// 完善资料模式下只广播一次
                Intent login = new Intent();
                login.setAction("mmc.talvavan.login.action");
                login.putExtra("talvavan_login_pkg", this.getActivity().getPackageName());
                login.putExtra("talvavan_login_type", 3);
                login.putExtra("phone", this.userInfo.getPhone());
                login.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(login);
                profileBroadcastSent = true;
            }

            String avatar = userInfo.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                // The shared loader is created lazily on first use. Loading is skipped when
                // ImageLoaderManager reports the activity invalid, and the default user drawable
                // serves as placeholder.
                ImageLoaderManager imageLoaderManager = ImageLoaderManager.Holder.INSTANCE;
                FragmentActivity activity = getActivity();
                if (!ImageLoaderManager.isActivityInvalid(activity)) {
                    GlideImageLoader imageLoader = imageLoaderManager.imageLoader;
                    if (imageLoader == null) {
                        imageLoader = new GlideImageLoader();
                        imageLoaderManager.imageLoader = imageLoader;
                    }
                    imageLoader.loadUrlImageToRound(activity, avatarImage, avatar, R.drawable.talvavan_login_user_img);
                }
            }
            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                nickNameText.setText(userInfo.getNickName());
            } else {
                if (writeProfileMode) {
                    // In write-profile mode, each missing required field gets a red marker
                    // appended to its row title.
                    nickTitleText.setText(createColoredHint(R.string.talvavan_profile_avatar_text2, "(必填)"));
                }
                nickNameText.setText("点击填写昵称");
            }
            String phone = userInfo.getPhone();
            if (!AppUtils.isEmpty(phone)) {
                // Keeps the first three and last four characters, so 12345678901 shows as
                // 123XXXX8901. It assumes at least four characters, since a shorter value makes
                // the second substring start below zero.
                phone = phone.substring(0, 3) + "XXXX" + phone.substring(phone.length() - 4);
                phoneText.setText(phone);
                String email = userInfo.getEmail();
                // The full, unmasked phone is kept for the cancellation flow.
                phoneNumber = userInfo.getPhone();
            } else {
                int color = getResources().getColor(R.color.talvavan_login_profile_content_color);
                phoneText.setTextColor(color);
                phoneText.setText(R.string.talvavan_login_hint_phone_9);
            }

            long birthday = userInfo.getBirthday();
            // A birthday of 0 shows the placeholder; otherwise the hour-precision text gets the
            // hour suffix. The stored value is in seconds, as written by onDateSet.
            String birthdayString = AppUtils.formatBirthday(userInfo.getTimezone(), "yyyy-MM-dd HH", birthday);
            if (birthday != 0) {
                birthdayText.setText(birthdayString + hourUnit);
            } else {
                if (writeProfileMode) {
                    birthdayTitleText.setText(createColoredHint(R.string.talvavan_profile_avatar_text3, "(必选)"));
                }
                birthdayText.setText("点击选择");
            }
            int sex = userInfo.getGender();
            // Gender 2, or any value outside the array range, shows the placeholder; other values
            // index the sex array directly.
            if (sex == 2) {
                if (writeProfileMode) {
                    sexTitleText.setText(createColoredHint(R.string.talvavan_profile_avatar_text4, "(必选)"));
                }
                sexText.setText("点击选择");
            } else {
                String[] sexArray = getResources().getStringArray(R.array.talvavan_login_sex_array);
                if (sex >= 0 && sex < sexArray.length) {
                    sexText.setText(sexArray[sex]);
                } else {
                    if (writeProfileMode) {
                        sexTitleText.setText(createColoredHint(R.string.talvavan_profile_avatar_text4, "(必选)"));
                    }
                    sexText.setText("点击选择");
                }
            }

            int workStatus = userInfo.getWorkStatus();
            // Work status is 1-based. 0 and values above the array length show the placeholder,
            // and a value of n shows item n-1.
            if (workStatus == 0) {
                workText.setText("点击选择");
            } else {
                String[] workArray = getResources().getStringArray(R.array.talvavan_login_work_array);
                if (workStatus > 0 && workStatus <= workArray.length) {
                    workText.setText(workArray[workStatus - 1]);
                } else {
                    workText.setText("点击选择");
                }
            }
            int marriage = userInfo.getMarried();
            // Marriage 3 and out-of-range values show the placeholder; other values index the
            // array directly.
            if (marriage == 3) {
                marryText.setText("点击选择");
            } else {
                String[] marryArray = getResources().getStringArray(R.array.talvavan_login_marry_array);
                if (marriage >= 0 && marriage < marryArray.length) {
                    marryText.setText(marryArray[marriage]);
                } else {
                    marryText.setText("点击选择");
                }
            }

            userInfo.getPasswordState();

        }

    }


    @Override
    public void onDateSet(LunarDateTimeView view, int type, int year, int month, int day, int hour, String hourText) {
        //出生日期改变
        final Calendar calendar = Calendar.getInstance();
        // The picker month is 1-based while Calendar months are 0-based, hence month - 1. Minutes
        // become 0, but seconds and milliseconds keep the current time's values.
        calendar.set(year, month - 1, day, hour, 0);
        // The birthday is stored in seconds since the epoch. Example: 1000000000000 ms becomes
        // 1000000000.
        final long timeInMillis = calendar.getTimeInMillis() / 1000;
        // A date after now is rejected with a toast, and nothing is stored or uploaded.
        if (calendar.getTimeInMillis() - System.currentTimeMillis() > 0) {
            Toast.makeText(getActivity(), "出生日期要早于当前日期哦", Toast.LENGTH_LONG).show();
            return;
        }
        userInfo.setBirthday(timeInMillis);
        // The timezone is stored as whole hours of the standard offset. UTC+8 gives 28800000 /
        // 3600000 = 8, a +5:30 zone truncates to 5, and daylight saving is not part of the raw
        // offset.
        userInfo.setTimezone(TimeZone.getDefault().getRawOffset() / 3600000); //时区
        lastNickName = userInfo.getNickName();
        uploadUserInfo();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so the avatar helper's PermissionHelper can act on
        // them.
        avatarUtil.permissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs before onViewCreated, so loginUIHelper and avatarUtil exist when the view code requests
     * the user and wires the avatar row. The helper gets this fragment both as host and as the
     * listener for cropped images.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        AvatarUtil util = new AvatarUtil();
        util.permissionsHelper = new PermissionHelper();
        util.activity = activity;
        util.authority = activity.getPackageName() + ".mmc.sdk.share.provider";
        avatarUtil = util;
        util.fragment = this;
        util.listener = this;
        loginUIHelper = new LoginUIHelper();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 45678 matches the phone-binding launch in onClick. The bound number arrives
        // in ext_data and is shown unmasked.
        if (requestCode == 45678 && resultCode == Activity.RESULT_OK) {
            String phone = data.getStringExtra("ext_data");
            if (!TextUtils.isEmpty(phone)) {
                userInfo.setPhone(phone);
                phoneText.setText(phone);
                this.phoneNumber = phone;
            }

        } else if (requestCode == 20000 && resultCode == Activity.RESULT_OK) {
            // Code 20000 matches the cancellation launch, and a successful result closes the
            // activity.
            getActivity().finish();
        } else {
            // All other codes belong to the avatar flow: 101 picks from the gallery, 102 follows a
            // camera capture, and 103 follows cropping. The first two both lead to the crop step.
            AvatarUtil util = this.avatarUtil;
            Activity activity = util.activity;
            switch (requestCode) {
                case 101:
                    // 从相册选图后复制到本地文件再裁剪
                    if (resultCode == Activity.RESULT_OK) {
                        ToastManager toastManager = ToastManager.getInstance();
                        if (data.getData() != null) {
                            InputStream stream = null;
                            // The picked content is copied into a new local image file, so the
                            // crop step gets a plain path. The stream is closed in finally whether
                            // or not the copy succeeds.
                            try {
                                stream = activity.getContentResolver().openInputStream(data.getData());
                                File file = AppUtils.createImageFile();
                                AppUtils.copyToFile(file, stream);
                                ILoginMsgClick msgClick = LoginMsgHandler.getInstance().msgClick;
                                if (msgClick != null) {
                                    msgClick.goCropHeadImg(activity, file.getAbsolutePath(), 103);
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                toastManager.showResource(activity, R.string.talvavan_profile_change_head_noimg);
                            } finally {
                                if (stream != null) {
                                    try {
                                        stream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                        }
                        // Reached only when the result carries no data URI.
                        toastManager.showResource(activity, R.string.talvavan_profile_change_head_noimg);
                    }
                    break;
                case 102:
                    // 拍照完成后裁剪
                    if (resultCode == Activity.RESULT_OK) {
                        // util.imageFile must name the capture target. A null or nonexistent file
                        // shows the no-image toast instead of cropping.
                        File cameraFile = util.imageFile;
                        if (cameraFile != null && cameraFile.exists()) {
                            ILoginMsgClick msgClick = LoginMsgHandler.getInstance().msgClick;
                            if (msgClick != null) {
                                msgClick.goCropHeadImg(activity, util.imageFile.getAbsolutePath(), 103);
                            }
                            break;
                        }
                        ToastManager.getInstance().showResource(activity, R.string.talvavan_profile_change_head_noimg);
                    }
                    break;
                case 103:
                    // 裁剪完成
                    if (resultCode == Activity.RESULT_OK) {
                        // The listener is this fragment, set in onCreate, so the cropped path from
                        // ext_uri reaches onReceivedChangedImg.
                        AvatarUtil.IReceivedChangedImg receiver = util.listener;
                        if (receiver != null) {
                            receiver.onReceivedChangedImg(data.getStringExtra("ext_uri"));
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 是否已发送完善资料广播
     */
    public boolean profileBroadcastSent = false;


    /**
     * Uploads the cropped file as the file parameter of a POST with HMAC and access-token headers,
     * showing progress until the reply arrives.
     */
    @Override
    public void onReceivedChangedImg(String imageFilePath) {
        String phone = userInfo.getPhone();
        if (userInfo == null || AppUtils.isEmpty(phone)) {
        } else {
            if (phone.startsWith("00")) {

            } else {

            }
        }

        // Progress is shown before the token check, so the no-token branch must dismiss it.
        loginUIHelper.showProgress(getActivity());
        File file = new File(imageFilePath);
        HttpCallback callback = new HttpCallback() {


            @Override
            public void onSuccess(CallResult<String> callResult) {
                loginUIHelper.dismissProgress();
                try {
                    // The reply's data field holds user JSON. Only its avatar is copied into
                    // userInfo and loaded into the round image view.
                    JSONObject jsonObject = new JSONObject(callResult.data);
                    String data = jsonObject.getString("data");
                    TalvavanUserInFo talvavanUserInFo = UserJsonParser.parseUserInfo(data);
                    if (talvavanUserInFo != null) {
                        userInfo.setAvatar(talvavanUserInFo.getAvatar());
                        ImageLoaderManager imageLoaderManager = ImageLoaderManager.Holder.INSTANCE;
                        FragmentActivity activity = ProfileFragment.this.getActivity();
                        String avatar = talvavanUserInFo.getAvatar();
                        if (!ImageLoaderManager.isActivityInvalid(activity)) {
                            GlideImageLoader imageLoader = imageLoaderManager.imageLoader;
                            if (imageLoader == null) {
                                imageLoader = new GlideImageLoader();
                                imageLoaderManager.imageLoader = imageLoader;
                            }
                            imageLoader.loadUrlImageToRound(activity, avatarImage, avatar, R.drawable.talvavan_login_user_img);
                        }
                    }
                } catch (JSONException e) {
                    // On a parse failure the local cropped file is decoded and shown instead, so
                    // the avatar still changes on screen.
                    e.printStackTrace();
                    Bitmap bimap = BitmapFactory.decodeFile(imageFilePath);
                    if (bimap != null) {
                        avatarImage.setImageBitmap(bimap);
                    }
                }
                // The profile is then refetched with a callback that ignores the result.
                loginUIHelper.requestUserInfo(getActivity(), new EmptyUserDataCallback());//更新新的用户信息
            }

            @Override
            public void onError(CallResult<String> callResult) {
                loginUIHelper.dismissProgress();
                // On error, progress is dismissed and the message extracted by ErrorMessageParser
                // is shown.
                com.bumptech.glide.load.data.mediastore.ToastUtil.showText(getActivity(), ErrorMessageParser.parse(callResult).message);
            }


        };
        String token = LoginMsgHandler.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            PostRequest request = MMCHttp.postRequest(c0_2.a("/auth/user/avatar"));
            request.headers(OrderApi.buildHmacHeaders(c0_2.b(), request.getMethod().toString(), "/auth/user/avatar"));
            request.headers("access_token", token);
            request.params("file", file);
            request.execute(callback);
        } else {
            loginUIHelper.dismissProgress();
        }
    }


}
