package quicklogin;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.fragment.QuickLoginDialogFragment;

import oms.mmc.shanyan.ShanYanLogin;

/**
 * One-key login in dialog form: tries the carrier login first and, when it is not available or
 * fails, shows the code login dialog instead.
 */
public final class QuickLoginDialog {

    private QuickLoginDialog() {
    }

    public static void show(final Activity activity) {
        ShanYanLogin.getInstance().login(activity, new ShanYanLogin.OnLoginCallback() {
            @Override
            public void onLoginResult(int code, String result) {
                if (code != 1000 && activity instanceof FragmentActivity && !activity.isFinishing()) {
                    new QuickLoginDialogFragment().show(((FragmentActivity) activity).getSupportFragmentManager(), "QuickLoginDialogFragment");
                }
            }
        });
    }
}
