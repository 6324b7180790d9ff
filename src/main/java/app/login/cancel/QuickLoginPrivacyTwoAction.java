/*
 * Debounced click on the quick-login screen that opens privacy page 2 through the global
 * LoginMsgHandler's msgClick, with the quick-login fragment's activity as the context.
 */
package app.login.cancel;

import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.QuickLoginFragment;
import oms.mmc.util.DebouncedClickListener;

public final class QuickLoginPrivacyTwoAction extends DebouncedClickListener {

    public final QuickLoginFragment quickLoginFragment;

    public QuickLoginPrivacyTwoAction(QuickLoginFragment quickLoginFragment) {
        this.quickLoginFragment = quickLoginFragment;
    }

    @Override
    public void onDebouncedClick() {
        LoginMsgHandler.getInstance().msgClick.goToPrivacyActivity(quickLoginFragment.getActivity(), 2);
    }
}
