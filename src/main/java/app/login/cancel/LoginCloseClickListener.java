/*
 * Handles the close tap on the login screen. It logs an analytics event and, when a loginMsgClick
 * hook is set, asks it first to go to the app's main screen and then to record the skip. The
 * activity is finished whether or not the hook is present.
 */
package app.login.cancel;

import android.view.View;

import com.velviria.talvavan.login.fragment.LoginFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 关闭监听
 */
public final class LoginCloseClickListener implements View.OnClickListener {

    public final LoginFragment loginFragment;

    public LoginCloseClickListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(loginFragment.getActivity(), "plug_login_btn", "点击关闭");

        if (loginFragment.loginMsgClick != null) {
            loginFragment.loginMsgClick.goAppMain(loginFragment.getActivity());
            loginFragment.loginMsgClick.clickSkip(loginFragment.getActivity());
        }
        loginFragment.getActivity().finish();
    }
}
