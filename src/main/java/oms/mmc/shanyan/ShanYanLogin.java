package oms.mmc.shanyan;

import android.app.Activity;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

/**
 * One-key carrier login through the Shanyan SDK. The caller's callback gets the SDK's code and
 * result text; 1000 is success, any other code means the user must log in another way.
 */
public final class ShanYanLogin {

    public interface OnLoginCallback {
        void onLoginResult(int code, String result);
    }

    private static final ShanYanLogin INSTANCE = new ShanYanLogin();

    public ShanYanCustomInterface otherLoginClickListener;

    public static ShanYanLogin getInstance() {
        return INSTANCE;
    }

    /**
     * Listener of the auth page's "other login ways" button.
     */
    public void setOtherLoginClickListener(ShanYanCustomInterface listener) {
        this.otherLoginClickListener = listener;
    }

    /**
     * Opens the carrier auth page; a failure to open it ends the attempt with that code.
     */
    public void login(Activity activity, final OnLoginCallback callback) {
        OneKeyLoginManager.getInstance().openLoginAuth(true, (code, result) -> {
            if (code != 1000 && callback != null) {
                callback.onLoginResult(code, result);
            }
        }, (code, result) -> {
            if (callback != null) {
                callback.onLoginResult(code, result);
            }
        });
    }
}
