/*
 * Receives the reply to the user agreement request and hands the parsed agreement to an
 * AgreementListener. Each callback returns early when LoginUIHelper reports the context gone, and
 * otherwise dismisses the uiHelper progress before anything else. An error becomes a toast of the
 * message that ErrorMessageParser extracts. A success decodes the "data" field with the shared
 * Gson from JsonUtil.
 */
package app.login.callback;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import callback.HttpCallback;
import app.net.CallResult;
import com.velviria.base.http.HttpListener;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.fragment.CancellationConfirmAgreementFragment.AgreementListener;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.AgreementInfo;
import errors.ErrorMessageParser;
import order.api.JsonUtil;
import ui.toast.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户协议请求回调，成功后把 data 字段解析为 {@link AgreementInfo}。
 */
public final class AgreementInfoCallback extends HttpCallback {

    public final Context context;
    /**
     * Stored as the HttpListener type, but the constructor only accepts an AgreementListener; its
     * onSuccess receives the decoded AgreementInfo.
     */
    public final HttpListener listener;
    public final ToastManager toaster;
    public final LoginUIHelper uiHelper;

    public AgreementInfoCallback(FragmentActivity context, AgreementListener listener, ToastManager toaster, LoginUIHelper uiHelper) {
        this.uiHelper = uiHelper;
        this.context = context;
        this.listener = listener;
        this.toaster = toaster;
    }

    @Override
    public final void onError(CallResult<String> error) {
        // When the context is gone nothing is touched, neither the progress indicator nor the
        // toaster.
        if (LoginUIHelper.isContextGone(this.context)) return;
        this.uiHelper.dismissProgress();

        ErrorMessageParser.ParsedError errorInfo = ErrorMessageParser.parse(error);
        String errorMessage = errorInfo.message;
        this.toaster.showText(this.context, errorMessage);
    }

    @Override
    public final void onSuccess(CallResult<String> success) {
        if (LoginUIHelper.isContextGone(this.context)) return;

        this.uiHelper.dismissProgress();

        // The payload is the string under "data", parsed on its own into AgreementInfo. A
        // malformed body or a missing "data" key throws JSONException, so the listener is never
        // called and a load-failed message is shown instead.
        try {
            JSONObject jsonObject = new JSONObject(success.data);
            // The "data" value is itself a JSON string, so Gson decodes it a second time instead
            // of reading fields from jsonObject.
            AgreementInfo info = JsonUtil.gson.fromJson(jsonObject.getString("data"), AgreementInfo.class);
            listener.onSuccess(info);
        } catch (JSONException e) {
            e.printStackTrace();
            this.toaster.showResource(this.context, R.string.lingji_cancellation_agreement_load_fail);
        }
    }
}
