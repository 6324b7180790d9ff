/*
 * Hosts two TabWebFragment pages stacked in one container and switched by a two-tab bottom bar,
 * with names, icons, colours and URLs taken from H5LibManager's h5Config. The first tab is visible
 * at start and the second is hidden. currentTab records which tab is visible. selectTab,
 * onActivityResult, onRequestPermissionsResult and onBackPressed read it to reach the visible
 * page. Back goes to the visible page first, and the activity closes only on a second press within
 * two seconds.
 */
package oms.mmc.h5lib.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.load.data.mediastore.ToastUtil
import com.talvavan.pay.PayActivity
import com.velviria.lamandys.liba_datapick.compent.LogPickLifecycleObserver

import oms.mmc.app.fragment.BaseFragmentActivity
import oms.mmc.h5lib.H5LibManager
import oms.mmc.h5lib.R
import oms.mmc.h5lib.ui.home.TabWebFragment
import oms.mmc.h5lib.util.statusbar.StatusBarUtil
import oms.mmc.web.IGetPayActivity

class H5MainActivity : BaseFragmentActivity(), View.OnClickListener, IGetPayActivity, LogPickLifecycleObserver {
    /**
     * Both tab fields are assigned in onCreate, either from restored fragments or newly built
     * ones, before any click or callback can read them.
     */
    lateinit var tabWebFragment: TabWebFragment
    lateinit var secondTabWebFragment: TabWebFragment

