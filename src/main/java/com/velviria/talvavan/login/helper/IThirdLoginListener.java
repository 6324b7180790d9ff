/*
 * Contract with one method per third-party login platform; each takes a Context and an
 * IThirdLoginCompleteListener, whose loginComplete receives the resulting ThirdUserInFo.
 */
package com.velviria.talvavan.login.helper;

import android.content.Context;

public interface IThirdLoginListener {
    void qqLoginHandle(Context context, IThirdLoginCompleteListener iThirdLoginCompleteListener);

    void wxLoginHandle(Context context, IThirdLoginCompleteListener iThirdLoginCompleteListener);

    void weiboLoginHandle(Context context, IThirdLoginCompleteListener iThirdLoginCompleteListener);

    void fackBookHandle(Context context, IThirdLoginCompleteListener iThirdLoginCompleteListener);

    void googleHandle(Context context, IThirdLoginCompleteListener iThirdLoginCompleteListener);

}
