/*
 * Implements the user-data callback with empty methods, so a profile request can run while its
 * result and any failure are ignored.
 */
package com.velviria.talvavan.login.fragment;

import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

public final class EmptyUserDataCallback implements LoginUIHelper.IGetUserData {
    @Override
    public final void onReceivedUserInFo(TalvavanUserInFo userInfo) {
    }

    @Override
    public final void onModifyFail() {
    }
}
