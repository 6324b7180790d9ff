/*
 * Shows the user agreement screen. It inflates the screen's layout, switches the status bar to
 * light mode when the H5 configuration asks for it, shows the header back button, which finishes
 * the activity, and sets the header title. Lookups through viewCache must come after
 * setContentView.
 */
package oms.mmc.h5lib.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsBase
import com.kanyun.kace.AndroidExtensionsImpl
import oms.mmc.app.fragment.BaseFragmentActivity
import oms.mmc.h5lib.H5LibManager
import oms.mmc.h5lib.R
import oms.mmc.h5lib.util.statusbar.StatusBarUtil
import ui.toast.FinishActivityClickListener

class PrivacyActivity : BaseFragmentActivity(), AndroidExtensions {
    companion object {
        const val defaultIndex = 0
    }

    val viewCache = AndroidExtensionsImpl()

    override fun <T : View> findViewByIdCached(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T? {
        return viewCache.findViewByIdCached(owner, id, viewClass)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the lookups below, which would otherwise find nothing and fail their
        // non-null assertions.
        setContentView(R.layout.h5_activity_privacy)

        if (H5LibManager.getInstance().h5Config.isMainLightStatusBar()) {
            StatusBarUtil.setLightMode(this)
        }

        findViewByIdCached(this, R.id.H5CommonTop_ivBack, ImageView::class.java)!!.also {
            // Made visible explicitly, so it shows whatever visibility the shared header layout
            // gives it.
            it.visibility = View.VISIBLE
            it.setOnClickListener(FinishActivityClickListener(this))
        }
        findViewByIdCached(this, R.id.H5CommonTop_tvTitle, TextView::class.java)!!.text = resources.getString(R.string.mine_user_agreement)
    }
}
