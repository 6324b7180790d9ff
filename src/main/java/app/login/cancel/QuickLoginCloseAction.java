/*
 * Debounced close on the quick-login screen. It finishes the activity and then logs a close
 * analytics event with that same activity as the context, which finish() does not clear at once.
 */
package app.login.cancel;

import com.velviria.talvavan.login.fragment.QuickLoginFragment;
import com.umeng.analytics.MobclickAgent;
import oms.mmc.util.DebouncedClickListener;

public final class QuickLoginCloseAction extends DebouncedClickListener {

    public final QuickLoginFragment quickLoginFragment;

    public QuickLoginCloseAction(QuickLoginFragment quickLoginFragment) {
        this.quickLoginFragment = quickLoginFragment;
    }

    @Override
    public void onDebouncedClick() {
        quickLoginFragment.getActivity().finish();
        MobclickAgent.onEvent(quickLoginFragment.getActivity(), "plug_login_btn", "关闭");
    }
}
