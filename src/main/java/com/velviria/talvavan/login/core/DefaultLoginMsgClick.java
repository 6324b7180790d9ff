/*
 * Default ILoginMsgClick: returns fixed app id, channel and account names, enables only QQ and
 * WeChat login, and turns each navigation request into a launch of LoginDisplayActivity with a
 * fragment class and a Bundle of extras. Screens that need a result go through
 * startActivityForResult, and any exception from that launch is caught and dropped. goAppMain,
 * goRelogin, goUserOrder and clickSkip do nothing, while goKeFu and goToWeb only show a toast.
 * Token refresh passes both tokens to c0_2.e with a callback that stores a new token on the
 * LoginMsgHandler singleton.
 */
package com.velviria.talvavan.login.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.c0_2;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.fragment.BindEmailFragment;
import com.velviria.talvavan.login.fragment.CancellationConfirmAgreementFragment;
import com.velviria.talvavan.login.fragment.CancellationConfirmFragment;
import com.velviria.talvavan.login.fragment.EmailForgetFragment;
import com.velviria.talvavan.login.fragment.ForgetFragment;
import com.velviria.talvavan.login.fragment.ImgCropFragment;
import com.velviria.talvavan.login.fragment.LoginFragment;
import com.velviria.talvavan.login.fragment.ModifiedFragment;
import com.velviria.talvavan.login.fragment.PhoneFragment;
import com.velviria.talvavan.login.fragment.PrivacyFragment;
import com.velviria.talvavan.login.fragment.ProfileFragment;
import com.velviria.talvavan.login.fragment.QuickLoginDialogFragment;
import com.velviria.talvavan.login.fragment.QuickLoginFragment;
import com.velviria.talvavan.login.fragment.RegisterFragment;
import com.velviria.talvavan.login.fragment.UserCenterFragment;
import com.velviria.talvavan.login.helper.IThirdLoginListener;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import quicklogin.QuickLoginDialog;

public class DefaultLoginMsgClick implements ILoginMsgClick {

    /**
     * Cached across calls of getOtherPackages; created on first use and then only added to, so the
     * same instance comes back each time.
     */
    public ArrayMap<String, String> otherPackages;

    @Override
    public final String getAppid() {
        return "1";
    }

    @Override
    public final String getOldUserInfo(Context context) {
        return "";
    }

    @Override
    public final String getAppName(Context context) {
        return "";
    }

    @Override
    public final String getChannel() {
        return "defalut";
    }

    @Override
    public final boolean enableQQLogin(Context context) {
        return true;
    }

    @Override
    public final boolean enableWXLogin(Context context) {
        return true;
    }

    @Override
    public final boolean enableWeiboLogin(Context context) {
        return false;
    }

    @Override
    public boolean enableGoogleLogin(Context context) {
        return false;
    }

    @Override
    public boolean enableFacebookLogin(Context context) {
        return false;
    }

    @Override
    public final String getAppAccount(Context context, boolean simplified) {
        // simplified true selects the simplified-Chinese account name, false the traditional one.
        return simplified? "talvavan":"talvavan_cht";
    }

    @Override
    public final ArrayMap<String, String> getOtherPackages(Context context) {
        if(otherPackages == null){
            otherPackages = new ArrayMap<>();
        }
        SimpleArrayMap<String, String> packages = new ArrayMap<>();
        String selfPackage = context.getPackageName();
        Resources resources = context.getResources();
        // The two arrays are read by the same index, so the names array must be at least as long
        // as the packages array or the loop throws ArrayIndexOutOfBoundsException.
        String[] packs = resources.getStringArray(R.array.talvavan_login_other_packs);
        String[] packNames = resources.getStringArray(R.array.talvavan_login_other_packs_name);
        for(int i=0;i < packs.length ;i++){
            String pack = packs[i];
            String name = packNames[i];
            // The app's own package is skipped; for example packs {a, self, b} with names {A, S,
            // B} yields {a=A, b=B}.
            if(!pack.equals(selfPackage)){
                packages.put(pack, name);
            }
        }
        // Merged into the cache: keys already present are overwritten, and entries from earlier
        // calls are kept even when no longer in the arrays.
        otherPackages.putAll(packages);
        return otherPackages;
    }

    @Override
    public final void goAppMain(Context context) {

    }

    @Override
    public final void goBindEmail(Activity activity) {
        Bundle bundle = new Bundle();
        Intent intent = LoginDisplayActivity.createIntent(activity, BindEmailFragment.class, bundle);
        try {
            // The request code is fixed at 100, and a launch that throws is silently ignored.
            activity.startActivityForResult(intent, 100);
        } catch (Exception e) {
        }
    }

    @Override
    public final void goRelogin(Context context) {
    }

    @Override
    public final void goLoginDialog(Context context) {
        QuickLoginDialogFragment fragment = new QuickLoginDialogFragment();
        // Only a FragmentActivity has a support fragment manager to show the dialog with; any
        // other context leaves it unshown.
        if(context instanceof FragmentActivity){
            fragment.show(((FragmentActivity)context).getSupportFragmentManager(),"QuickLoginDialogFragment");
        }
    }

    @Override
    public final void goQuickLoginDialog(Activity context) {
        QuickLoginDialog.show(context);
    }

    @Override
    public final void goLogin(Context context) {
        LoginDisplayActivity.launch(context,QuickLoginFragment.class);

    }


