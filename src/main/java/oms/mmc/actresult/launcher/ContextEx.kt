package oms.mmc.actresult.launcher

import android.content.Context
import androidx.fragment.app.FragmentActivity

/** The activity as the context the launchers' callers hand on. */
fun FragmentActivity.getContext(): Context = this
