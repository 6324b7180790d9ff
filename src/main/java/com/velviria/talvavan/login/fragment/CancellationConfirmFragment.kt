/*
 * Second cancellation step: the user asks for a code for the account from the arguments and then
 * submits it. The get-code button is wired to ConfirmCancelClickListener and the confirm button to
 * SubmitCancellationClickListener, which receives the EditText; both listeners are given this
 * fragment. Once a code has been sent, hasSendCode starts a 60-second countdown that disables the
 * button and shows the seconds left, then enables it again at the end. The timer is created in
 * onViewCreated and cancelled in onDestroy.
 */
package com.velviria.talvavan.login.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.velviria.talvavan.login.R
import com.velviria.talvavan.login.base.BaseLoginFragment
import com.velviria.talvavan.login.helper.LoginUIHelper

import app.login.cancel.ConfirmCancelClickListener
import app.login.cancel.SubmitCancellationClickListener
import ui.toast.ToastManager

class CancellationConfirmFragment : BaseLoginFragment(), LoginUIHelper.IReceiveNet {

    /**
     * Created in onCreate, so it exists before any view or click listener is set up.
     */
    lateinit var loginUIHelper: LoginUIHelper

    private lateinit var verificationCodeeBtn: Button

    /**
     * A countdown of 60,000 ms that ticks every 1,000 ms.
     */
    private val timeoutMillis = 60 * 1000L
    private val intervalMillis = 1000L

    private lateinit var mCountDownTimer: VerificationCountDownTimer

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.talvavan_cancellation_confirm_frag, container, false)
    }

    override fun getPicVerifyCode(bitmap: Bitmap?, uuid: String?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginUIHelper = LoginUIHelper()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleBar.setTitle(R.string.lingji_cancellation_account_title)

        val hintTv = findView<TextView>(R.id.talvavan_logout_account_verification_code_hint_tv)
        // Falls back to an empty string when the argument is missing, so both listeners always get
        // a non-null phone.
        val phone = arguments?.getString("LOGOUT_ACCOUNT") ?: ""
        hintTv.text = getString(R.string.lingji_cancellation_account_verification_code_hint, phone)

        val verificationCodeEt = findView<EditText>(R.id.talvavan_logout_verification_code_et)

        verificationCodeeBtn = findView(R.id.talvavan_logout_get_verification_code_bt)
        verificationCodeeBtn.setClickable(true)
        verificationCodeeBtn.setEnabled(true)
        verificationCodeeBtn.setOnClickListener(ConfirmCancelClickListener(this, phone))

        findView<TextView>(R.id.talvavan_logout_confirm_tv).setOnClickListener(SubmitCancellationClickListener(verificationCodeEt, this, phone))

        mCountDownTimer = VerificationCountDownTimer(timeoutMillis, intervalMillis)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The guard is needed because the timer is only built in onViewCreated. Cancelling it
        // stops later ticks from touching the button after destruction.
        if (::mCountDownTimer.isInitialized) mCountDownTimer.cancel()
    }

    /**
     * Must run after onViewCreated, because mCountDownTimer is lateinit. Calling start again
     * restarts the countdown from 60 seconds.
     */
    override fun hasSendCode() {
        mCountDownTimer.start()
        ToastManager.getInstance().showResource(activity, R.string.talvavan_login_hint_password_7)
    }

    private inner class VerificationCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // This runs on every tick, and only onFinish enables the button again.
            verificationCodeeBtn.setClickable(false)
            verificationCodeeBtn.setEnabled(false)
            // Integer division truncates, so 59,400 ms left shows as 59.
            val time = millisUntilFinished / 1000
            verificationCodeeBtn.text = getString(R.string.talvavan_login_quick_send_code, time.toString())
        }

        override fun onFinish() {
            verificationCodeeBtn.setClickable(true)
            verificationCodeeBtn.setEnabled(true)
            verificationCodeeBtn.setText(R.string.talvavan_login_quick_number_text)
        }
    }
}
