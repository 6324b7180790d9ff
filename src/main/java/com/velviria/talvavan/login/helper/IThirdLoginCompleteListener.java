package com.velviria.talvavan.login.helper;

import com.velviria.talvavan.login.http.ThirdUserInFo;

/**
 * 第三方登录
 */
public interface IThirdLoginCompleteListener {

    /**
     * 登录完成回调
     *
     * @param user 用户信息
     */
    void loginComplete(ThirdUserInFo user);
}
