/*
 * Builds a four-pillar picker with one picker each for year, month, day and hour, where each
 * picker holds a gan and a zhi and starts from the pillars of the current moment. Tapping a part
 * of a picker calls updateOptions, which fills the shared option panel with candidate items that
 * all report to one select listener. confirm searches solar dates from GanZhiConstants.startYear
 * up to endYear whose four pillars equal the selection. It stores the hits in calendars and swaps
 * the pickers for a wheel that lists them through DateWheelAdapter. getSelectedTime maps the wheel
 * position back into calendars, and reset returns to the empty picker state.
 */
package oms.mmc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import lunar.LunarUtil
import oms.mmc.R
import oms.mmc.numerology.Lunar
import oms.mmc.util.GanZhiConstants
import oms.mmc.util.LogUtil
import oms.mmc.widget.wheel.AbstractWheelAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SiZhuDatePickerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    val yearPicker: SiZhuDateSingleZhuPickerView
    val monthPicker: SiZhuDateSingleZhuPickerView
    val dayPicker: SiZhuDateSingleZhuPickerView
    val hourPicker: SiZhuDateSingleZhuPickerView

    val pickerLayout: LinearLayout
    val timeWheel: WheelView
    val emptyTip: TextView

    val dialogContainer: View
    val lineContent: LinearLayout
    val line1: LinearLayout
    val line2: LinearLayout

    /**
     * Order matters here, because updateOptions uses a picker's position in this list (year 0 to
     * hour 3) to shift the option panel right.
     */
    val pickers: ArrayList<SiZhuDateSingleZhuPickerView>

    /**
     * Holds the matches from the last confirm that found any, in the order they were found; both
     * DateWheelAdapter and getSelectedTime index into it.
     */
    val calendars = ArrayList<Calendar>()

    val timeAdapter: DateWheelAdapter?

    init {
        inflater.inflate(R.layout.oms_mmc_date_time_sizhu_select, this, true)

        yearPicker = findViewById(R.id.SizhuSelectPickerYear)
        monthPicker = findViewById(R.id.SizhuSelectPickerMonth)
        dayPicker = findViewById(R.id.SizhuSelectPickerDay)
        hourPicker = findViewById(R.id.SizhuSelectPickerHour)

        pickerLayout = findViewById(R.id.SiZhuSelectPickerLayout)
        timeWheel = findViewById(R.id.SiZhuSelectTimeListWheel)
        emptyTip = findViewById(R.id.SiZhuSelectTimeEmptyTip)

        dialogContainer = findViewById(R.id.SiZhuTimeSelectDialogContainer)
        lineContent = findViewById(R.id.SiZhuTimeSelectDialogLlLineContent)
        line1 = findViewById(R.id.SiZhuTimeSelectDialogLine1)
        line2 = findViewById(R.id.SiZhuTimeSelectDialogLine2)

        pickers = arrayListOf(yearPicker, monthPicker, dayPicker, hourPicker)

        // Clicks on the dialog container go to a listener built with this view.
        dialogContainer.setOnClickListener(SiZhuDatePickerDismissListener(this))

        //以当前时间的四柱作为初始值
        val lunarYear = LunarUtil.solarToLunar(Calendar.getInstance(), true)
        // Each ganzhi value is read by character below, with index 0 passed as the gan and index 1
        // as the zhi.
        val yearGanZhi = Lunar.getLunarYearGanzhi(context, lunarYear)
        val monthGanZhi = Lunar.getLunarMonthGanzhi(context, lunarYear)
        val dayGanZhi = Lunar.getLunarDayGanzhi(context, lunarYear)
        val timeGanZhi = Lunar.getLunarTimeGanzhi(context, lunarYear)

        yearPicker.setGanZhi(yearGanZhi[0].toString(), yearGanZhi[1].toString())
        // Chains the pickers year to month to day to hour; the hour picker gets no next picker.
        yearPicker.nextHandlePicker = monthPicker
        yearPicker.onSelectedCallback = { updateOptions(yearPicker, it) }

        monthPicker.setGanZhi(monthGanZhi[0].toString(), monthGanZhi[1].toString())
        monthPicker.nextHandlePicker = dayPicker
        monthPicker.onSelectedCallback = { updateOptions(monthPicker, it) }

        dayPicker.setGanZhi(dayGanZhi[0].toString(), dayGanZhi[1].toString())
        dayPicker.nextHandlePicker = hourPicker
        dayPicker.onSelectedCallback = { updateOptions(dayPicker, it) }

        hourPicker.setGanZhi(timeGanZhi[0].toString(), timeGanZhi[1].toString())
        hourPicker.onSelectedCallback = { updateOptions(hourPicker, it) }

        timeAdapter = DateWheelAdapter(context).apply { textSize = 16 }
        timeWheel.setViewAdapter(timeAdapter)
    }

    /**
     * Shows the option panel for the tapped picker. For a gan it offers every entry of the
     * oms_mmc_tian_gan array, with the first five on line1 and the rest on line2. For a zhi it
     * uses only line1 and raises the panel by an 85dp bottom margin.
     */
    fun updateOptions(picker: SiZhuDateSingleZhuPickerView, isGan: Boolean) {
        dialogContainer.visibility = View.VISIBLE
        line1.removeAllViews()
        line2.removeAllViews()

        val lp = lineContent.layoutParams as ViewGroup.MarginLayoutParams
        val index = pickers.indexOf(picker)
        // Rounds 50dp to pixels first and then multiplies by the picker index, so at density 1.5
        // the value is 75 pixels per step and the day picker (index 2) gets 150 pixels.
        val margin = (50 * context.resources.displayMetrics.density + 0.5f).toInt() * index

        if (isGan) {
            line2.visibility = View.VISIBLE
            lp.bottomMargin = 0
        } else {
            line2.visibility = View.GONE
            lp.bottomMargin = (85 * context.resources.displayMetrics.density + 0.5f).toInt()
        }

        lp.leftMargin = margin
        lineContent.layoutParams = lp

        val options = context.resources.getStringArray(R.array.oms_mmc_tian_gan)

        // One listener instance is shared by every item built below; it carries the picker and
        // whether a gan or a zhi is being chosen.
        val selectListener = SiZhuDateZhuSelectListener(this, picker, isGan)

        // A weight of 1 with zero width makes the items of one line split its width evenly.
        val clp = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        clp.weight = 1f

        if (isGan) {
            options.forEachIndexed { index, s ->
                val item = createGanZhiItemView(s, picker.selectedGan, selectListener)
                if (index < 5) {
                    line1.addView(item, clp)
                } else {
                    line2.addView(item, clp)
                }
            }
        } else {
            // An empty or unknown selectedGan gives -1 here. Kotlin's remainder keeps that
            // negative, so it counts as odd, and midIndex below becomes 0.
            val ganIndex = GanZhiConstants.tianGan.indexOf(picker.selectedGan)

            val isGanOdd = ganIndex % 2 != 0

            val newOptions = mutableListOf<String>()

            // Only diZhi entries whose index has the same parity as the gan's index are kept.
            val diZhi = GanZhiConstants.diZhi

            //阳干只配阳支，阴干只配阴支
            diZhi.forEachIndexed { dizhiIndex, dizhi ->
                if (isGanOdd) {
                    if (dizhiIndex % 2 != 0) {
                        newOptions.add(dizhi)
                    }
                } else {
                    if (dizhiIndex % 2 == 0) {
                        newOptions.add(dizhi)
                    }
                }
            }

            val newOption2 = mutableListOf<String>()

            val midIndex = ganIndex / 2

            // This is a reversed view, so selectOption[size - 1 - i] is newOptions[i] and
            // selectOption[j] is newOptions[size - 1 - j].
            val selectOption = newOptions.asReversed()

            (midIndex downTo 0).forEach {
                // Together the two loops list newOptions backwards, starting at midIndex and
                // wrapping around. With six options and ganIndex 4 (midIndex 2), the order is
                // indices 2, 1, 0, 5, 4, 3.
                newOption2.add(selectOption[selectOption.size - 1 - it])
            }

            ((midIndex + 1) until selectOption.size).forEach {
                newOption2.add(selectOption[it - (midIndex + 1)])
            }

            newOption2.forEach {
                val item = createGanZhiItemView(it, picker.selectedZhi, selectListener)
                line1.addView(item, clp)
            }

        }

    }

    /**
     * Inflates one option cell; an option equal to the current selection gets the selected color
     * and background, and the others keep the layout's look.
     */
    fun createGanZhiItemView(text: String, selected: String, listener: SiZhuDateZhuSelectListener): View {
        val item = inflater.inflate(R.layout.oms_mmc_date_time_sizhu_ganzhi_select_item, null)
        val tvContent = item.findViewById<TextView>(R.id.SiZhuGanZhiSelectItemTvContent)
        tvContent.text = text

        if (text == selected) {
            tvContent.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_ganzhi_selected_color))
            tvContent.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_ganzhi_select_tv_bg_selected)
        }

        tvContent.setOnClickListener(listener)
        return item
    }

    /**
     * Returns null when the wheel position falls outside calendars, for example while no search
     * has succeeded yet.
     */
    fun getSelectedTime(): Calendar? {
        val selectedIndex = timeWheel.currentItem
        if (selectedIndex < 0 || selectedIndex >= calendars.size) {
            return null
        }

        return calendars[selectedIndex]
    }


    /**
     * Needs all eight parts to be non-empty. reset clears them to empty strings, so calling
     * confirm right after reset only shows the toast.
     */
    fun confirm() {
        if (dialogContainer.visibility == View.VISIBLE) {
            dialogContainer.visibility = View.GONE
        }

        val yearGan = yearPicker.selectedGan
        val yearZhi = yearPicker.selectedZhi

        val monthGan = monthPicker.selectedGan
        val monthZhi = monthPicker.selectedZhi

        val dayGan = dayPicker.selectedGan
        val dayZhi = dayPicker.selectedZhi

        val hourGan = hourPicker.selectedGan
        val hourZhi = hourPicker.selectedZhi

        if (yearGan.isEmpty() || yearZhi.isEmpty() || monthGan.isEmpty() || monthZhi.isEmpty() || dayGan.isEmpty() || dayZhi.isEmpty() || hourGan.isEmpty() || hourZhi.isEmpty()) {
            Toast.makeText(context, R.string.oms_mmc_zhu_confirm_empty, Toast.LENGTH_SHORT).show()
            return
        }

        //确认四个柱选择完成

        val tianGan = GanZhiConstants.tianGan

        val diZhi = GanZhiConstants.diZhi

        val context = context
        val matchedTimes = mutableListOf<Long>()

        /**
         * 1，遍历年份范围，找出所有立春时间点，和选择的年柱匹配
         */
        val lichunTimeList = mutableListOf<Long>()

        val yearZhuGanZhi = "$yearGan$yearZhi"
        var lichunCale: Calendar

        // endYear itself is excluded. Solar term 2 is the 立春 moment of year y, and its lunar year
        // ganzhi is compared with the selected year pillar as one joined string.
        for (y in GanZhiConstants.startYear until GanZhiConstants.endYear) {
            lichunCale = Lunar.getSolarTermCalendar(y, 2)

            val lunarYear = LunarUtil.solarToLunar(lichunCale, true)

            val lunarYearGanZhi = Lunar.getCyclicalString(context, lunarYear.getCyclicalYear())

            if (lunarYearGanZhi == yearZhuGanZhi) {
                lichunTimeList.add(lichunCale.timeInMillis)
            }
        }

        // Sorted ascending so the years are searched from the earliest, which sets the order of
        // matchedTimes.
        lichunTimeList.sort()


        /**
         * 2，找出立春时间点之后每个月的月柱
         */
        if (lichunTimeList.isNotEmpty()) {

            //构建年内各月的月柱
            val solarMonthBase = mutableListOf<Pair<String, String>>()
            val tianGanBase = GanZhiConstants.tianGan
            val diZhiBase = GanZhiConstants.diZhi

            val baseGanIndex = tianGanBase.indexOf(yearGan)
            // Derives the twelve month pillars of a year from its gan index. With yearGan at index
            // 0, baseGanIndexMonth is 2, so month 1 gets gan index 2 and zhi index 2. Month 12
            // gets gan index 3 and, if diZhi holds twelve entries, zhi index 1. A yearGan missing
            // from tianGan gives index -1 and a base of 0.
            val baseGanIndexMonth = (baseGanIndex + 1) * 2

            for (index in 1..12) {
                val tianGanIndex = (baseGanIndexMonth + index) % 10
                val diZhiIndex = index + 1

                // A tianGanIndex of 0 wraps to gan index 9, and a zhi index past the end of diZhi
                // wraps by subtracting its size.
                solarMonthBase.add(Pair(tianGanBase[if (tianGanIndex - 1 < 0) tianGanIndex + 9 else tianGanIndex - 1], diZhiBase[if (diZhiIndex >= diZhiBase.size) diZhiIndex - diZhiBase.size else diZhiIndex]))
            }


            /**
             * 3，找到年柱和选择相同的年份中，选择的月柱对应的节气时间点
             */
            val solarMonthBase2 = mutableListOf<String>()

            solarMonthBase.forEach {
                solarMonthBase2.add(it.first + it.second)
            }

            //选择的月柱须在年内月柱集合中，节气位置由月支的位置偏移得到
            if (solarMonthBase2.contains(monthGan + monthZhi)) {
                val selectMonthPosition = diZhiBase.indexOf(monthZhi)

                // Maps the month zhi to a slot in the term list built below, counting from zhi
                // index 2. Zhi index 2 gives slot 0 (the 立春 term), index 0 gives slot 10 and index
                // 1 gives slot 11.
                val selectSolarMonthPosition = if (selectMonthPosition - 2 < 0) selectMonthPosition + 10 else selectMonthPosition - 2

                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                lichunTimeList.forEach { lichunCalendarTime ->

                    // 获取该年各月起始节气到下一年第一个节气的时间点集合
                    val solarMonthCalendarList = mutableListOf<Calendar>()

                    val lichunCalendar = Calendar.getInstance()
                    lichunCalendar.timeInMillis = lichunCalendarTime

                    val lichunYear = lichunCalendar.get(Calendar.YEAR)

                    // Terms 2, 4, …, 22 of the 立春 year fill slots 0 to 10, and term 0 of the
                    // following year is added as slot 11.
                    val monthRange = 2 until 24 step 2
                    monthRange.forEach { month ->
                        solarMonthCalendarList.add(Lunar.getSolarTermCalendar(lichunYear, month))
                    }

                    solarMonthCalendarList.add(Lunar.getSolarTermCalendar(lichunYear + 1, 0))

                    //选择的月柱对应的节气时间点
                    val solarMonthCalendar = solarMonthCalendarList[selectSolarMonthPosition]


                    //遍历该节气当天到下一个节气，匹配日柱和时柱
                    val nextSolarMonthCalendar = if (selectSolarMonthPosition + 1 < solarMonthCalendarList.size)
                        solarMonthCalendarList[selectSolarMonthPosition + 1] else Lunar.getSolarTermCalendar(lichunYear + 1, 2)
                    // The end bound is the next slot's term, or term 2 of the following year for
                    // slot 11. The scan works on a copy so the list entry is not moved.
                    val newCalendarTemp = Calendar.getInstance()
                    newCalendarTemp.timeInMillis = solarMonthCalendar.timeInMillis

                    // Days from the term date up to the next term are checked, each from 00:00.
                    for (j in 0 until 33) {
                        // Day j is the term day plus j days, truncated to midnight. The term day
                        // is included even though its midnight is before the term; the hour check
                        // below filters out hours that end before the term. The loop stops at the
                        // first midnight at or after the next term, and 33 caps it.
                        if (j > 0) newCalendarTemp.add(Calendar.DAY_OF_YEAR, 1)
                        newCalendarTemp.set(Calendar.HOUR_OF_DAY, 0)
                        newCalendarTemp.set(Calendar.MINUTE, 0)
                        newCalendarTemp.set(Calendar.SECOND, 0)
                        newCalendarTemp.set(Calendar.MILLISECOND, 0)
                        if (newCalendarTemp.timeInMillis >= nextSolarMonthCalendar.timeInMillis) break

                        val lunar = LunarUtil.solarToLunar(newCalendarTemp, false)
                        val dayZhuGanZhi = Lunar.getLunarDayGanzhi(context, lunar)

                        if (dayGan + dayZhi == dayZhuGanZhi) {
                            // For each of the twelve hours k, the gan comes from the day's
                            // cyclical time position plus k and the zhi from diZhi[k].
                            val cyclicalTimePosition = lunar.getCyclicalTime()
                            for (k in 0 until 12) {
                                val hourGanZhi = Lunar.getTianGanString(context, cyclicalTimePosition + k) + diZhi[k]
                                if (hourGanZhi == (hourGan + hourZhi)) {
                                    val cal = Calendar.getInstance()
                                    cal.timeInMillis = newCalendarTemp.timeInMillis
                                    // Hour k is stored at k*2:00 on that day, so k 0 maps to 00:00
                                    // and k 11 maps to 22:00.
                                    cal.set(Calendar.HOUR_OF_DAY, k * 2)
                                    // the two-hour period (k * 2 - 1 to k * 2 + 1) must overlap this solar month
                                    if (cal.timeInMillis + 3600000 > solarMonthCalendar.timeInMillis && cal.timeInMillis - 3600000 < nextSolarMonthCalendar.timeInMillis)
                                    // For example, with the month's term at 05:30 that day, k 2
                                    // (04:00) fails because 05:00 is not after 05:30, while k 3
                                    // (06:00) passes.
                                    matchedTimes.add(cal.timeInMillis)
                                }
                            }
                        }
                    }
                }

                // Logs the selection and each matched time in yyyy-MM-dd HH:mm form; this runs
                // only when the month pillar was valid.
                LogUtil.logError("Brandt", "四柱=====>$yearGan$yearZhi $monthGan$monthZhi $dayGan$dayZhi $hourGan$hourZhi   \n合适的时辰=======")
                for (d in matchedTimes) {
                    LogUtil.logError("Brandt", sdf.format(d))
                }
            }
        }

        val newCalendars = matchedTimes.map {
            val cal = Calendar.getInstance()
            cal.timeInMillis = it
            cal
        }

        // When nothing matches, the previous calendars and the picker layout stay as they were,
        // and only the tip shows for 2000 ms.
        if (newCalendars.isEmpty()) {
            //没有合适的时间
            emptyTip.visibility = View.VISIBLE
            emptyTip.postDelayed({
                emptyTip.visibility = View.GONE
            }, 2000)
        } else {
            // Replaces the results and switches from the pickers to the wheel.
            this.calendars.clear()
            this.calendars.addAll(newCalendars)

            this.timeWheel.visibility = View.VISIBLE
            this.pickerLayout.visibility = View.GONE

            timeAdapter?.let { adapter ->
                adapter
                        .datasetObservers
                        ?.forEach {
                            // Notifies each observer registered on the adapter, because calendars
                            // was changed in place rather than replaced.
                            it.onInvalidated()
                        }
            }
        }
    }

    /**
     * 重置
     */
    fun reset() {
        // Hides the wheel and empties the results, then clears every picker's gan and zhi and
        // redraws it.
        timeWheel.visibility = View.GONE
        pickerLayout.visibility = View.VISIBLE

        calendars.clear()

        timeAdapter?.let { adapter ->
            adapter
                    .datasetObservers
                    ?.forEach {
                        it.onInvalidated()
                    }
        }

        yearPicker.selectedGan = ""
        yearPicker.selectedZhi = ""
        yearPicker.refreshViews()

        monthPicker.selectedGan = ""
        monthPicker.selectedZhi = ""
        monthPicker.refreshViews()

        dayPicker.selectedGan = ""
        dayPicker.selectedZhi = ""
        dayPicker.refreshViews()

        hourPicker.selectedGan = ""
        hourPicker.selectedZhi = ""
        hourPicker.refreshViews()
    }

    inner class DateWheelAdapter(context: Context) : AbstractWheelAdapter(context) {

        /**
         * Shows the date and hour only; confirm stores hours set on midnight values, so minutes
         * are zero.
         */
        val dateFormat = SimpleDateFormat("yyyy年MM月dd日 HH时", Locale.CHINA)

        override fun getItemsCount(): Int {
            // Reads the outer view's calendars directly, so any change there needs observer
            // notification to reach the wheel.
            return calendars.size
        }

        override fun getItemText(index: Int): CharSequence {
            val item = calendars[index]
            val date = item.time
            return dateFormat.format(date)
        }
    }


    companion object {
        const val DEFAULT_TYPE = 0
    }
}
