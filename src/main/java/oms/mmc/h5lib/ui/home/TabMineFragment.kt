/*
 * Inflates the mine tab layout, sets the shared header title and attaches click listeners to three
 * text rows: an action listener, a navigation listener, and one that opens the user agreement
 * screen. All view lookups go through viewCache, so they only work after onCreateView has returned
 * the inflated layout.
 */
package oms.mmc.h5lib.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.fragment.click.FragmentActionClickListener
import app.fragment.click.FragmentNavClickListener
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsBase
import com.kanyun.kace.AndroidExtensionsImpl
import oms.mmc.app.fragment.BaseFragment
import oms.mmc.h5lib.R

class TabMineFragment : BaseFragment(), AndroidExtensions {
    companion object {
        const val defaultIndex = 0
    }

    val viewCache = AndroidExtensionsImpl()

    override fun <T : View> findViewByIdCached(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T? {
        return viewCache.findViewByIdCached(owner, id, viewClass)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.h5_fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The non-null assertion throws if the layout lacks this id, and the same holds for each
        // lookup below, so every id used here must exist in h5_fragment_mine.
        findViewByIdCached(this, R.id.H5CommonTop_tvTitle, TextView::class.java)!!.text = resources.getString(R.string.mine_title)

        findViewByIdCached(this, R.id.MineFragment_tvCustomerService, TextView::class.java)!!
            .setOnClickListener(FragmentActionClickListener(this, 1))

        findViewByIdCached(this, R.id.MineFragment_tvOrder, TextView::class.java)!!
            .setOnClickListener(FragmentNavClickListener(this, 1))

        findViewByIdCached(this, R.id.MineFragment_tvUserAgreement, TextView::class.java)!!
            .setOnClickListener(UserAgreementClickListener(this))
    }
}
