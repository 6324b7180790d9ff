/*
 * Receives whether the entered phone number is already registered and decides whether a
 * verification code may be sent for the flow given by registType. Types 2 and 4 require an
 * unregistered number, and type 3 requires a registered one. A mismatch shows that type's failure
 * toast and stops. A passing check, or any other type, sends the code for the fragment's phone
 * number and area, with the fragment itself as the last argument.
 */
package app.login.cancel;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.fragment.LoginCommonFragment;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import ui.toast.ToastManager;

public final class LoginCommonRegistStateListener implements LoginUIHelper.IRegistState {

    public final LoginCommonFragment loginCommonFragment;
    public final int registType;

    public LoginCommonRegistStateListener(LoginCommonFragment loginCommonFragment, int registType) {
        this.loginCommonFragment = loginCommonFragment;
        this.registType = registType;
    }

    @Override
    public void hasRegist(boolean regist) {
        ToastManager toastManager = ToastManager.getInstance();
        // For example, registType 3 with regist false shows the second failure message and sends
        // nothing, while registType 3 with regist true falls through to sending.
        if (registType == 2) {
            if (regist) {
                toastManager.showResource(loginCommonFragment.getActivity(), R.string.talvavan_login_hint_register_fail);
                return;
            }

        } else if (registType == 3) {
            if (!regist) {
                toastManager.showResource(loginCommonFragment.getActivity(), R.string.talvavan_login_hint_register_fail2);
                return;
            }
        } else if (registType == 4) {
            if (regist) {
                toastManager.showResource(loginCommonFragment.getActivity(), R.string.talvavan_login_hint_register_fail3);
                return;
            }
        }
        // 发送验证码
        loginCommonFragment.loginUIHelper.sendVerifyCode(loginCommonFragment.getActivity(),
                null,
                null,
                loginCommonFragment.getPhoneNumber(),
                loginCommonFragment.isDomesticArea(),
                loginCommonFragment);
    }
}
