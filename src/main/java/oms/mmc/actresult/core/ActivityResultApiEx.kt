package oms.mmc.actresult.core

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Starts [intent] for a result and hands the result code and data to [callback]. A hidden fragment
 * added to the activity receives the result and removes itself afterwards.
 */
fun FragmentActivity.registerForActivityResult(intent: Intent, callback: (Int, Intent?) -> Unit) {
    val fragment = ResultFragment()
    fragment.callback = callback
    supportFragmentManager.beginTransaction().add(fragment, ResultFragment.TAG).commitNowAllowingStateLoss()
    fragment.startActivityForResult(intent, ResultFragment.REQUEST_CODE)
}

class ResultFragment : Fragment() {
    companion object {
        const val TAG = "oms_mmc_act_result"
        const val REQUEST_CODE = 0x0A11
    }

    var callback: ((Int, Intent?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE) {
            return
        }
        callback?.invoke(resultCode, data)
        callback = null
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
