/*
 * A vertical widget that shows one pillar title read from XML and two tappable text cells, one for
 * the gan and one for the zhi. Each cell shows its selected value in the selected style. While
 * nothing is selected, it shows the default value in the hint style, or a fixed character when no
 * default is set. Tapping the gan cell invokes onSelectedCallback with true, and tapping the zhi
 * cell invokes it with false. SiZhuDateZhuSelectListener reads nextHandlePicker to decide which
 * picker's options to update next.
 */
package oms.mmc.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import oms.mmc.R

class SiZhuDateSingleZhuPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val ganView: TextView
    private val zhiView: TextView

    /**
     * Setting either selected value redraws both cells, and an empty string means nothing is
     * selected.
     */
    var selectedGan = ""
        set(value) {
            field = value
            refreshViews()
        }

    var selectedZhi = ""
        set(value) {
            field = value
            refreshViews()
        }

    /**
     * Defaults are shown only while the matching selection is empty; assigning them directly does
     * not redraw, unlike setGanZhi.
     */
    var ganDefault = ""

    var zhiDefault = ""

    var nextHandlePicker: SiZhuDateSingleZhuPickerView? = null

    var onSelectedCallback: ((Boolean) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.oms_mmc_date_time_sizhu_single_zhu, this, true)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        val titleView: TextView = findViewById(R.id.SiZhuTimePickerSingleTvTitle)
        ganView = findViewById(R.id.SiZhuTimePickerSingleTvGan)
        zhiView = findViewById(R.id.SiZhuTimePickerSingleTvZhi)

        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SiZhuDateSingleZhuPickerView)
        titleView.text = array.getString(R.styleable.SiZhuDateSingleZhuPickerView_zhu_title)
        // The typed array must be recycled once the title has been read.
        array.recycle()

        ganView.setOnClickListener {
            onSelectedCallback?.invoke(true)
        }

        zhiView.setOnClickListener(SiZhuDateCancelListener(this))
    }

    fun setGanZhi(gan: String, zhi: String) {
        this.ganDefault = gan
        this.zhiDefault = zhi
        refreshViews()
    }

    /**
     * Example: with selectedGan and ganDefault both empty, the gan cell gets the normal
     * background, the hint colour and the fallback character; once selectedGan is set, the cell
     * shows that text on the selected background.
     */
    fun refreshViews() {
        var text = ""
        if (selectedGan.isEmpty()) {
            ganView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_normal)
            ganView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_hint))
            text = ganDefault
            if (text.isEmpty()) {
                text = "\u7532"
            }
            ganView.text = text
        } else {
            ganView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_selected)
            ganView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_normal))
            ganView.text = selectedGan
        }

        if (selectedZhi.isEmpty()) {
            zhiView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_normal)
            zhiView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_hint))
            text = zhiDefault
            if (text.isEmpty()) {
                text = "\u5b50"
            }
            zhiView.text = text
        } else {
            zhiView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_selected)
            zhiView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_normal))
            zhiView.text = selectedZhi
        }
    }

}
