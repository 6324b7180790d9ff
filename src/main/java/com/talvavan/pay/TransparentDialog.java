/*
 * A dialog with no title bar, the pay_transparent_bg window background, full opacity, and window
 * parameters set to wrap-content height and centered gravity.
 */
package com.talvavan.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class TransparentDialog extends Dialog {

    public final WindowManager.LayoutParams layoutParams;

    public TransparentDialog(Context context) {
        super(context);
        // requestWindowFeature must run before any content view is added, so it comes first in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawableResource(R.drawable.pay_transparent_bg);
        Window window = getWindow();

        // layoutParams keeps a reference to the window's attributes object, which the height and
        // gravity lines below modify.
        layoutParams = window.getAttributes();
        layoutParams.alpha = 1.0f; // 透明度设置
        window.setAttributes(layoutParams);
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
        }

    }
}
