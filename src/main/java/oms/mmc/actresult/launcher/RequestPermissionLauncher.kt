package oms.mmc.actresult.launcher

import androidx.fragment.app.FragmentActivity

/**
 * The permission launcher of [activity], built with the activity before its onCreate; its callers use only the
 * constructor.
 */
class RequestPermissionLauncher(private val activity: FragmentActivity)
