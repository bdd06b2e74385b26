/*
 * Shows wheel pickers for hour, minute and, in 12-hour mode, AM/PM, starting at startTime, and
 * reports the choice to a listener set through setOnTimeSelectedListener. Each wheel's listener
 * stores the selected index in hour, minute or amPm, so those fields hold positions in the option
 * lists, not clock values. The positive button turns the hour index back into the shown number and
 * passes it with minute, amPm and a flag that is true in 12-hour mode, then dismisses; the
 * negative button only dismisses.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.view.widget.LoopView
import java.util.ArrayList
import java.util.Calendar
import util.DateUtils
import util.android.widget.RoundRectLayout

class TimeChooseDialog(
    context: Context,
    title: Int,
    startTime: Long
) : Dialog(context, R.style.join_dialog) {

    /**
     * Defaults to a no-op, so confirming without a listener only closes the dialog.
     */
    private var listener: (Int, Int, Int, Boolean) -> Unit =
        { _: Int, _: Int, _: Int, _: Boolean -> }
    private var root: View

    private var hour = 0
    private var minute = 0
    private var amPm = 0

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        root = layoutInflater.inflate(R.layout.common_time_choose_dialog, null, false)
        setContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        root.findViewById<TextView>(R.id.title).setText(title)
        initButtons()
        initTimeChooseLoopViews(startTime)
    }

    private fun initButtons() {
        root.findViewById<RoundRectLayout>(R.id.positive_container).setOnClickListener { onClickPositive(it) }
        root.findViewById<RoundRectLayout>(R.id.negative_container).setOnClickListener { onClickNegative(it) }
    }

    private fun initTimeChooseLoopViews(startTime: Long) {
        val hourLoopView = root.findViewById<LoopView>(R.id.hour_loop_view)
        hourLoopView.setCanLoop(true)
        hourLoopView.setLineSpacingMultiplier(2.5f)
        hourLoopView.setLoopListener { onHourChanged(it) }
        hourLoopView.setDataList(getHourOptions())

        val minuteLoopView = root.findViewById<LoopView>(R.id.min_loop_view)
        minuteLoopView.setCanLoop(true)
        minuteLoopView.setLineSpacingMultiplier(2.5f)
        minuteLoopView.setLoopListener { onMinuteChanged(it) }
        minuteLoopView.setDataList(getMinuteOptions())

        val amLoopView = root.findViewById<LoopView>(R.id.am_loop_view)
        amLoopView.setCanLoop(false)
        amLoopView.setLineSpacingMultiplier(4f)
        amLoopView.setLoopListener { onAmPmChanged(it) }
        amLoopView.setDataList(getAmPmOptions())

        // Example in 12-hour mode: 15:45 gives HOUR 3, so hour index 2 ("03"), minute 45 and amPm
        // 1; in 24-hour mode the hour index equals HOUR_OF_DAY.
        val calendar = Calendar.getInstance().also { it.timeInMillis = startTime }
        minute = calendar.get(Calendar.MINUTE)
        amPm = calendar.get(Calendar.AM_PM)
        hour = if (DateUtils.is24HourFormat()) {
            calendar.get(Calendar.HOUR_OF_DAY)
        } else {
            // 12-hour options start at "01", so hour 0 (12 o'clock) takes the last index
            val hour = calendar.get(Calendar.HOUR)
            if (hour - 1 >= 0) hour - 1 else 11
        }
        hourLoopView.setInitPosition(hour)
        minuteLoopView.setInitPosition(minute)
        amLoopView.setInitPosition(amPm)
        // The AM/PM wheel is hidden in 24-hour mode, but amPm still holds the Calendar value and
        // is still passed to the listener.
        amLoopView.visibility = if (DateUtils.is24HourFormat()) View.GONE else View.VISIBLE
    }

    private fun onClickPositive(view: View) {
        try {
            // Parsing the option text turns index 2 into 3 in 12-hour mode; in 24-hour mode index
            // and value match.
            listener.invoke(
                Integer.parseInt(getHourOptions()[hour]),
                minute,
                amPm,
                !DateUtils.is24HourFormat()
            )
        } catch (e: Exception) {
            // On any exception from the lookup or parse, the raw index goes to the listener
            // instead.
            listener.invoke(hour, minute, amPm, !DateUtils.is24HourFormat())
        }
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onClickNegative(view: View) {
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onHourChanged(index: Int) {
        hour = index
    }

    private fun onMinuteChanged(index: Int) {
        minute = index
    }

    private fun onAmPmChanged(index: Int) {
        amPm = index
    }

    private fun getAmPmOptions(): ArrayList<String> {
        val amPmOptions = ArrayList<String>()
        val amPmRes: Array<String> = context.resources.getStringArray(R.array.alarm_time_choose_am)
        amPmOptions.add(amPmRes[0])
        amPmOptions.add(amPmRes[1])
        return amPmOptions
    }

    /**
     * Options are zero-padded two-digit strings: 00 to 23 in 24-hour mode, 01 to 12 otherwise, so
     * a 12-hour index is one less than the hour it shows.
     */
    private fun getHourOptions(): ArrayList<String> {
        val hourOptions = ArrayList<String>()
        if (DateUtils.is24HourFormat()) {
            for (i in 0..23) {
                if (i < 10) {
                    hourOptions.add("0$i")
                } else {
                    hourOptions.add("" + i)
                }
            }
        } else {
            for (i in 1..12) {
                if (i < 10) {
                    hourOptions.add("0$i")
                } else {
                    hourOptions.add("" + i)
                }
            }
        }
        return hourOptions
    }

    private fun getMinuteOptions(): ArrayList<String> {
        val minuteOptions = ArrayList<String>()
        for (i in 0..59) {
            // "%2s" left-pads single digits with a space, which the replace turns into 0, e.g. 5
            // becomes "05".
            var minute = String.format("%2s", i)
            minute = minute.replace(' ', '0')
            minuteOptions.add(minute)
        }
        return minuteOptions
    }

    /**
     * Returns this so the call can be chained onto the constructor before show().
     */
    fun setOnTimeSelectedListener(listener: (Int, Int, Int, Boolean) -> Unit): TimeChooseDialog {
        this.listener = listener
        return this
    }
}
