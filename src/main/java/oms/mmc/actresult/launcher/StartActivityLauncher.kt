package oms.mmc.actresult.launcher

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import oms.mmc.actresult.core.registerForActivityResult

/**
 * Starts activities of [activity] for a result and hands each result to the callback given with it.
 */
class StartActivityLauncher(private val activity: FragmentActivity) {

    fun launch(intent: Intent, callback: (Int, Intent?) -> Unit) {
        activity.registerForActivityResult(intent, callback)
    }
}
