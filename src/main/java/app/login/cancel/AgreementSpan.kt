/*
 * Clickable span on the cancellation agreement text: a tap opens the agreement footer's URL, with
 * its title, in the in-app web browser, and the text is drawn in a fixed colour without an
 * underline.
 */
package app.login.cancel

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.velviria.talvavan.login.R
import com.velviria.talvavan.login.fragment.CancellationConfirmAgreementFragment
import com.velviria.talvavan.login.http.AgreementFoot
import oms.mmc.app.WebBrowserActivity

class AgreementSpan(
    private val fragment: CancellationConfirmAgreementFragment
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // The agreement info is read when the tap happens, not when the span is built; while it or
        // its footer is still null, the tap does nothing.
        val agreementInfo = fragment.agreementInfo
        if (agreementInfo != null) {
            val agreementFoot: AgreementFoot? = agreementInfo.foot
            if (agreementFoot != null) {
                WebBrowserActivity.start(
                    fragment.context, agreementFoot.url,
                    agreementFoot.title
                )
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = fragment.resources.getColor(R.color.talvavan_login_color_F9E59F)
    }

}
