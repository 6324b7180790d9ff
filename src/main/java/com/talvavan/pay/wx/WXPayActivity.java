package com.talvavan.pay.wx;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import oms.mmc.app.BaseActivity;
import oms.mmc.util.MmkvUtil;

import app.pay2.WxPayHelper;

import pay.wx.WxPayCallbackHolder;

public class WXPayActivity extends BaseActivity implements IWXAPIEventHandler {
    public IWXAPI wxApi;
    public OnWXPayEntryaCallBack callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-display theme has to be set before super.onCreate creates the window, so this
        // entry activity shows nothing.
        this.setTheme(android.R.style.Theme_NoDisplay);
        super.onCreate(savedInstanceState);
        callback = WxPayCallbackHolder.Holder.INSTANCE.getCallback();
        getActivity();
        // The app id comes from MMKV storage; the WeChat API is built from whatever value was
        // stored there.
        String wxAppId = (String) MmkvUtil.get("talvavan_pay_wx_app_id");
        wxApi = WxPayHelper.createWxApi(getActivity(), wxAppId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest callback intent before it is handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
}
