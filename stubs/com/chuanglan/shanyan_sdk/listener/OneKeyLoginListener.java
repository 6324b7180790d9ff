// Stand-in for the Shanyan one-key login SDK: result of the one-key login itself.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
