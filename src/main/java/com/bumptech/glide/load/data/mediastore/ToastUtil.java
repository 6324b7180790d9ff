package com.bumptech.glide.load.data.mediastore;

import android.content.Context;

import ui.toast.ToastManager;

/**
 * Short toast helper: the app's shared ToastManager, by text or by string resource.
 */
public final class ToastUtil {
    public static void showText(Context context, String msg) {
        ToastManager.getInstance().showText(context, msg);
    }

    public static void showResource(Context context, int res) {
        ToastManager.getInstance().showResource(context, res);
    }
}
