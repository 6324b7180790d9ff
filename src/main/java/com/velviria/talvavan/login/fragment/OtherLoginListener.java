package com.velviria.talvavan.login.fragment;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public final class OtherLoginListener implements ShanYanCustomInterface {
}
