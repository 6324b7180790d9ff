/*
 * Opens the cancellation confirmation screen for an account: it resolves the confirmation fragment
 * class from a class-name string, wraps that class and the account in a LoginDisplayActivity
 * intent, and starts it for a result; an empty account shows a toast instead.
 */
package app.login.cancel

import android.os.Bundle
import android.view.View
import app.login.callback.AppUtils
import com.bumptech.glide.load.data.mediastore.ToastUtil
import com.velviria.talvavan.login.R
import com.velviria.talvavan.login.fragment.CancellationConfirmAgreementFragment
import com.velviria.talvavan.login.fragment.CancellationConfirmFragment
import com.velviria.talvavan.login.ui.LoginDisplayActivity

class LogoutFragmentClickListener(
    private val account: String?,
    private val fragmentClassName: String?,
    private val fragment: CancellationConfirmAgreementFragment
) : View.OnClickListener {

    override fun onClick(v: View) {

        if (!AppUtils.isEmpty(account)) {
            val bundle = Bundle()
            bundle.putString("LOGOUT_ACCOUNT", account)
            // 创建 CancellationConfirmFragment 的实例
            val fragment = try {
                (Class.forName(fragmentClassName!!)
                    .getDeclaredConstructor()
                    .newInstance()) as CancellationConfirmFragment
            } catch (ignored: Exception) {
                null
            }
            val activity = this.fragment.activity
            val intent = LoginDisplayActivity.createIntent(
                activity,
                fragment?.javaClass ?: CancellationConfirmFragment::class.java,
                bundle
            )

            try {
                activity?.startActivityForResult(
                    intent,
                    20000
                )
            } catch (ignored: Exception) {
            }

        } else {
            ToastUtil.showResource(this.fragment.activity,
                R.string.lingji_get_account_failed_tips
            )
        }
    }

}
