/*
 * Button handler that asks the fragment's login UI helper to send a verification code to the
 * account being cancelled, passing the fragment along with the request.
 */
package app.login.cancel

import android.view.View
import com.velviria.talvavan.login.fragment.CancellationConfirmFragment

class ConfirmCancelClickListener(
    private val fragment: CancellationConfirmFragment,
    private val account: String
) : View.OnClickListener {

    override fun onClick(v: View) {
        val loginUIHelper = fragment.loginUIHelper
        loginUIHelper.sendVerifyCode(fragment.activity, null, null, account, true, fragment)
    }

}
