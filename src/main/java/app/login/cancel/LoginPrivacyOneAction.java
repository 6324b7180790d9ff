/*
 * Debounced click on the login screen that opens privacy page 1 through the global
 * LoginMsgHandler's msgClick, using the login fragment's activity as the context.
 */
package app.login.cancel;

import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.LoginFragment;
import oms.mmc.util.DebouncedClickListener;

public final class LoginPrivacyOneAction extends DebouncedClickListener {

    public final LoginFragment loginFragment;

    public LoginPrivacyOneAction(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onDebouncedClick() {
        LoginMsgHandler.getInstance().msgClick.goToPrivacyActivity(loginFragment.getActivity(), 1);
    }
}
