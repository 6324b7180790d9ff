/*
 * Handles the reply to a token refresh that has an IRefresh listener: the same parse as
 * TokenLoginCallback, saving through the LoginMsgHandler singleton, but each outcome goes to the
 * listener as true or false and goRelogin is never called. A null listener makes every report a
 * no-op.
 */
package com.velviria.talvavan.login.core;

import callback.HttpCallback;

import android.content.Context;

import com.velviria.talvavan.login.http.TokenModel;
import com.velviria.talvavan.login.http.UserJsonParser;

import app.net.CallResult;

import oms.mmc.util.MMCUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷新token的回调
 */
public final class TokenRefreshCallback extends HttpCallback {
    private final LoginMsgHandler.IRefresh refresh;
    private final Context context;

    public TokenRefreshCallback(Context context, LoginMsgHandler.IRefresh refresh) {
        this.context = context;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(CallResult<String> responseInfo) {
        LoginMsgHandler.IRefresh refresh = this.refresh;
        final Context context = this.context;
        // On an invalid context this returns before the listener is told anything, so the caller
        // gets no result.
        if(MMCUtil.isContextInvalid(context)) return;
        try {
            JSONObject json = new JSONObject(responseInfo.data);
            String data = json.getString("data");
            data = UserJsonParser.addLoginTime(data);
            TokenModel tokenModel =  UserJsonParser.parseToken(data);

            if(tokenModel != null){
                // Saved before the listener hears true, so getAccessToken already returns the new
                // token inside onRefreshFinish.
                LoginMsgHandler.getInstance().saveToken(context,data,tokenModel);
                if(refresh != null){
                    refresh.onRefreshFinish(true);
                }
            }else{
                // 刷新失败
                if(refresh != null){
                    refresh.onRefreshFinish(false);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // 刷新失败
            if(refresh != null){
                refresh.onRefreshFinish(false);
            }
        }
    }

    @Override
    public void onError(CallResult<String> errorInfo) {
        // Reports failure without checking the context.
        if(refresh != null){
            refresh.onRefreshFinish(false);
        }
    }
}
