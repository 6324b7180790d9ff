/*
 * Runnable action that picks a file name, decodes the Base64 image and reports the gallery save
 * result through the Boolean callback.
 */
package oms.mmc.util

import android.text.TextUtils

import oms.mmc.actresult.launcher.getContext

internal class SavePictureAction(private val name: String?, private val base64: String?, private val callback: (Boolean) -> Unit, private val activity: androidx.fragment.app.FragmentActivity) : () -> Unit {
    override fun invoke() {
        // Fallback name for a null or empty name; the millisecond timestamp varies it between
        // saves.
        val default = "compass_picture_" + System.currentTimeMillis() + ".png"
        var saveName = default
        if (name != null && !TextUtils.isEmpty(name)) {
            saveName = name
        }
        // Decode failure reports false to the callback, so the page always receives a result.
        val icon = Base64ImageDecoder.decodeBase64Image(base64) ?: return callback.invoke(false)
        val isSave = MMCUtil.saveBitmapToGallery(activity.getContext(), icon, saveName)
        callback.invoke(isSave)
    }
}
