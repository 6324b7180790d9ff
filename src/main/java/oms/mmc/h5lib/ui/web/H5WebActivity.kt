/*
 * Full-screen host for a WebFragment, opened with WebIntentParams under the extra key
 * "com_velviria_web_intent_params". onCreate sets up the header and status bar, then reuses a
 * fragment restored under the tag "WebFragment" or creates one from the same params. The
 * fragment's title changes are routed to updateTitle. Activity results and permission results are
 * forwarded to webFragment, and getPayActClass returns PayActivity for the IGetPayActivity
 * contract.
 */
package oms.mmc.h5lib.ui.web

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsBase
import com.kanyun.kace.AndroidExtensionsImpl
import com.talvavan.pay.PayActivity
import oms.mmc.app.fragment.BaseFragmentActivity
import oms.mmc.h5lib.H5LibManager
import oms.mmc.h5lib.R
import oms.mmc.h5lib.util.statusbar.StatusBarUtil
import oms.mmc.web.IGetPayActivity
import oms.mmc.web.WebIntentParams
import ui.toast.FinishActivityClickListener

class H5WebActivity : BaseFragmentActivity(), IGetPayActivity, AndroidExtensions {
    companion object {
        const val defaultIndex = 0
    }

    val viewCache = AndroidExtensionsImpl()

    /**
     * Assigned in onCreate after the params extra has been read, and the result-forwarding
     * overrides require it to be set.
     */
    lateinit var webFragment: WebFragment

    override fun <T : View> findViewByIdCached(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T? {
        return viewCache.findViewByIdCached(owner, id, viewClass)
    }

    override fun getPayActClass(): Class<*> {
        return PayActivity::class.java
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the web tab layout, which supplies the header and the container that the fragment
        // is added to.
        setContentView(R.layout.h5_fragment_web)

        if (H5LibManager.getInstance().h5Config.isMainLightStatusBar()) {
            StatusBarUtil.setLightMode(this)
        }

        findViewByIdCached(this, R.id.H5CommonTop_ivBack, ImageView::class.java)!!.also {
            it.visibility = View.VISIBLE
            it.setOnClickListener(FinishActivityClickListener(this))
        }

        // Without params the method returns early, so the activity shows only the header and no
        // fragment is created.
        val params = intent.getParcelableExtra<WebIntentParams>("com_velviria_web_intent_params")?:return
        val restoredFragment = supportFragmentManager.findFragmentByTag("WebFragment") as? WebFragment
        // A new fragment receives the params under the same key the activity was started with.
        webFragment = (restoredFragment ?: WebFragment().apply {
            arguments = Bundle().apply {
                putParcelable("com_velviria_web_intent_params", params)
            }
        }).apply {
            // Set on restored fragments too, because the lambda does not survive recreation.
            titleCallback = { updateTitle(it) }
        }

        if (restoredFragment == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.WebFragment_webViewContainer, webFragment, "WebFragment")
                    .commitAllowingStateLoss()
        }

        // Shows the title from the params immediately, and later page titles overwrite it through
        // titleCallback.
        updateTitle(params.title)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The fragment's chrome client starts intents through this activity's
        // startActivityForResult, so their results arrive here and must be passed on.
        webFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results are passed on in the same way so the fragment can react to requests
        // made through this activity.
        webFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // Titles that are only a URL fall back to the app name
    fun updateTitle(title: String?) {
        // Example: "Home" is shown unchanged, while a title starting with "http", or a null title,
        // shows app_name.
        if (title != null) {
            when {
                title.startsWith("http") -> findViewByIdCached(this, R.id.H5CommonTop_tvTitle, TextView::class.java)!!.text = resources.getString(R.string.app_name)
                else -> findViewByIdCached(this, R.id.H5CommonTop_tvTitle, TextView::class.java)!!.text = title
            }
        } else {
            findViewByIdCached(this, R.id.H5CommonTop_tvTitle, TextView::class.java)!!.text = resources.getString(R.string.app_name)
        }
    }
}
