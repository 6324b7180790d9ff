/*
 * Click handler for email password recovery that validates the trimmed text in the fragment's
 * phoneEt field as an email address and only then passes that text to c0_2.f with a callback. A
 * successful result starts the fragment's countDownTimer and shows a toast saying the code was
 * sent to the mailbox. An error shows the message that ErrorMessageParser extracts from the
 * result.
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
 * 邮箱找回密码_发送邮箱验证码实现
 *
 */
public final class EmailForgetSendCodeListener implements View.OnClickListener {

    public final EmailForgetFragment fragment;

    public EmailForgetSendCodeListener(EmailForgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String email = this.fragment.phoneEt.getText().toString().trim();
        if (LoginValidator.validateEmail(this.fragment.getActivity(), email)) {
            c0_2.f(EditTextUtil.trimmedText(this.fragment.phoneEt), new HttpCallback() {

                @Override
                public void onSuccess(CallResult<String> callResult) {
                    // The timer starts only on success; an error leaves it untouched, and an
                    // invalid address never reaches the request at all.
                    EmailForgetSendCodeListener.this.fragment.countDownTimer.start();
                    com.bumptech.glide.load.data.mediastore.ToastUtil.showText(EmailForgetSendCodeListener.this.fragment.getActivity(), "已发送验证码到邮件");
                }

                @Override
                public void onError(CallResult<String> callResult) {
                    com.bumptech.glide.load.data.mediastore.ToastUtil.showText(EmailForgetSendCodeListener.this.fragment.getActivity(),
                            ErrorMessageParser.parse(callResult).message);
                }
            });
        }
    }
}
