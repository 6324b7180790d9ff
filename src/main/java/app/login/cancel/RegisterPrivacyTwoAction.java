/*
 * Debounced click on the register screen that opens privacy page 2 through the global
 * LoginMsgHandler's msgClick, passing the register fragment's activity as the context.
 */
package app.login.cancel;

import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.RegisterFragment;
import oms.mmc.util.DebouncedClickListener;

public final class RegisterPrivacyTwoAction extends DebouncedClickListener {

    public final RegisterFragment registerFragment;

    public RegisterPrivacyTwoAction(RegisterFragment registerFragment) {
        this.registerFragment = registerFragment;
    }

    @Override
    public void onDebouncedClick() {
        LoginMsgHandler.getInstance().msgClick.goToPrivacyActivity(registerFragment.getActivity(), 2);
    }
}
