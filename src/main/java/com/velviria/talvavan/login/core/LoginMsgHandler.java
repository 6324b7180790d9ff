/*
 * Process-wide login session: the singleton keeps the current TokenModel and user info in memory
 * and mirrors them in a private SharedPreferences file under two keys. saveToken stores the raw
 * login data and sets the model, restoreLoginData reads both keys back, and clearLoginData empties
 * memory and the file. logout broadcasts within the app's own package and tracks a logout event
 * only when a token exists, then clears either way. isTokenValid compares the stored login time
 * and expiry to decide when a refresh is due.
 */
package com.velviria.talvavan.login.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;
import com.velviria.talvavan.login.http.UserJsonParser;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import analytics.LogManager;

import track.PageTrackEvent;

/**
 * @desc 登录信息的处理类
 */
public final class LoginMsgHandler {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile LoginMsgHandler instance;

    public static LoginMsgHandler getInstance() {
        if (instance == null) {
            synchronized (LoginMsgHandler.class) {
                if (instance == null) {
                    instance = new LoginMsgHandler();
                }
            }
        }
        return instance;
    }

    public File file;

    /**
     * Set by the host app; while null, refresh failures in TokenLoginCallback have nobody to send
     * to relogin.
     */
    public ILoginMsgClick msgClick;

    public TalvavanUserInFo userInfo;
    public TokenModel mTokenModel;


    /**
     * 退出登录
     */
    public static void logout(FragmentActivity activity) {
        String accessToken = LoginMsgHandler.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            Intent intent = new Intent();
            intent.setAction("mmc.talvavan.login.action");
            intent.putExtra("talvavan_login_pkg", activity.getPackageName());
            intent.putExtra("talvavan_login_type", 2);
            // setPackage limits delivery to receivers in this app; type 2 is sent alongside the
            // package name.
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
            LogManager.getInstance();
            LinkedHashMap<String, String> properties = new LinkedHashMap<>();
            PageTrackEvent event = new PageTrackEvent();
            event.pageName = "$Logout";
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                event.putParam(entry.getKey(), entry.getValue());
            }
            properties.clear();
            event.track();
        }
        LoginMsgHandler.getInstance().clearLoginData(activity);
    }

    /**
     * 获取token
     */
    public String getAccessToken() {
        // Null before any login and after clearLoginData.
        return mTokenModel == null ? null : mTokenModel.getAccessToken();
    }

    /**
     * 比较当前时间和登录时间戳之间的间隔时间，如果间隔时间超过token的有效期减去一小时就需要更新。
     *
     * @return true 不需要更新 false 需要更新
     */
    public boolean isTokenValid() {
        // 还没有登录过时返回false
        if (mTokenModel == null || userInfo == null || mTokenModel == null) {
            return false;
        }
        // 算出到期时间。然后进行比对
        long expireTime = mTokenModel.getExpireTime() * 1000L;
        long loginTimeStamp = mTokenModel.getLoginTime();

        if (System.currentTimeMillis() - loginTimeStamp <= expireTime - 60 * 60 * 1000) {
            // 时间是有效的
            return true;
        }
        return false;
    }

    /**
     * 清空登录数据
     */
    public void clearLoginData(Context context) {
        mTokenModel = null;
        userInfo = null;
        // Removes every key in the file, including the saved user, and commit writes before
        // returning.
        context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE)
                .edit().clear().commit();
    }


    /**
     * Reads back the token and user that saveToken and the user fetch stored, so a login survives a
     * restart. Call after msgClick is set (the user parser asks it for the app id).
     */
    public void restoreLoginData(Context context) {
        SharedPreferences sp = context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE);
        mTokenModel = UserJsonParser.parseToken(sp.getString("talvavan_login_login_key", ""));
        String user = sp.getString("talvavan_login_login_user_key", "");
        // A missing user key leaves userInfo null, which isTokenValid treats as not logged in.
        userInfo = TextUtils.isEmpty(user) ? null : UserJsonParser.parseUserInfo(user);
    }

    /**
     * 保存登录信息
     *
     * @param login_data 保存返回数据
     * @param tokenModel 生成的 token 用于下次登录的信息
     */
    public synchronized void saveToken(Context context, String login_data, TokenModel tokenModel) {
        // Synchronized so one save's disk write and model assignment aren't interleaved with
        // another's; only the token key is written, the user key is left alone.
        SharedPreferences sp = context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE);
        sp.edit().putString("talvavan_login_login_key", login_data).commit();
        mTokenModel = tokenModel;
    }


    public interface IRefresh {
        void onRefreshFinish(boolean isSuccess);
    }
}
