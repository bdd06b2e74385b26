/*
 * Edits the user's usual bedtime and wake-up time, shown on a circular picker and in two labels,
 * and derives the sleep duration between them. The times start from the JSON stored under
 * "sleep_get_up". Picker callbacks all go through updateTimes, which stores the four fields,
 * formats the labels for 12- or 24-hour display and recomputes durationMinutes. Tapping a label
 * opens a time dialog whose result is pushed back into the picker, and save requires at least
 * three hours before it writes the duration goal in milliseconds and the new times.
 */
package com.evdavan.aio.activity

import android.os.Bundle
import android.widget.TextView
import com.evdavan.aio.R
import com.evdavan.aio.bean.SleepGetUpEntity
import com.evdavan.aio.sleeping.DurGoalTimeDialog
import com.evdavan.view.dialog.TimeChooseDialog
import com.evdavan.view.widget.CirclePicker
import util.DateUtils
import util.FirebaseEvent
import util.GsonUtils
import util.SPUtils
import util.Util
import util.android.support.CommonActivity
import util.android.widget.RoundRectLayout
import util.android.widget.ToastUtils
import java.util.Calendar

class StayUpSleepInSettingActivity : CommonActivity() {
    /**
     * Fallback of 23:00 to 7:00, replaced in onCreate by the stored values.
     */
    private var startHour = 23
    private var startMinute = 0
    private var endHour = 7
    private var endMinute = 0
    /**
     * Shared scratch calendar used for 12-hour display and for the dialogs' initial time. Only
     * hour and minute are ever set, so the date part stays as created.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Stays 0 until updateTimes first runs, and the save check reads it.
     */
    private var durationMinutes = 0
    lateinit var startTime: TextView
    lateinit var endTime: TextView
    lateinit var duration: TextView

    /**
     * Pads each part to two digits, so (7, 5) gives "07:05".
     */
    private fun formatTime(hour: Int, minute: Int): String {
        val builder = StringBuffer()
        if (hour >= 10) {
            builder.append(hour)
        } else {
            builder.append("0").append(hour)
        }
        builder.append(":")
        if (minute >= 10) {
            builder.append(minute)
        } else {
            builder.append("0").append(minute)
        }
        return builder.toString()
    }

    /**
     * Called for every picker callback. The parameters shadow the fields and are copied into them
     * first.
     */
    private fun updateTimes(
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int,
        amText: Array<String>
    ) {
        this.startHour = startHour
        this.startMinute = startMinute
        this.endHour = endHour
        this.endMinute = endMinute
        if (DateUtils.is24HourFormat()) {
            startTime.text = formatTime(startHour, startMinute)
            endTime.text = formatTime(endHour, endMinute)
        } else {
            // Calendar.HOUR yields 0 to 11 and AM_PM yields 0 or 1, which indexes amText, so the
            // array needs an AM entry followed by a PM entry.
            calendar[Calendar.HOUR_OF_DAY] = startHour
            calendar[Calendar.MINUTE] = startMinute
            startTime.text = formatTime(
                calendar[Calendar.HOUR],
                calendar[Calendar.MINUTE]
            ) + " " + amText[calendar[Calendar.AM_PM]]
            calendar[Calendar.HOUR_OF_DAY] = endHour
            calendar[Calendar.MINUTE] = endMinute
            endTime.text = formatTime(
                calendar[Calendar.HOUR],
                calendar[Calendar.MINUTE]
            ) + " " + amText[calendar[Calendar.AM_PM]]
        }
        // Minutes from start to end, wrapping past midnight
        durationMinutes = if (startHour > endHour) {
            (24 - startHour) * 60 - startMinute + endHour * 60 + endMinute
        } else {
            endHour * 60 + endMinute - (startHour * 60 + startMinute)
        }
        // Covers the case the branch above misses, where the hour is the same and the start minute
        // is later: 7:30 to 7:00 gives -30 and becomes 1410. Across midnight, 23:30 to 7:15 gives
        // 30 + 435 = 465.
        if (durationMinutes < 0) {
            durationMinutes += 24 * 60
        }
        // Multiplying by the Long 1000 makes the result a Long number of milliseconds.
        val text = Util.formatDurationNoXhYmin(durationMinutes * 60 * 1000.toLong())
        duration.text = text
    }

