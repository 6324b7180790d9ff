// Stand-in for the Umeng push registration callback (com.umeng.message.api.UPushRegisterCallback), which is not served.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
