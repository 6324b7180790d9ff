/*
 * Waits one second, then opens H5MainActivity and finishes itself. The delayed jump is posted in
 * onCreate and removed in onDestroy, so it cannot start the main screen after this activity is
 * destroyed.
 */
package oms.mmc.h5lib.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import oms.mmc.app.fragment.BaseFragmentActivity

class SplashActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        H5_HANDLER.postDelayed(jumpRunnable, 1000)
    }

    override fun onDestroy() {
        H5_HANDLER.removeCallbacks(jumpRunnable)
        super.onDestroy()
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

    val H5_HANDLER = Handler()
    val jumpRunnable = Runnable {
        startActivity(Intent(this, H5MainActivity::class.java))
        finish()
    }
}