    @Override
    public final void goPhoneModified(Context context, boolean fromChangePwd, int requestCode) {
        Bundle bundle = new Bundle();
        // ext_data carries fromChangePwd to PhoneFragment.
        bundle.putBoolean("ext_data",fromChangePwd);
        // An Activity opens the screen for a result with requestCode; any other context launches
        // it plainly and requestCode is unused.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = LoginDisplayActivity.createIntent(activity, PhoneFragment.class, bundle);
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
            }
        }else {
            LoginDisplayActivity.launchWithBundle(context,PhoneFragment.class,bundle);
        }
    }

    @Override
    public final void goOldLogin(Context context) {
        Bundle bundle = new Bundle();
        // Both goOldLogin overloads set display_fragment_is_login to true; the tips overload also
        // passes its message under display_fragment_login_tips.
        bundle.putBoolean("display_fragment_is_login",true);
        LoginDisplayActivity.launchWithBundle(context, LoginFragment.class,bundle);
    }

    @Override
    public final void goOldLogin(Context context, String tips) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("display_fragment_is_login",true);
        bundle.putString("display_fragment_login_tips",tips);
        LoginDisplayActivity.launchWithBundle(context, LoginFragment.class,bundle);
    }


    @Override
    public final void goRegist(Context context) {
        LoginDisplayActivity.launch(context,RegisterFragment.class);

    }

    @Override
    public final void goForgot(Context context) {
        LoginDisplayActivity.launch(context,ForgetFragment.class);
    }

    @Override
    public final void goEmailForgot(Context context) {
            LoginDisplayActivity.launch(context,EmailForgetFragment.class);
    }



    /**
     *  {@link ModifiedFragment}
     */
    @Override
    public final void goModified(Context context) {
            LoginDisplayActivity.launch(context,ModifiedFragment.class);
    }


    @Override
    public final void goKeFu(Context context) {
        Toast.makeText(context, "打开客服", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void goToPrivacyActivity(Activity context, int reqCode) {
        // reqCode is not used; the privacy fragment opens without a result, the same as goPrivacy.
        LoginDisplayActivity.launch(context,PrivacyFragment.class);
    }

    @Override
    public final void goToWeb(Context context, String url) {
        Toast.makeText(context, "打开网页", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void goProfile(Context context, boolean isMainProcess) {
        Bundle bundle = new Bundle();
        // Same ext_data key as goPhoneModified, here holding isMainProcess for ProfileFragment.
        bundle.putBoolean("ext_data",isMainProcess);
        LoginDisplayActivity.launchWithBundle(context,ProfileFragment.class,bundle);

    }

    @Override
    public final void goPrivacy(Context context) {
        LoginDisplayActivity.launch(context,PrivacyFragment.class);

    }

    @Override
    public final void goUserCenter(Context context) {

        LoginDisplayActivity.launch(context,UserCenterFragment.class);
    }

    @Override
    public final void goUserOrder(Context context) {

    }

    @Override
    public final void refreshToken(Context context, String accessToken, String refreshToken) {
        LoginMsgHandler handler = LoginMsgHandler.getInstance();
        // Without a listener, TokenLoginCallback handles the reply: a parsed token is saved on the
        // handler, and failures call goRelogin on the handler's msgClick.
        c0_2.e(
                accessToken,
                refreshToken,
                new TokenLoginCallback(context, handler)
        );
    }

    @Override
    public final void refreshToken(Context context, String accessToken, String refreshToken, LoginMsgHandler.IRefresh refresh) {
        // With a listener, TokenRefreshCallback saves a parsed token through the singleton and
        // reports success or failure to refresh instead of calling goRelogin.
        c0_2.e(accessToken, refreshToken, new TokenRefreshCallback(context,refresh));
    }



    @Override
    public final void goCancellation(Context context, String accountName, int requestCode,CancellationConfirmAgreementFragment agreementFragment , CancellationConfirmFragment cancellationFragment) {
        Bundle bundle = new Bundle();
        bundle.putString("LOGOUT_ACCOUNT", accountName);
        // Only the class name of cancellationFragment travels, under
        // CANCELLATION_CONFIRM_FRAGMENT; the instance itself is not used.
        if(cancellationFragment != null)
            bundle.putString("CANCELLATION_CONFIRM_FRAGMENT", cancellationFragment.getClass().getName());

        // context must be an Activity; any other context throws ClassCastException here.
        Activity activity = (Activity) context;
        // A null agreementFragment falls back to CancellationConfirmAgreementFragment as the
        // screen to open; otherwise only its class is used.
        Intent intent = LoginDisplayActivity.createIntent(activity, agreementFragment != null?agreementFragment.getClass() : CancellationConfirmAgreementFragment.class, bundle);
        try {
            activity.startActivityForResult(intent,requestCode);
        } catch (Exception e) {
        }
    }

    @Override
    public final void goCropHeadImg(Activity mActivity, String filePath, int requestCode) {
        Bundle bundle = new Bundle();
        // The file path is passed as a plain string under ext_uri.
        bundle.putString("ext_uri", filePath);

        Intent intent = LoginDisplayActivity.createIntent(mActivity, ImgCropFragment.class, bundle);
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isGm() {
        return false;
    }

    @Override
    public final void clickSkip(Activity activity) {

    }

    @Override
    public IThirdLoginListener getThirdLoginHelper() {
        // A new adapter instance is created on every call.
        return new app.image.ThirdLoginAdapter();
    }

}
