package app.fragment.click

import android.view.View
import com.talvavan.pay.gm.BraraTraFragment
import oms.mmc.app.fragment.BaseFragment
import oms.mmc.h5lib.ui.home.TabMineFragment
import app.pay2.WxPayHelper

/**
 * Action 0 expects a BraraTraFragment and any other value a TabMineFragment; another fragment type
 * throws ClassCastException on click.
 */
class FragmentActionClickListener constructor(val fragment: BaseFragment, val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val payFragment = fragment as BraraTraFragment
                // The fail dialog is closed before the feedback handler gets the pay activity.
                payFragment.failDialog.dismiss()
                WxPayHelper.payEventHandler.onHandleFeedBack(payFragment.activity)
            }

            else -> {
                // Clicks from the mine tab need no further handling
                fragment as TabMineFragment
            }
        }
    }
}
