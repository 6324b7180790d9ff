/*
 * Contract the login module uses for per-app data (app id, channel, account name, which
 * third-party logins to offer, other app packages) and for each jump into or out of the login
 * screens. LoginMsgHandler keeps one implementation in msgClick, and the listener-less token
 * refresh callback calls goRelogin on it when refresh fails. In DefaultLoginMsgClick the two
 * refreshToken overloads differ in how failure is reported: the three-argument one relies on
 * goRelogin, the four-argument one on IRefresh.
 */
package com.velviria.talvavan.login.core;

import android.app.Activity;
import android.content.Context;

import androidx.collection.ArrayMap;

import com.velviria.talvavan.login.fragment.CancellationConfirmAgreementFragment;
import com.velviria.talvavan.login.fragment.CancellationConfirmFragment;
import com.velviria.talvavan.login.helper.IThirdLoginListener;

public interface ILoginMsgClick {

    /**
     * 获取appid
     */
    String getAppid();

    /**
     * 获取旧账号信息
     */
    String getOldUserInfo(Context context);

    /**
     * app的name
     */
    String getAppName(Context context);

    /**
     * 获取渠道
     */
    String getChannel();

    /**
     * 是否支持qq登录
     */
    boolean enableQQLogin(Context context);

    /**
     * 是否支持微信登录
     */
    boolean enableWXLogin(Context context);

    /**
     * 是否支持微博登录
     */
    boolean enableWeiboLogin(Context context);
    /**
     * 是否支持google登录
     */
    boolean enableGoogleLogin(Context context);

    /**
     * 是否支持facebook登录
     */
    boolean enableFacebookLogin(Context context);

    /**
     * 账号id
     * @param simplified true:简体，false:繁体
     */
    String getAppAccount(Context context, boolean simplified);

    /**
     * 获取其他app包名集合
     */
    ArrayMap<String, String> getOtherPackages(Context context);

    /**
     * 去主页
     */
    void goAppMain(Context context);
    /**
     * 进入绑定邮箱
     */
    void goBindEmail(Activity activity);

    /**
     * 刷新token失败后的下一步操作
     */
    void goRelogin(Context context);

    /**
     * 弹出登录弹窗
     */
    void goLoginDialog(Context context);

    /**快速登录弹窗*/
    void goQuickLoginDialog(Activity context);

    /**
     * 页面点击立即登录去
     */
    void goLogin(Context context);

    /**
     * 去手机登录
     * @param requestCode 从Activity启动时用于startActivityForResult
     */
    void goPhoneModified(Context context,boolean fromChangePwd, int requestCode);

    /**
     * 去字符密码登录
     */
    void goOldLogin(Context context);

    /**
     * 去字符密码登录
     *
     * @param tips 提示语
     */
    void goOldLogin(Context context, String tips);

    /**
     * 去注册
     */
    void goRegist(Context context);

    /**
     * 去忘记密码
     */
    void goForgot(Context context);

    /**
     * 去邮箱忘记密码
     */
    void goEmailForgot(Context context);
    
    
    /**
     * DefaultLoginMsgClick opens ModifiedFragment in LoginDisplayActivity.
     */
    void goModified(Context context);

    /**
     * DefaultLoginMsgClick only shows a toast here.
     */
    void goKeFu(Context context);

    /**
     * 去隐私政策页面
     */
    void goToPrivacyActivity(Activity context,int reqCode);
    /**
     * 显示h5网页
     */
    void goToWeb(Context context, String url);

    /**
     * 去个人信息
     */
    void goProfile(Context context, boolean isMainProcess);

    /**
     * 去隐私政策
     */
    void goPrivacy(Context context);

    /**
     * 去用户个人中心
     */
    void goUserCenter(Context context);

    /**
     * 去用户订单
     */
    void goUserOrder(Context context);

    /**
     * 跳转注销账号
     */
    void goCancellation(Context context, String accountName, int requestCode ,CancellationConfirmAgreementFragment agreementFragment , CancellationConfirmFragment cancellationFragment);

    /**
     * 跳转裁剪页面
     * @param filePath 路径
     * @param requestCode 请求码
     */
    void goCropHeadImg(Activity mActivity, String filePath, int requestCode);
    /**
     * DefaultLoginMsgClick returns false.
     */
    boolean isGm();

    /**
     * DefaultLoginMsgClick does nothing here, so an app that needs a skip action must supply its
     * own implementation.
     */
    void clickSkip(Activity activity);

    /**
     * 刷新token
     */
    void refreshToken(Context context, String accessToken, String refreshToken);

    /**
     * 刷新token
     */
    void refreshToken(Context context, String accessToken, String refreshToken, LoginMsgHandler.IRefresh refresh);


    /**
     * 获取第三方登录实现类
     */
    IThirdLoginListener getThirdLoginHelper();

}
