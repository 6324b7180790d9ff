/*
 * Debounced switch from quick login to the other login methods. It logs an analytics event, asks
 * the global LoginMsgHandler's msgClick to open the older login screen, and then finishes the
 * quick-login activity. Both calls receive the activity before finish() runs.
 */
package app.login.cancel;

import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.QuickLoginFragment;
import com.umeng.analytics.MobclickAgent;
import oms.mmc.util.DebouncedClickListener;

public final class QuickLoginOtherMethodAction extends DebouncedClickListener {

    public final QuickLoginFragment quickLoginFragment;

    public QuickLoginOtherMethodAction(QuickLoginFragment quickLoginFragment) {
        this.quickLoginFragment = quickLoginFragment;
    }

    @Override
    public void onDebouncedClick() {
        MobclickAgent.onEvent(quickLoginFragment.getActivity(), "plug_login_btn", "点击其他方式登录");
        LoginMsgHandler.getInstance().msgClick.goOldLogin(quickLoginFragment.getActivity());
        quickLoginFragment.getActivity().finish();
    }
}
