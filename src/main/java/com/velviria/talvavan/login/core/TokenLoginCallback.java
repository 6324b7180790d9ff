/*
 * Handles the reply to a token refresh made without a listener: the "data" string goes through
 * UserJsonParser.addLoginTime, is parsed into a TokenModel and saved on the handler. A null token,
 * malformed JSON or an HTTP error each call goRelogin on the handler's msgClick, if one is set.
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
public final class TokenLoginCallback extends HttpCallback {

    private final LoginMsgHandler handler;
    private final Context context;

    public TokenLoginCallback(Context context, LoginMsgHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onSuccess(CallResult<String> responseInfo) {
        LoginMsgHandler msg = handler;
        final Context context = this.context;
        // With an invalid context the reply is dropped: nothing is saved and goRelogin is not
        // called.
        if(MMCUtil.isContextInvalid(context)) return;
        try {
            JSONObject json = new JSONObject(responseInfo.data);
            String data = json.getString("data");
            // The string carrying the added login time is both parsed and saved, so the stored
            // data matches the in-memory model.
            data = UserJsonParser.addLoginTime(data);
            TokenModel tokenModel =  UserJsonParser.parseToken(data);

            if(tokenModel != null){
                msg.saveToken(context,data,tokenModel);
            }else{
                // 刷新失败
                ILoginMsgClick msgClick = msg.msgClick;
                if (msgClick != null) {
                    msgClick.goRelogin(context);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // 刷新失败
            ILoginMsgClick msgClick = msg.msgClick;
            if(msgClick != null){
                msgClick.goRelogin(context);
            }
        }
    }

    @Override
    public void onError(CallResult<String> errorInfo) {
        // Unlike onSuccess, no context validity check is made before goRelogin.
        ILoginMsgClick msgClick = handler.msgClick;
        if(msgClick != null){
            msgClick.goRelogin(context);
        }
    }
}
