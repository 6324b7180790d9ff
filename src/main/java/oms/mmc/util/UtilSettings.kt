/*
 * Process-wide mutable integer setting that starts at 1.
 */
package oms.mmc.util

object UtilSettings {
    @JvmField
    var defaultValue: Int = 1
}
