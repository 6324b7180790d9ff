// Stand-in for Huawei HMS Core com.huawei.hmf.tasks.OnFailureListener (not served here).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
