/*
 * Handles the reply to a registration request, with two success paths chosen by quickLogin. In
 * quick mode the body is ignored, and the optional ILoginMsgClick is sent to goOldLogin. Otherwise
 * the "data" user JSON is stamped with a login time and its token is parsed and stored through the
 * LoginMsgHandler singleton. RegisterSuccessNotifier is then told before the profile screen opens.
 * Server errors, a null token and malformed JSON all show the same registration-failed hint.
 */
package app.login.callback;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import callback.HttpCallback;
import app.net.CallResult;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.TokenModel;
import com.velviria.talvavan.login.http.UserJsonParser;
import ui.toast.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册回调
 */
public final class RegisterCallback extends HttpCallback {

    public final Context context;
    public final ILoginMsgClick msgClick;
    public final boolean quickLogin;
    public final ToastManager toaster;
    public final LoginUIHelper uiHelper;

    public RegisterCallback(LoginUIHelper uiHelper, FragmentActivity context, boolean quickLogin,
                            ToastManager toaster, ILoginMsgClick msgClick) {
        this.uiHelper = uiHelper;
        this.context = context;
        this.quickLogin = quickLogin;
        this.toaster = toaster;
        this.msgClick = msgClick;
    }

    @Override
    public final void onError(CallResult<String> result) {
        if (LoginUIHelper.isContextGone(this.context)) {
            return;
        }
        this.uiHelper.dismissProgress();
        this.toaster.showResource(this.context, R.string.talvavan_login_hint_regist_fail);
    }

    @Override
    public final void onSuccess(CallResult<String> success) {
        if (LoginUIHelper.isContextGone(this.context)) {
            return;
        }

        this.uiHelper.dismissProgress();

        if (quickLogin) {
            this.toaster.showResource(this.context, R.string.talvavan_login_hint_regist_succ);
            // msgClick may be null; then no navigation happens, but the activity is still
            // finished.
            if (msgClick != null) {
                msgClick.goOldLogin(context);
            }
            LoginUIHelper.finishActivity(this.context);
        } else {
            try {
                JSONObject jso = new JSONObject(success.data);
                // userInfo is the stamped string. It is both parsed for the token and saved in
                // full, so the stored user JSON carries the added login time.
                String userInfo = UserJsonParser.addLoginTime(jso.getString("data"));

                TokenModel token = UserJsonParser.parseToken(userInfo);
                if (token == null) {
                    this.toaster.showResource(this.context, R.string.talvavan_login_hint_regist_fail);
                    return;
                }

                LoginMsgHandler handler = LoginMsgHandler.getInstance();
                // clearLoginData runs before saveToken, so the new token and user JSON are written
                // only after earlier login data has been cleared.
                handler.clearLoginData(context);
                handler.saveToken(context, userInfo, token);
                toaster.showResource(this.context, R.string.talvavan_login_hint_regist_succ);
                RegisterSuccessNotifier.notifySuccess();

                if (msgClick != null) {
                    msgClick.goProfile(context, true);
                }
                LoginUIHelper.finishActivity(this.context);
            } catch (JSONException e) {
                e.printStackTrace();
                this.toaster.showResource(this.context, R.string.talvavan_login_hint_regist_fail);
            }
        }
    }
}
