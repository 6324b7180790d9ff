/*
 * Handles the reply to a third-party login request and carries the ThirdUserInFo it was built with
 * into the next step the reply calls for. A success, or code 304017 when the user already has an
 * email, registers the third-party user through uiHelper. Code 304026, and 304017 without an
 * email, open BingPhoneFragment to bind a phone or an email. Code 304025 opens SendErrorFragment,
 * and any other code shows the parsed message.
 */
package app.login.callback;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import callback.HttpCallback;
import app.net.CallResult;
import com.velviria.talvavan.login.fragment.BingPhoneFragment;
import com.velviria.talvavan.login.fragment.SendErrorFragment;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;
import errors.ErrorMessageParser;

/**
 * 第三方登录网络请求结果回调
 */
public final class ThirdLoginCallback extends HttpCallback {

    public final Context context;
    public final LoginUIHelper uiHelper;
    public final ThirdUserInFo userInfo;

    public ThirdLoginCallback(LoginUIHelper uiHelper, FragmentActivity context, ThirdUserInFo userInfo) {
        this.uiHelper = uiHelper;
        this.context = context;
        this.userInfo = userInfo;
    }

    @Override
    public final void onError(CallResult<String> error) {
        if (LoginUIHelper.isContextGone(this.context)) {
            return;
        }
        this.uiHelper.dismissProgress();

        ErrorMessageParser.ParsedError errorInfo = ErrorMessageParser.parse(error);

        int code = errorInfo.code;
        if (code == 304026) {
            // 跳转绑定手机号页面
            Bundle bundle = new Bundle();
            // The user goes under "data" and the binding kind under "type", here "phone"; the
            // 304017 branch uses the same keys with "email".
            bundle.putSerializable("data", userInfo);
            bundle.putString("type", "phone");
            LoginDisplayActivity.launchWithBundle(context, BingPhoneFragment.class, bundle);
            com.bumptech.glide.load.data.mediastore.ToastUtil.showText(this.context, errorInfo.message);
            // The current activity is finished after the new one is launched and the message is
            // shown.
            LoginUIHelper.finishActivity(this.context);
        } else if (code == 304017) {
            // 没有邮箱时跳转绑定邮箱页面，否则直接注册
            if (TextUtils.isEmpty(userInfo.getEmail())) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", userInfo);
                bundle.putString("type", "email");
                LoginDisplayActivity.launchWithBundle(context, BingPhoneFragment.class, bundle);
                com.bumptech.glide.load.data.mediastore.ToastUtil.showText(this.context, errorInfo.message);
                LoginUIHelper.finishActivity(this.context);
            } else {
                // Registration starts here with two empty strings, the same call onSuccess makes;
                // the progress was already dismissed above.
                this.uiHelper.registerThirdUser(context, userInfo, "", "");
            }
        } else if (code == 304025) {
            Bundle bundle = new Bundle();
            // Only the user is put here, with no "type" key.
            bundle.putSerializable("data", userInfo);
            LoginDisplayActivity.launchWithBundle(context, SendErrorFragment.class, bundle);
        } else {
            com.bumptech.glide.load.data.mediastore.ToastUtil.showText(this.context, errorInfo.message);
        }
    }

    @Override
    public final void onSuccess(CallResult<String> success) {
        // The response body is not read; any success goes straight to registerThirdUser with the
        // stored userInfo and two empty strings.
        this.uiHelper.registerThirdUser(context, userInfo, "", "");
    }
}