    override fun getTag() = StayUpSleepInSettingActivity::class.java.name
    override fun getContentViewLayoutRes() = R.layout.activity_stay_up_sleep_in_setting


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Parsed from "{}" when nothing is stored, in which case the fields take
        // SleepGetUpEntity's defaults.
        val entity =
            GsonUtils.gson.fromJson(SPUtils.getString("sleep_get_up", "{}"), SleepGetUpEntity::class.java)
        startHour = entity.startHour
        startMinute = entity.startMin
        endHour = entity.endHour
        endMinute = entity.endMin
        startTime = findViewById(R.id.startTime)
        endTime = findViewById(R.id.endTime)
        duration = findViewById(R.id.duration)
        val picker = findViewById<CirclePicker>(R.id.circlePicker)
        // Called before the listener is attached, so this call cannot reach updateTimes.
        picker.setTime(startHour, startMinute, endHour, endMinute)
        val amText = getContext().resources.getStringArray(R.array.alarm_time_choose_am)
        picker.setOnTimerChangeListener(object : CirclePicker.OnTimerChangeListener {
            override fun onTimeChanged(
                startHour: Int,
                startMinute: Int,
                endHour: Int,
                endMinute: Int
            ) {
                updateTimes(startHour, startMinute, endHour, endMinute, amText)
            }

            override fun onEndChanged(
                startHour: Int,
                startMinute: Int,
                endHour: Int,
                endMinute: Int
            ) {
                updateTimes(startHour, startMinute, endHour, endMinute, amText)
            }

            override fun onStartChanged(
                startHour: Int,
                startMinute: Int,
                endHour: Int,
                endMinute: Int
            ) {
                updateTimes(startHour, startMinute, endHour, endMinute, amText)
            }
        })
        startTime.setOnClickListener {
            // Loads the current start into the calendar so the dialog opens at that time.
            calendar[Calendar.HOUR_OF_DAY] = startHour
            calendar[Calendar.MINUTE] = startMinute
            TimeChooseDialog(
                this,
                R.string.stay_up,
                calendar.timeInMillis
            ).setOnTimeSelectedListener { hour, minute, amPm, is12Hour ->
                // Convert a 12-hour pick (amPm: 0 = AM, 1 = PM) to a 24-hour value
                var newHour = hour
                if (is12Hour) {
                    // For example, 12 AM becomes 0, 3 PM becomes 15, and 12 PM stays 12.
                    if (amPm == 0 && hour == 12) {
                        newHour = 0
                    } else if (amPm == 1 && hour != 12) {
                        newHour += 12
                    }
                }
                // Only the fields and the picker change here. The labels and durationMinutes are
                // updated only by updateTimes, through the picker listener.
                startHour = newHour
                startMinute = minute
                picker.setTime(startHour, startMinute, endHour, endMinute)
                picker.refresh()
            }.show()
        }
        endTime.setOnClickListener {
            calendar[Calendar.HOUR_OF_DAY] = endHour
            calendar[Calendar.MINUTE] = endMinute
            TimeChooseDialog(
                this,
                R.string.sleep_in,
                calendar.timeInMillis
            ).setOnTimeSelectedListener { hour, minute, amPm, is12Hour ->
                var newHour = hour
                if (is12Hour) {
                    if (amPm == 0 && hour == 12) {
                        newHour = 0
                    } else if (amPm == 1 && hour != 12) {
                        newHour += 12
                    }
                }
                endHour = newHour
                endMinute = minute
                picker.setTime(startHour, startMinute, endHour, endMinute)
                picker.refresh()
            }.show()
        }
        findViewById<RoundRectLayout>(R.id.start_container).setOnClickListener {
            FirebaseEvent.sendClickPageInfo(
                this,
                "More_About",
                "more_tab_item",
                "more_sleepRegularity_save"
            )
            // Durations under 180 minutes, which is three hours, are refused and nothing is
            // written.
            if (durationMinutes < 180) {
                ToastUtils.showToastRes(this, R.string.stay_up_save_tips, 0)
                return@setOnClickListener
            }
            // The goal is stored in milliseconds, so 465 minutes gives 27,900,000.
            DurGoalTimeDialog.writeTime(
                this,
                "duration_goal",
                durationMinutes * 60 * 1000.toLong()
            )
            // Stores the four values in the shape that onCreate reads back.
            SPUtils.putString(
                "sleep_get_up",
                GsonUtils.gson.toJson(
                    SleepGetUpEntity(
                        startHour,
                        startMinute,
                        endHour,
                        endMinute
                    )
                )
            )
            finish()
        }
        findViewById<TextView>(R.id.title_text)
            .setText(R.string.history_chart_sleep_regularity)
    }
}
