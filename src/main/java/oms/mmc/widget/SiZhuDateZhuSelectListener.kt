/*
 * Handles a tap on an option for one pillar. It hides the dialog, stores the tapped text as the
 * gan or zhi of pickerView, and then asks picker to update options.
 */
package oms.mmc.widget

import android.view.View
import android.widget.TextView

class SiZhuDateZhuSelectListener(private val picker: SiZhuDatePickerView, private val pickerView: SiZhuDateSingleZhuPickerView, private val isGan: Boolean) : View.OnClickListener {

    override fun onClick(view: View?) {
        val text = (view as TextView?)?.text?.toString() ?: ""
        picker.dialogContainer.visibility = View.GONE
        val nextPicker = pickerView
        val secondPicker = pickerView.nextHandlePicker
        if (isGan) {
            nextPicker.selectedGan = text
        } else {
            nextPicker.selectedZhi = text
        }

        // Runs only when a next picker is linked: a gan updates pickerView itself, and a zhi moves
        // on to the next picker.
        secondPicker?.let {
            picker.updateOptions(if (isGan) nextPicker else it, !isGan)
        }

        if (nextPicker == picker.hourPicker) {
            if (isGan) {
                picker.updateOptions(nextPicker, false)
            } else {
                picker.confirm()
            }
        }
    }
}
