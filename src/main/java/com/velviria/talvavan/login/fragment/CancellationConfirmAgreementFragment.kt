/*
 * Shows the account-cancellation agreement screen. It displays a hint naming the account from the
 * arguments, a confirmation line that is partly clickable, and an agreement body loaded over HTTP.
 * onViewCreated builds the fixed text first, then shows progress and sends a GET to
 * /auth/common/agreement with type=cancel. AgreementInfoCallback passes the parsed AgreementInfo
 * to the local listener, which stores it in agreementInfo and fills agreementTv. The confirm
 * button is handled by LogoutFragmentClickListener, and any activity result of RESULT_OK closes
 * the host activity with that same result.
 */
package com.velviria.talvavan.login.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.android.billingclient.api.c0_2
import com.velviria.base.http.HttpListener
import com.velviria.talvavan.login.R
import com.velviria.talvavan.login.base.BaseLoginFragment
import com.velviria.talvavan.login.helper.LoginUIHelper
import com.velviria.talvavan.login.http.AgreementInfo

import order.api.OrderApi
import app.login.callback.AgreementInfoCallback
import app.login.cancel.AgreementSpan
import app.login.cancel.LogoutFragmentClickListener
import asynctask.AsyncTaskError
import http.mmc.MMCHttp
import app.http.HttpResponse
import ui.toast.ToastManager

class CancellationConfirmAgreementFragment : BaseLoginFragment() {

    private lateinit var mLoginUIHelper: LoginUIHelper
    private lateinit var agreementTv: TextView
    /**
     * Stays null until onSuccess receives a non-null result, and nothing here clears it
     * afterwards.
     */
    var agreementInfo: AgreementInfo? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.talvavan_cancellation_confirm_agreement_frag, container, false)
    }

    /**
     * Only RESULT_OK matters: it is passed on to the host activity, which is then finished. Other
     * result codes leave the screen open, and the request code is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLoginUIHelper = LoginUIHelper()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleBar.setTitle(R.string.lingji_cancellation_account_title)

        val hintTv = findView<TextView>(R.id.talvavan_logout_account_hint_tv)
        // May be null when the argument is missing, and it is passed to the click listener as it
        // is.
        val account = arguments?.getString("LOGOUT_ACCOUNT")
        hintTv.text = getString(R.string.lingji_cancellation_account_hint, account)

        val agreement = SpannableString(getString(R.string.lingji_cancellation_agreement_confirm_hint))
        // Offsets 0 to 13 split the string: the first 13 characters are grey and the rest carry
        // the AgreementSpan. The string resource must therefore be at least 13 characters long, or
        // setSpan throws.
        agreement.setSpan(ForegroundColorSpan(resources.getColor(R.color.talvavan_login_color_666666)), 0, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        agreement.setSpan(AgreementSpan(this), 13, agreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val confirmAgreementTv = findView<TextView>(R.id.talvavan_logout_confirm_agreement_tv)
        agreementTv = findView(R.id.talvavan_logout_agreement_tv)
        confirmAgreementTv.text = agreement
        // LinkMovementMethod routes taps on this text to its spans, and the transparent highlight
        // hides the tap background.
        confirmAgreementTv.movementMethod = LinkMovementMethod.getInstance()
        confirmAgreementTv.highlightColor = Color.TRANSPARENT

        val confirmFragment = arguments?.getString("CANCELLATION_CONFIRM_FRAGMENT")
        findView<TextView>(R.id.talvavan_logout_confirm_tv).setOnClickListener(LogoutFragmentClickListener(account, confirmFragment, this))

        val hostActivity = activity
        val listener = object : AgreementListener {
            override fun onResponse(response: HttpResponse?) {

            }

            override fun onSuccess(result: Any?) {
                // A null result returns early, leaving agreementInfo and agreementTv unchanged.
                val agreementInfo = result as AgreementInfo? ?: return
                this@CancellationConfirmAgreementFragment.agreementInfo = agreementInfo
                // The content lines are joined with no separator, so ["A", "B"] shows as "AB".
                agreementTv.text = agreementInfo.content.joinToString("")
            }

            override fun onError(error: AsyncTaskError?) {

            }

            override fun onFinish() {

            }
        }
        // The helper is also handed to AgreementInfoCallback on the next line.
        mLoginUIHelper.showProgress(hostActivity)
        val callback = AgreementInfoCallback(hostActivity, listener, ToastManager.getInstance(), mLoginUIHelper)
        val request = MMCHttp.getRequest<String>(c0_2.a("/auth/common/agreement"))
        // Headers come from OrderApi.buildHmacHeaders, given c0_2.b(), the request method and the
        // path string. The path is written out again here, so it must match the one passed to
        // c0_2.a.
        request.headers(OrderApi.buildHmacHeaders(c0_2.b(), request.method.toString(), "/auth/common/agreement"))
        request.params("type", "cancel")
        request.execute(callback)
    }

    /**
     * Receives the parsed agreement from AgreementInfoCallback.
     */
    interface AgreementListener : HttpListener<Any?>
}
