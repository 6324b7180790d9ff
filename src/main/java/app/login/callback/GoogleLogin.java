package app.login.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velviria.talvavan.login.helper.IThirdLoginCompleteListener;
import com.velviria.talvavan.login.http.ThirdUserInFo;

/**
 * Google sign-in. Google sign-in is not available in this build, so a sign-in started here ends
 * at once as cancelled (the listener gets null). A result that comes back through
 * handleActivityResult with request code REQUEST_CODE and a ThirdUserInFo under EXTRA_USER is
 * handed on as the signed-in account.
 */
public final class GoogleLogin {
    public static final int REQUEST_CODE = 9001;
    public static final String EXTRA_USER = "third_user";

    public static GoogleLogin instance;

    public Context context;
    public IThirdLoginCompleteListener completeListener;

    public void init(Context context, IThirdLoginCompleteListener listener) {
        this.context = context;
        this.completeListener = listener;
    }

    public void login(Activity activity) {
        if (completeListener != null) {
            completeListener.loginComplete(null);
        }
    }

    public void handleActivityResult(int requestCode, Intent data) {
        if (requestCode != REQUEST_CODE || completeListener == null) {
            return;
        }
        ThirdUserInFo user = data == null ? null : (ThirdUserInFo) data.getSerializableExtra(EXTRA_USER);
        completeListener.loginComplete(user);
    }
}
