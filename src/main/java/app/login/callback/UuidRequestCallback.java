/*
 * Takes the /auth/uuid answer and dismisses the login progress. It then either toasts the parsed
 * server error or passes the uuid to the listener. Nothing runs once the context is gone, and in
 * that case the progress stays up.
 */
package app.login.callback;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseHttpListener;
import app.net.CallResult;
import callback.HttpCallback;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import errors.ErrorMessageParser;
import ui.toast.ToastManager;

/**
 * Reads the uuid that /auth/uuid hands out for a picture code and passes it to the listener.
 */
public final class UuidRequestCallback extends HttpCallback {
    public final Context context;
    public final BaseHttpListener listener;
    public final ToastManager toaster;
    public final LoginUIHelper uiHelper;

    public UuidRequestCallback(Context context, BaseHttpListener listener, ToastManager toaster, LoginUIHelper uiHelper) {
        this.context = context;
        this.listener = listener;
        this.toaster = toaster;
        this.uiHelper = uiHelper;
    }

    @Override
    public void onError(CallResult<String> result) {
        if (LoginUIHelper.isContextGone(context)) return;
        uiHelper.dismissProgress();
        toaster.showText(context, ErrorMessageParser.parse(result).message);
    }

    @Override
    public void onSuccess(CallResult<String> result) {
        if (LoginUIHelper.isContextGone(context)) return;
        uiHelper.dismissProgress();
        try {
            JSONObject json = new JSONObject(result.data);
            JSONObject data = json.optJSONObject("data");
            // Two body shapes are read: {"data":{"uuid":"u1"}} and {"data":"u1"} both give "u1". A
            // missing key gives "", which still reaches the listener.
            String uuid = data != null ? data.optString("uuid") : json.optString("data");
            listener.onSuccess(uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
