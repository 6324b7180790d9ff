package com.velviria.push.core.bizs.register;

import android.content.Context;

/**
 * One push service that can be registered at start.
 */
public interface IRegister {
    void register(Context context, String resourcePackageName);
}
