/*
 * Handles the server reply to an account or quick login request. Both paths first return if
 * LoginUIHelper reports the context gone, then dismiss the progress shown through uiHelper. A
 * failure is turned into a code and message by ErrorMessageParser, and then either opens
 * SendErrorFragment or shows the message. A success passes the response's "data" string to
 * uiHelper.onLoginSuccess and then records analytics events.
 */
package app.login.callback;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import callback.HttpCallback;
import app.net.CallResult;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.fragment.SendErrorFragment;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;
import com.umeng.analytics.MobclickAgent;
import errors.ErrorMessageParser;

import org.json.JSONObject;

/**
 * 登录请求回调
 */
public final class AccountLoginCallback extends HttpCallback {

    public final Context context;
    public final boolean fromQuickLogin;
    public final LoginUIHelper uiHelper;

    public AccountLoginCallback(LoginUIHelper uiHelper, FragmentActivity context, boolean fromQuickLogin) {
        this.uiHelper = uiHelper;
        this.context = context;
        this.fromQuickLogin = fromQuickLogin;
    }

    @Override
    public final void onError(CallResult<String> result) {
        if (LoginUIHelper.isContextGone(this.context)) {
            return;
        }
        this.uiHelper.dismissProgress();

        ErrorMessageParser.ParsedError errorInfo = ErrorMessageParser.parse(result);

        int code = errorInfo.code;
        // Only code 304025 opens SendErrorFragment in LoginDisplayActivity, and it shows no toast.
        // Every other code parsed from the same result shows the server's message as a toast
        // instead.
        if (code == 304025) {
            LoginDisplayActivity.launch(context, SendErrorFragment.class);
        } else {
            com.bumptech.glide.load.data.mediastore.ToastUtil.showText(this.context, errorInfo.message);
        }
    }

    @Override
    public final void onSuccess(CallResult<String> success) {
        if (LoginUIHelper.isContextGone(this.context)) {
            return;
        }

        this.uiHelper.dismissProgress();

        // Any exception while parsing the body or handing "data" to onLoginSuccess shows the
        // login-failed toast, and the analytics events below are not sent in that case.
        try {
            JSONObject jsonObject = new JSONObject(success.data);
            this.uiHelper.onLoginSuccess(context, jsonObject.getString("data"));
        } catch (Exception e) {
            e.printStackTrace();
            com.bumptech.glide.load.data.mediastore.ToastUtil.showResource(this.context, R.string.talvavan_login_hint_login_fail);
            return;
        }

        // The label of the login-way event depends on fromQuickLogin, which is fixed at
        // construction. plug_login_success is sent after it on both paths, so each successful
        // login records two events.
        if (fromQuickLogin) {
            MobclickAgent.onEvent(this.context, "plug_login_way", "快捷登录");
        } else {
            MobclickAgent.onEvent(this.context, "plug_login_way", "账号登录");
        }
        MobclickAgent.onEvent(this.context, "plug_login_success");
    }
}
