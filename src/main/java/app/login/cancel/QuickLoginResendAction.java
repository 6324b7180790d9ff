/*
 * Debounced retry on the quick-login screen that restarts the one-key login flow by calling the
 * fragment's startOneKeyLogin with false.
 */
package app.login.cancel;

import com.velviria.talvavan.login.fragment.QuickLoginFragment;
import oms.mmc.util.DebouncedClickListener;

public final class QuickLoginResendAction extends DebouncedClickListener {

    public final QuickLoginFragment quickLoginFragment;

    public QuickLoginResendAction(QuickLoginFragment quickLoginFragment) {
        this.quickLoginFragment = quickLoginFragment;
    }

    @Override
    public void onDebouncedClick() {
        quickLoginFragment.startOneKeyLogin(false);
    }

}
