/*
 * Receives the result of the account cancellation request: on success it logs the user out through
 * LoginMsgHandler and closes the hosting activity with RESULT_OK, while the error, response and
 * finish callbacks do nothing.
 */
package app.login.cancel

import android.app.Activity
import asynctask.AsyncTaskError
import app.http.HttpResponse
import com.velviria.base.http.HttpListener
import com.velviria.talvavan.login.core.LoginMsgHandler
import com.velviria.talvavan.login.fragment.CancellationConfirmFragment

class CancellationHttpListener(
    private val fragment: CancellationConfirmFragment
) : HttpListener<Any?> {

    override fun onSuccess(result: Any?) {
        result as String?
        val msgHandler = LoginMsgHandler.getInstance()
        val activity: Activity? = fragment.activity
        LoginMsgHandler.logout(fragment.activity)

        // The ?. calls skip both steps when the fragment no longer has an activity.
        fragment.activity?.setResult(Activity.RESULT_OK)
        fragment.activity?.finish()
    }

    override fun onError(error: AsyncTaskError?) {}

    override fun onResponse(response: HttpResponse?) {}

    override fun onFinish() {}

}
