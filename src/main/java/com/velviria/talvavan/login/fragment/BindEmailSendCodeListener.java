/*
 * Click handler that validates the text in the fragment's phoneNumberEt field as an email address
 * and only then passes the trimmed text to c0_2.f with a callback. On success it starts the
 * fragment's countDownTimer and shows a toast saying the code was sent to the mailbox. On error it
 * shows the message that ErrorMessageParser extracts from the result.
 */
package com.velviria.talvavan.login.fragment;

import callback.HttpCallback;
import app.net.CallResult;
import errors.ErrorMessageParser;
import login.validate.LoginValidator;

import android.view.View;

import androidx.appcompat.widget.EditTextUtil;

import com.android.billingclient.api.c0_2;

/**
 * 绑定邮箱_发送邮箱验证码实现
 *
 */
public final class BindEmailSendCodeListener implements View.OnClickListener {
    public final BindEmailFragment fragment;

    public BindEmailSendCodeListener(BindEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String email = this.fragment.phoneNumberEt.getText().toString().trim();
        // When validation fails no request is made, so the timer never starts.
        if (LoginValidator.validateEmail(this.fragment.getActivity(), email)) {
            c0_2.f(EditTextUtil.trimmedText(this.fragment.phoneNumberEt), new HttpCallback() {
                @Override
                public void onSuccess(CallResult<String> callResult) {
                    fragment.countDownTimer.start();
                    com.bumptech.glide.load.data.mediastore.ToastUtil.showText(fragment.getActivity(), "已发送验证码到邮件");
                }

                @Override
                public void onError(CallResult<String> callResult) {
                    com.bumptech.glide.load.data.mediastore.ToastUtil.showText(fragment.getActivity(),
                            ErrorMessageParser.parse(callResult).message);
                }
            });
        }
    }
}
