/*
 * Handles the register tap on the login screen. The analytics event is always logged. goRegist is
 * called only when displayLoginBtn is false and a loginMsgClick hook is set; otherwise the tap
 * does nothing further.
 */
package app.login.cancel;

import android.view.View;

import com.velviria.talvavan.login.fragment.LoginFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册监听
 */
public final class LoginRegisterClickListener implements View.OnClickListener {

    public final LoginFragment loginFragment;

    public LoginRegisterClickListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(loginFragment.getActivity(), "plug_login_btn", "点击注册");

        if (!loginFragment.displayLoginBtn) {
            if (loginFragment.loginMsgClick != null) {
                loginFragment.loginMsgClick.goRegist(loginFragment.getActivity());
            }
        }
    }
}
