package oms.mmc.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

object Base64ImageDecoder {

    /**
     * 将 Base64 编码的图片数据转换为 Bitmap 对象。
     *
     * @param base64ImageData Base64 编码的图片数据，可能带有 data URI 前缀（如 data:image/png;base64,）
     * @return 转换后的 Bitmap 对象，如果解码失败则返回 null
     */
    fun decodeBase64Image(base64ImageData: String?): Bitmap? {
        var decodedBitmap: Bitmap? = null
        try {
            // A data:image/ prefix without a comma makes [1] throw, which is caught and yields
            // null.
            val pureBase64Data = if (base64ImageData != null && base64ImageData.startsWith("data:image/")) {
                // 处理带有 data URI 前缀的情况，取逗号后的数据部分
                base64ImageData.split(",")[1]
            } else {
                base64ImageData
            }
            // Null input or invalid Base64 throws here; the catch below turns that into null.
            val decodedBytes = Base64.decode(pureBase64Data, Base64.DEFAULT)
            // Bytes that are not a decodable image give null rather than throwing.
            decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        } catch (e: Exception) {
            // 解码失败时返回 null
        }
        return decodedBitmap
    }
}
