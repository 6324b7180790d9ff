/*
 * Hosts a WebFragment as a child of the web tab and mirrors the page title into the shared header.
 * The URL comes from the "webUrl" argument and is combined with the H5 configuration into intent
 * params. A child already restored under the tag "WebFragment" is reused instead of being added
 * again, so recreating the tab does not stack a second web view. Activity results are forwarded to
 * the child, which requires webFragment to be assigned in onViewCreated first.
 */
package oms.mmc.h5lib.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsBase
import com.kanyun.kace.AndroidExtensionsImpl
import oms.mmc.app.fragment.BaseFragment
import oms.mmc.h5lib.H5LibManager
import oms.mmc.h5lib.R
import oms.mmc.h5lib.ui.web.WebFragment
import app.webintent.createParams

class TabWebFragment : BaseFragment(), AndroidExtensions {
    companion object {
        const val defaultIndex = 0
    }

    /**
     * Assigned in onViewCreated, and reading it before then throws
     * UninitializedPropertyAccessException, as the forwarding in onActivityResult would.
     */
    lateinit var webFragment: WebFragment

    val viewCache = AndroidExtensionsImpl()

    override fun <T : View> findViewByIdCached(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T? {
        return viewCache.findViewByIdCached(owner, id, viewClass)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        webFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.h5_fragment_web, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes an empty URL instead of failing here.
        val webUrl = arguments?.getString("webUrl") ?: ""
        val params = createParams(H5LibManager.getInstance().h5Config, webUrl)

        // The title callback below is set on both new and restored instances, because a lambda is
        // not saved with fragment state.
        val existing = childFragmentManager.findFragmentByTag("WebFragment") as? WebFragment
        webFragment = (existing ?: WebFragment()).apply {
            // Only a new fragment gets arguments, while a restored one keeps the arguments it was
            // saved with.
            if (existing == null) this.arguments = Bundle().apply { putParcelable("com_velviria_web_intent_params", params) }
            // Titles that are only a URL fall back to the app name
            titleCallback = {
                if (it != null) {
                    when {
                        // Example: a title starting with "http" shows app_name, and any other text
                        // such as "Home" is shown as it is.
                        it.startsWith("http") -> this@TabWebFragment.findViewByIdCached(this@TabWebFragment, R.id.H5CommonTop_tvTitle, TextView::class.java)!!.text = this@TabWebFragment.resources.getString(R.string.app_name)
                        else -> this@TabWebFragment.findViewByIdCached(this@TabWebFragment, R.id.H5CommonTop_tvTitle, TextView::class.java)!!.text = it
                    }
                } else {
                    // A null title also falls back to the app name.
                    this@TabWebFragment.findViewByIdCached(this@TabWebFragment, R.id.H5CommonTop_tvTitle, TextView::class.java)!!.text = this@TabWebFragment.resources.getString(R.string.app_name)
                }
            }
        }

        if (existing == null) {
            // commitAllowingStateLoss lets the add go through even after state has been saved, but
            // a state restored from before it will not contain this fragment.
            childFragmentManager.beginTransaction()
                .add(R.id.WebFragment_webViewContainer, webFragment, "WebFragment")
                .commitAllowingStateLoss()
        }
    }
}
