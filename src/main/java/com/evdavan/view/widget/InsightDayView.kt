/*
 * Shows one day's sleep next to an earlier day's. The constructor inflates insight_sleep_day_view
 * without a parent and caches its child views. bindData then fills them in one pass from minute
 * values. The sign of need picks the tip text and whether the difference and its icon are shown or
 * turned. Both durations also go to the ConcentricSleepProgress as shares of their sum, with the
 * outer ring in color and the inner ring in lastColor.
 */
package com.evdavan.view.widget

import android.app.Activity
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evdavan.aio.R
import util.Util
import java.text.DateFormat
import kotlin.math.abs

/**
 * 日睡眠状态
 */
class InsightDayView(var activity: Activity) {

    /**
     * Inflated with a null parent, so it is attached nowhere until the caller adds it to a
     * container.
     */
    var rootView: ViewGroup

    private val titleView: TextView
    private val durationView: TextView
    private val durationTipsView: TextView
    private val durationIconView: ImageView
    private val currentTimeView: TextView
    private val currentDurationView: TextView
    private val lastTimeView: TextView
    private val lastDurationView: TextView
    private val progressView: ConcentricSleepProgress

    init {
        rootView = activity.layoutInflater.inflate(R.layout.insight_sleep_day_view, null) as ViewGroup
        titleView = rootView.findViewById(R.id.title)
        durationView = rootView.findViewById(R.id.duration)
        durationTipsView = rootView.findViewById(R.id.duration_tips)
        durationIconView = rootView.findViewById(R.id.duration_icon)
        currentTimeView = rootView.findViewById(R.id.current_time)
        currentDurationView = rootView.findViewById(R.id.current_duration)
        lastTimeView = rootView.findViewById(R.id.last_time)
        lastDurationView = rootView.findViewById(R.id.last_duration)
        progressView = rootView.findViewById(R.id.pro)
    }

    /**
     * need, currentDuration and lastDuration are minutes, each multiplied by 1000L * 60 into
     * milliseconds before formatting, so 90 becomes 5 400 000. title is a string resource id.
     * currentTime and lastTime are epoch milliseconds.
     */
    fun bindData(color: Int, lastColor: Int, title: Int, need: Int, currentTime: Long, lastTime: Long, currentDuration: Int, lastDuration: Int) {
        titleView.setText(title)
        durationView.setTextColor(color)
        durationIconView.imageTintList = ColorStateList.valueOf(color)
        if (need > 0) {
            durationTipsView.setText(R.string.insight_sleep_up_title)
            durationView.text = Util.formatDurationNoXhYmin(need * 1000L * 60)
        } else if (need == 0) {
            durationTipsView.setText(R.string.insight_sleep_no_title)
            durationIconView.visibility = View.GONE
            durationView.visibility = View.GONE
        } else {
            durationTipsView.setText(R.string.insight_sleep_down_title)
            durationView.text = Util.formatDurationNoXhYmin(abs(need) * 1000L * 60)
            // A negative need keeps the same icon turned 90 degrees, and the text shows the
            // absolute value, so -45 is formatted as 45 minutes.
            durationIconView.rotation = 90f
        }
        // DateFormat.format(Object) treats the Long as milliseconds since the epoch and uses
        // MEDIUM style in the default locale.
        currentTimeView.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(currentTime)
        lastTimeView.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(lastTime)
        currentTimeView.setCompoundDrawableTintList(ColorStateList.valueOf(color))
        lastTimeView.setCompoundDrawableTintList(ColorStateList.valueOf(lastColor))
        currentDurationView.text = Util.formatDurationNoXhYmin(currentDuration *1000L * 60)
        lastDurationView.text = Util.formatDurationNoXhYmin(lastDuration *1000L * 60)

        progressView.outColor = color
        progressView.internalColor = lastColor
        // Each ring gets its share of the combined time: 420 and 380 minutes give a total of 800
        // and progress values of 0.525 and 0.475.
        val total = (currentDuration + lastDuration) * 1f
        progressView.setProgress(currentDuration / total, lastDuration / total)
    }
}
