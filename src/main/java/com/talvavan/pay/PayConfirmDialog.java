/*
 * Builds a wrap-content confirmation dialog from the pay_dialog_sure_false layout, with a close
 * icon, confirm and cancel buttons and a selectable message. The close icon dismisses the dialog
 * through this class's own click handler. The confirm and cancel buttons do nothing until the
 * caller attaches listeners with setSureListener and setCancelListener.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public final class PayConfirmDialog extends TransparentDialog implements View.OnClickListener {
    public final ImageView closeButton;
    public final TextView sureButton;
    public final TextView cancelButton;
    public final TextView contentText;

    public PayConfirmDialog(Activity activity) {
        super(activity);

        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.pay_dialog_sure_false, null);
        closeButton = contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        sureButton = contentView.findViewById(R.id.tv_sure);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        contentText = contentView.findViewById(R.id.tv_content);
        contentText.setTextIsSelectable(true);

        setContentView(contentView);
        // Back presses do not cancel the dialog, so only the close icon or a caller-supplied
        // listener can end it.
        setCancelable(false);


        Window window = getWindow();
        // getWindow can return null, so the size is applied only when a window exists.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this handler.
        if (v == closeButton) {
            dismiss();
        }
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setSureListener(View.OnClickListener listener) {
        sureButton.setOnClickListener(listener);
    }
}
