/*
 * Handles the submit button for account cancellation: it checks that a verification code was
 * typed, shows progress, then posts the code and the encrypted account to the cancellation
 * endpoint with HMAC headers. The outcome goes through CancelResultCallback, which is handed the
 * CancellationHttpListener that logs the user out and closes the screen.
 */
package app.login.cancel

import android.view.View
import android.widget.EditText
import app.login.callback.CancelResultCallback
import com.android.billingclient.api.c0_2
import com.bumptech.glide.load.data.mediastore.ToastUtil
import com.velviria.talvavan.login.R
import com.velviria.talvavan.login.fragment.CancellationConfirmFragment
import com.velviria.talvavan.login.http.AesHelper
import order.api.OrderApi
import org.json.JSONException
import org.json.JSONObject
import http.mmc.MMCHttp
import ui.toast.ToastManager

class SubmitCancellationClickListener(
    private val codeInput: EditText,
    private val fragment: CancellationConfirmFragment,
    private val account: String
) : View.OnClickListener {

    override fun onClick(v: View) {

        if (codeInput.text.toString().isNotEmpty()) {
            val loginUIHelper = fragment.loginUIHelper
            val activity = fragment.activity
            val cancellationCode = codeInput.text.toString()
            val cancellationHttpListener = CancellationHttpListener(fragment)
            loginUIHelper.showProgress(activity)
            val toastManager = ToastManager.getInstance()
            val cancelResultCallback = CancelResultCallback(
                activity, cancellationHttpListener, toastManager,
                loginUIHelper
            )

            // The same endpoint path is given to the URL builder here and, below, to the HMAC
            // header builder together with the request method.
            val url = c0_2.a("/auth/user/cancellation")

            val request = MMCHttp.postRequest<String>(
                url
            )

            request.headers(
                OrderApi.buildHmacHeaders(
                    c0_2.b(),
                    request.method.toString(),
                    "/auth/user/cancellation"
                )
            )

            val params: String = if (account.contains("@")) {
                val emailJson = JSONObject()
                try {
                    emailJson.put("email", account)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                emailJson.toString()
            } else {
                val phoneJson = JSONObject()
                try {
                    phoneJson.put("phone", account)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                phoneJson.toString()
            }

            // Only the JSON built above is AES-encrypted into the ciphertext field; the
            // verification code goes as a plain parameter.
            request.params(
                "ciphertext",
                AesHelper.encryptAes(params)
            )
            request.params("code", cancellationCode)

            request.execute(cancelResultCallback)

        } else {
            ToastUtil.showResource(
                fragment.activity,
                R.string.lingji_login_verification_code_empty_hint
            )
        }
    }

}
