/*
 * Click listener that opens PrivacyActivity from the fragment's context, and does nothing when the
 * fragment has no context.
 */
package oms.mmc.h5lib.ui.home

import android.content.Intent
import android.view.View
import oms.mmc.h5lib.ui.mine.PrivacyActivity

class UserAgreementClickListener(val fragment: TabMineFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val ctx = fragment.context ?: return
        ctx.startActivity(Intent(ctx, PrivacyActivity::class.java))
    }
}
