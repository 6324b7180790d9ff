/*
 * Invisible activity that receives WeChat Pay results and forwards them to a callback held in
 * WxPayCallbackHolder. onCreate fetches that callback, builds the WeChat API with the app id
 * stored in MMKV, and passes the launching intent to handleIntent, which calls back into onReq or
 * onResp. onNewIntent does the same for an intent delivered to a running instance.
 */
package com.talvavan.pay.wx;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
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
        // Set before super.onCreate so the no-display theme applies and no window is shown.
        this.setTheme(android.R.style.Theme_NoDisplay);
        super.onCreate(savedInstanceState);
        callback = WxPayCallbackHolder.SingletonHolder.instance.getCallback();
        getActivity();
        String wxAppId = (String) MmkvUtil.get("talvavan_pay_wx_app_id");
        wxApi = WxPayHelper.createWxApi(getActivity(), wxAppId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() returning the newest intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * WeChat's pay result goes to the pay screen's callback (0 paid, -2 cancelled, else failed); this screen closes.
     */
    @Override
    public void onResp(BaseResp resp) {
        // Non-pay responses, or a missing callback, are ignored, but the screen still finishes
        // below.
        if (callback != null && resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The order id comes from PayResp.extData; other response classes give null.
            String appOrderId = resp instanceof PayResp ? ((PayResp) resp).extData : null;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                callback.onPaySuccessed(appOrderId);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                callback.onPayCancel(appOrderId);
            } else {
                callback.onPayFailture(appOrderId, String.valueOf(resp.errCode));
            }
        }
        finish();
    }
}
