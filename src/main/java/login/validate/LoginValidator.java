/*
 * Checks login form input. Each method tests a single value against its rules. On the first rule
 * that fails, it shows a short hint toast through the shared ToastManager and returns false;
 * otherwise it returns true.
 */
package login.validate;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.R;

import ui.toast.ToastManager;

public final class LoginValidator {

    /**
     *
     * @param isMainland true : 国内手机号；
     *                   false : 港澳台、海外手机号码
     */
    public static boolean validatePhoneNumber(FragmentActivity fragmentActivity, String phoneNumber, boolean isMainland) {
        ToastManager toastManager = ToastManager.getInstance();
        // For non-mainland numbers, an empty value or the bare "00" gets the empty-input hint. Any
        // other value needs 8 to 17 ASCII digits only, so "12345678" passes and "+85212345678"
        // fails on the plus sign.
        if(!isMainland){
            if (TextUtils.isEmpty(phoneNumber) || "00".equals(phoneNumber)) {
                toastManager.showResource(fragmentActivity, R.string.talvavan_login_hint_phone);
                return false;
            } else if (!phoneNumber.matches("^[0-9]{8,17}$")) {//海外手机号位数8-17位
                toastManager.showResource(fragmentActivity, R.string.talvavan_login_hint_phone_3);
                return false;
            }
        }else {
            // For mainland numbers, String.matches must match the whole string: "10000000000"
            // passes, "20000000000" fails on its first digit and "1000000000" fails with only 10
            // digits.
            if (TextUtils.isEmpty(phoneNumber)) {
                toastManager.showResource(fragmentActivity, R.string.talvavan_login_hint_phone);
                return false;
            } else if (!phoneNumber.matches("^1[0-9]{10}$")) {//国内手机号：1开头，共11位
                toastManager.showResource(fragmentActivity, R.string.talvavan_login_hint_phone_3);
                return false;
            }
        }
        return true;
    }

    public static boolean validatePasswordOrCode(FragmentActivity fragmentActivity, String phoneNumber, boolean isLoginWithCode) {
        ToastManager toastManager = ToastManager.getInstance();
        // Only emptiness is checked here, with no length or format rule; isLoginWithCode only
        // picks which hint resource is shown.
        if (TextUtils.isEmpty(phoneNumber)) {
            if (!isLoginWithCode) {
                toastManager.showResource(fragmentActivity, R.string.talvavan_login_hint_password_1);
            } else {
                toastManager.showResource(fragmentActivity, R.string.talvavan_login_hint_quick_number);
            }
            return false;
        }
        return true;
    }

    public static boolean validatePassword(FragmentActivity fragmentActivity, String password) {
        ToastManager toastManager = ToastManager.getInstance();
        if (TextUtils.isEmpty(password)) {
            toastManager.showResource(fragmentActivity, R.string.talvavan_login_hint_password_1);
            return false;
        } else if (!password.matches("^[a-zA-Z0-9]{6,18}$")) {
            toastManager.showResource(fragmentActivity, R.string.talvavan_login_hint_password_9);
            return false;
        } else {
            return true;
        }
    }

    public static boolean validateEmail(FragmentActivity fragmentActivity, String email) {

        ToastManager toastManager = ToastManager.getInstance();
        if (TextUtils.isEmpty(email)) {
            toastManager.showResource(fragmentActivity, R.string.talvavan_login_hint_phone1);
            return false;
        }else if(!email.contains("@")){
            toastManager.showResource(fragmentActivity, R.string.talvavan_login_hint_phone_13);
            return false;
        }
        return true;
    }
}