    /**
     * Starting at 0 makes the first back press always show the exit toast instead of closing.
     */
    var lastBackPressTime = 0L
    /**
     * 0 means the first tab and 1 the second, matching the positions passed to selectTab.
     */
    var currentTab = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.h5_activity_main)
        if (H5LibManager.getInstance().h5Config.isMainLightStatusBar()) {
            StatusBarUtil.setLightMode(this)
        }
        findViewById<TextView>(R.id.Main_tvWebName).text = H5LibManager.getInstance().h5Config.getTabWebName()
        findViewById<TextView>(R.id.Main_tvMineName).text = H5LibManager.getInstance().h5Config.getTabMineName()
        // The icons start in the state where the first tab is selected, which matches the fragment
        // that onCreate leaves visible.
        findViewById<ImageView>(R.id.Main_ivWebIcon).setImageDrawable(H5LibManager.getInstance().h5Config.getTabWebIconDrawableSelected())
        findViewById<ImageView>(R.id.Main_ivMineIcon).setImageDrawable(H5LibManager.getInstance().h5Config.getTabMineIconDrawableNormal())

        findViewById<LinearLayout>(R.id.Main_llTabWeb).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.Main_llTabMine).setOnClickListener(this)

        // Fragments restored by the fragment manager keep their add order: second tab, then first tab.
        val restoredFragments = supportFragmentManager.fragments.filterIsInstance<TabWebFragment>()
        // When the activity is recreated, the fragment manager already holds both pages, so they
        // are reused rather than added again, which would stack duplicates in the container.
        if (savedInstanceState != null && restoredFragments.size == 2) {
            secondTabWebFragment = restoredFragments[0]
            tabWebFragment = restoredFragments[1]
            // Returning here skips the creation below. currentTab is back at 0, matching the first
            // tab being shown.
            supportFragmentManager.beginTransaction().show(tabWebFragment).hide(secondTabWebFragment).commit()
            return
        }

        val indexWebUrl = H5LibManager.getInstance().h5Config.getIndexWebUrl()
        tabWebFragment = TabWebFragment().apply {
            arguments = Bundle().apply { putString("webUrl", indexWebUrl) }
        }
        val secondTabWebUrl = H5LibManager.getInstance().h5Config.getSecondTabWebUrl()
        secondTabWebFragment = TabWebFragment().apply {
            arguments = Bundle().apply { putString("webUrl", secondTabWebUrl) }
        }

        val fragments = arrayOf(tabWebFragment, secondTabWebFragment)
        supportFragmentManager.beginTransaction().apply {
            // The second page is added before the first so that a later restore finds them in the
            // order the restore branch expects. Each page is tagged with its pageName.
            add(R.id.Main_flContainer, fragments[1], fragments[1].pageName)
            add(R.id.Main_flContainer, fragments[0], fragments[0].pageName)
            // The first page is left visible and the second is hidden, in the same transaction.
            hide(fragments[1])
        }.commit()
    }

    // The web pages start activities and ask permissions through this activity; the answers go to the visible tab.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (if (currentTab == 0) tabWebFragment else secondTabWebFragment).onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        (if (currentTab == 0) tabWebFragment else secondTabWebFragment).webFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The IGetPayActivity contract hands out this class for payment, and here it is always
     * PayActivity.
     */
    override fun getPayActClass(): Class<*> {
        return PayActivity::class.java
    }

    override fun onBackPressed() {
        // A true result from the visible page's web fragment means it handled the press, and the
        // activity stays open.
        if (currentTab == 0 && tabWebFragment.webFragment.onBackPressed()) {
            return
        }
        if (currentTab == 1 && secondTabWebFragment.webFragment.onBackPressed()) {
            return
        }

        // For example, a press at 10000 ms stores that time. A second press at 11500 ms is 1500 ms
        // later and closes the activity. A press at 12500 ms instead shows the toast again and
        // restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            super.onBackPressed()
        } else {
            lastBackPressTime = System.currentTimeMillis()
            ToastUtil.showText(this, resources.getString(R.string.main_click_to_exit))
        }
    }

    override fun onClick(v: View) {
        // The clicked view is matched against the two tab layouts looked up by id, and any other
        // view is ignored.
        when (v) {
            findViewById<LinearLayout>(R.id.Main_llTabWeb) -> selectTab(0)
            findViewById<LinearLayout>(R.id.Main_llTabMine) -> selectTab(1)
        }
    }

    /**
     * Hides both pages in one transaction and shows the chosen one in a second. The two commits
     * run in order, so the chosen page ends up visible.
     */
    fun selectTab(position: Int) {
        currentTab = position
        val selectFragment = if (position == 0) tabWebFragment else secondTabWebFragment
        val fragments = arrayOf(tabWebFragment, secondTabWebFragment)
        val transaction = supportFragmentManager.beginTransaction()
        fragments.indices.forEach { index ->
            transaction.hide(fragments[index])
        }
        transaction.commit()
        supportFragmentManager.beginTransaction().apply {
            show(selectFragment)
        }.commit()

        val tabNameTextColorNormal = H5LibManager.getInstance().h5Config.getTabNameColorNormal()
        val tabNameTextColorSelected = H5LibManager.getInstance().h5Config.getTabNameColorSelected()
        if (position == 0) {
            findViewById<TextView>(R.id.Main_tvWebName).setTextColor(tabNameTextColorSelected)
            findViewById<TextView>(R.id.Main_tvMineName).setTextColor(tabNameTextColorNormal)

            findViewById<ImageView>(R.id.Main_ivWebIcon).setImageDrawable(H5LibManager.getInstance().h5Config.getTabWebIconDrawableSelected())
            findViewById<ImageView>(R.id.Main_ivMineIcon).setImageDrawable(H5LibManager.getInstance().h5Config.getTabMineIconDrawableNormal())

            // The selected tab is disabled so that clicking it again does not re-run selectTab,
            // while the other tab stays clickable.
            findViewById<LinearLayout>(R.id.Main_llTabWeb).isEnabled = false
            findViewById<LinearLayout>(R.id.Main_llTabMine).isEnabled = true
        } else {
            findViewById<TextView>(R.id.Main_tvWebName).setTextColor(tabNameTextColorNormal)
            findViewById<TextView>(R.id.Main_tvMineName).setTextColor(tabNameTextColorSelected)

            findViewById<ImageView>(R.id.Main_ivWebIcon).setImageDrawable(H5LibManager.getInstance().h5Config.getTabWebIconDrawableNormal())
            findViewById<ImageView>(R.id.Main_ivMineIcon).setImageDrawable(H5LibManager.getInstance().h5Config.getTabMineIconDrawableSelected())

            findViewById<LinearLayout>(R.id.Main_llTabWeb).isEnabled = true
            findViewById<LinearLayout>(R.id.Main_llTabMine).isEnabled = false
        }
    }

}
