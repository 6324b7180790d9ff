package app.login.callback;

import android.app.Activity;
import android.content.Intent;

import com.velviria.talvavan.login.helper.IThirdLoginCompleteListener;
import com.velviria.talvavan.login.http.ThirdUserInFo;

/**
 * Facebook sign-in. The Facebook SDK is not part of this build, so a sign-in started here ends at
 * once as cancelled (the listener gets null). A result that comes back through
 * handleActivityResult with request code REQUEST_CODE, RESULT_OK and a ThirdUserInFo under
 * EXTRA_USER is handed on as the signed-in account.
 */
public final class FacebookLogin {
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_USER = "third_user";

    public static FacebookLogin instance;

    public IThirdLoginCompleteListener completeListener;

    public void setCompleteListener(IThirdLoginCompleteListener listener) {
        this.completeListener = listener;
    }

    public static void login(Activity activity) {
        if (instance != null && instance.completeListener != null) {
            instance.completeListener.loginComplete(null);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || completeListener == null) {
            return;
        }
        ThirdUserInFo user = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            user = (ThirdUserInFo) data.getSerializableExtra(EXTRA_USER);
        }
        completeListener.loginComplete(user);
    }
}
