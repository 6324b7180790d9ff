// Stand-in for the Shanyan one-key login SDK: result of opening the carrier auth page.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
