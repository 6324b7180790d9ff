package com.velviria.talvavan.login.fragment;

import oms.mmc.shanyan.ShanYanLogin;

public final class LoginResultCallback implements ShanYanLogin.OnLoginCallback {
}
