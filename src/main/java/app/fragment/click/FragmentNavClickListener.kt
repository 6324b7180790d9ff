/*
 * Handles clicks from two fragments, choosing the behaviour by action. Action 0 closes the
 * BraraTraFragment failure dialog, and any other value opens the order list in H5WebActivity from
 * the TabMineFragment. The cast in each branch throws ClassCastException if the fragment is of
 * another type.
 */
package app.fragment.click

import android.content.Intent
import android.view.View
import com.talvavan.pay.gm.BraraTraFragment
import oms.mmc.app.fragment.BaseFragment
import oms.mmc.h5lib.H5LibManager
import oms.mmc.h5lib.R
import oms.mmc.h5lib.ui.home.TabMineFragment
import oms.mmc.h5lib.ui.web.H5WebActivity
import app.webintent.createParams

class FragmentNavClickListener constructor(val fragment: BaseFragment, val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                (fragment as BraraTraFragment).failDialog.dismiss()
            }

            else -> {
                tabMineClick(fragment as TabMineFragment)
            }
        }
    }
}

private fun tabMineClick(fragment: TabMineFragment) {
    val intent = Intent(fragment.context, H5WebActivity::class.java)
    val manager = H5LibManager.getInstance()
    val params = manager.h5Config.let {
        fragment.createParams(it,
            fragment.resources.getString(R.string.mine_order_list_search_url)
        )
    }
    // The URL and title are set after the params are built, so these values are what the page is
    // opened with.
    params.url = fragment.resources.getString(R.string.mine_order_list_search_url)
    params.title = fragment.resources.getString(R.string.mine_order_list)
    intent.putExtra("com_velviria_web_intent_params", params)
    fragment.startActivity(intent)
}
