/*
 * Hides the date picker's dialog container when the view is clicked.
 */
package oms.mmc.widget

import android.view.View

class SiZhuDatePickerDismissListener(private val picker: SiZhuDatePickerView) : View.OnClickListener {

    override fun onClick(view: View?) {
        picker.dialogContainer.visibility = View.GONE
    }
}
