/*
 * Routes third-party login requests. Facebook and Google requests go to shared login objects that
 * are created lazily, given the completion listener, and then started on the caller's Activity.
 * QQ, Weibo and WeChat requests only show a toast saying that login is not offered in this build.
 */
package app.image;

import android.app.Activity;
import android.content.Context;

import app.login.callback.FacebookLogin;
import app.login.callback.GoogleLogin;

import com.velviria.talvavan.login.helper.IThirdLoginCompleteListener;
import com.velviria.talvavan.login.helper.IThirdLoginListener;

public final class ThirdLoginAdapter implements IThirdLoginListener {
    @Override
    public final void fackBookHandle(Context context, IThirdLoginCompleteListener listener) {
        // The instance is created on first use and kept in a static field, so a later call
        // replaces the listener on the same object.
        if (FacebookLogin.instance == null) {
            FacebookLogin.instance = new FacebookLogin();
        }
        FacebookLogin.instance.setCompleteListener(listener);
        if (FacebookLogin.instance == null) {
            FacebookLogin.instance = new FacebookLogin();
        }
        // The context must be an Activity; any other context throws ClassCastException here, after
        // the listener has already been set.
        Activity activity = (Activity) context;
        FacebookLogin.instance.getClass();
        FacebookLogin.login(activity);
    }

    @Override
    public final void googleHandle(Context context, IThirdLoginCompleteListener listener) {
        if (GoogleLogin.instance == null) {
            GoogleLogin.instance = new GoogleLogin();
        }
        // init receives both the context and the listener before login starts.
        GoogleLogin.instance.init(context, listener);
        if (GoogleLogin.instance == null) {
            GoogleLogin.instance = new GoogleLogin();
        }
        Activity activity = (Activity) context;
        GoogleLogin.instance.login(activity);
    }

    @Override
    public final void qqLoginHandle(Context context, IThirdLoginCompleteListener listener) {
        // The listener is never called for these providers, so callers get no completion callback.
        com.bumptech.glide.load.data.mediastore.ToastUtil.showText(context, "GM版本不提供QQ登录");
    }

    @Override
    public final void weiboLoginHandle(Context context, IThirdLoginCompleteListener listener) {
        com.bumptech.glide.load.data.mediastore.ToastUtil.showText(context, "GM版本不提供微博登录");
    }

    @Override
    public final void wxLoginHandle(Context context, IThirdLoginCompleteListener listener) {
        com.bumptech.glide.load.data.mediastore.ToastUtil.showText(context, "GM版本不提供微信登录");
    }
}
