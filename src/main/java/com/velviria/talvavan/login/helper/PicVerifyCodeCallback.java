/*
 * Turns the reply to a picture verification code request into a Bitmap and hands it, with the
 * phone number, to the holder's receiveNet listener. The holder supplies the context, the helper
 * whose progress indicator is dismissed, and the error handler that shows failure text. If the
 * holder's context is gone, neither branch does anything.
 */
package com.velviria.talvavan.login.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import callback.HttpCallback;
import errors.ErrorMessageParser;
import app.net.CallResult;

public final class PicVerifyCodeCallback extends HttpCallback {

    public final LoginUIHelper.VerifyCodeHolder holder;
    public final String phone;

    public PicVerifyCodeCallback(final LoginUIHelper.VerifyCodeHolder holder, final String phone) {
        this.holder = holder;
        this.phone = phone;
    }

    @Override
    public void onError(CallResult<String> result) {
        if(LoginUIHelper.isContextGone(holder.context)){return;}
        holder.helper.dismissProgress();
        ErrorMessageParser.ParsedError errorResult = ErrorMessageParser.parse(result);
        holder.errorHandler.showText(holder.context,errorResult.message);
    }

    @Override
    public void onSuccess(CallResult<String> result) {
        if(LoginUIHelper.isContextGone(holder.context)){return;}
        holder.helper.dismissProgress();
        try {
            JSONObject jsonObject = new JSONObject(result.data);
            // The "data" field is read as a string and parsed again, so it must hold JSON text; a
            // JSONException here or on "image" is only printed, and the listener is not called.
            JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
            String data = dataObject.getString("image");
            // The image is expected as "header,payload", which splits into two parts, and only
            // part 1 is Base64-decoded; a value without a comma shows nothing.
            String[] base64Data = data.split(",");
            if (base64Data.length > 1) {
                byte[] bytes = Base64.decode(base64Data[1], Base64.DEFAULT);
                Bitmap bitMap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
                // decodeByteArray returns null when the bytes are not an image, and receiveNet may
                // be absent; either case drops the result without any message.
                if (bitMap != null && holder.receiveNet != null) {
                    holder.receiveNet.getPicVerifyCode(bitMap,phone);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
