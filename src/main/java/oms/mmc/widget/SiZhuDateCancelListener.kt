/*
 * Invokes the picker view's selection callback with false when clicked, if one is set.
 */
package oms.mmc.widget

import android.view.View

class SiZhuDateCancelListener(private val pickerView: SiZhuDateSingleZhuPickerView) : View.OnClickListener {

    override fun onClick(view: View?) {
        pickerView.onSelectedCallback?.invoke(false)
    }
}
