package com.evdavan.aio.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import com.evdavan.aio.R
import com.evdavan.aio.bean.TrendEntity
import com.evdavan.aio.viewmodel.TrendWeekViewModel
import com.evdavan.aio.vip.VipStatusStore
import java.text.DateFormat
import java.util.Calendar
import util.DateUtils
import util.StringUtil
import util.TrendSimulationUtils

/**
 * Month view of the trend screen. Reuses the chart and navigation of
 * [TrendWeekFragment] and steps through the calendar one month at a time.
 */
class TrendMonthFragment : TrendWeekFragment() {

    /**
     * Lower bound for month navigation. Replaced by the last sync time once the view model reports
     * it.
     */
    private var selectedMillis: Long = System.currentTimeMillis()

    override fun updateWeekView() {
        val dateViewModel = ViewModelProvider(this)[TrendWeekViewModel::class.java]
        // On the first day of a month, step back one day so the previous month is shown. The flag
        // makes sure this happens only once. onTrendEntityChanged steps forward again if that
        // month turns out empty.
        if (calendar[Calendar.DAY_OF_MONTH] == 1 && !previousWeekShifted) {
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            this.nextButton.visibility = View.VISIBLE
            previousWeekShifted = true
        }
        // Always anchor to the first of the month, because loadMonthTrend receives this instant.
        calendar[Calendar.DAY_OF_MONTH] = 1
        timeView.text = DateUtils.DATE_FORMAT_YM.format(calendar.timeInMillis)
        // Without bypass, simulated month data is shown and nothing is observed.
        if (!VipStatusStore.isVipBypassed()) {
            initData(TrendSimulationUtils.month(), 1)
        } else {
            // Each sync-time change moves the lower navigation bound and refreshes the buttons.
            dateViewModel.lastSyncTime.observe(this, MonthFunctionObserver { result: Any? ->
                onSelectedTimeChanged(this@TrendMonthFragment, result as Long)
            })
            dateViewModel.loadMonthTrend(calendar.timeInMillis, requireContext())
                .observe(this, MonthFunctionObserver { result: Any? ->
                    onTrendEntityChanged(this@TrendMonthFragment, result as TrendEntity)
                })
        }
    }

    override fun refreshWeek() {
        this.timeView.text = DateUtils.DATE_FORMAT_YM.format(calendar.timeInMillis)
        // The result comes back through the observer registered in updateWeekView, which also clears
        // navigating.
        model.loadMonthTrend(calendar.timeInMillis, requireContext())
        // Next is hidden on the current month. The button container shows only there.
        if (isCurrentMonth(calendar)) {
            this.nextButton.visibility = View.INVISIBLE
            buttonContainer.visibility = View.VISIBLE
        } else {
            this.nextButton.visibility = View.VISIBLE
            buttonContainer.visibility = View.GONE
        }
        // Previous is hidden once the selected month, or an earlier year, is reached.
        if (isNotAfterSelectedMonth(calendar)) {
            this.previousButton.visibility = View.INVISIBLE
        } else {
            this.previousButton.visibility = View.VISIBLE
        }
    }

    override fun showNextWeek() {
        // Ignore taps until onTrendEntityChanged clears the flag for the pending load.
        if (this.navigating) return
        this.navigating = true
        calendar.add(Calendar.MONTH, 1)
        // Reset to day 1 after the month add. For example, Jan 31 plus one month clamps to Feb 28
        // or 29, and this moves it to Feb 1.
        calendar[Calendar.DAY_OF_MONTH] = 1
        refreshWeek()
    }

    override fun showPreviousWeek() {
        if (this.navigating) return
        this.navigating = true
        calendar.add(Calendar.MONTH, -1)
        calendar[Calendar.DAY_OF_MONTH] = 1
        refreshWeek()
    }

    private fun isCurrentMonth(cal: Calendar): Boolean {
        val now = Calendar.getInstance()
        // Only year and month are compared, using the default time zone.
        return cal[Calendar.YEAR] == now[Calendar.YEAR] && cal[Calendar.MONTH] == now[Calendar.MONTH]
    }

    // True when the given month is the selected month or lies in an earlier year.
    private fun isNotAfterSelectedMonth(cal: Calendar): Boolean {
        // Same comparison against the selected month rather than now.
        val selected = Calendar.getInstance().also { it.timeInMillis = selectedMillis }
        return (cal[Calendar.YEAR] == selected[Calendar.YEAR] &&
            cal[Calendar.MONTH] == selected[Calendar.MONTH]) ||
            cal[Calendar.YEAR] < selected[Calendar.YEAR]
    }

    override fun onMinMaxDayChanged(maxDay: Int, minDay: Int, month: Int) {
        findViewById<View>(R.id.chart_diff)
            .findViewById<LinearLayoutCompat>(R.id.diff_layout).visibility = View.VISIBLE
        // The year and the other fields come from the current date; only the month and day are
        // overwritten.
        val cal = Calendar.getInstance()
        cal.set(Calendar.MONTH, month)
        // A zero day hides the line.
        if (maxDay != 0) {
            // The day is stored one below the day of month. For example, 4 gives the 5th.
            cal.set(Calendar.DAY_OF_MONTH, maxDay + 1)
            val maxDate = DateFormat.getDateInstance(DateFormat.LONG).format(cal.timeInMillis)
            val content = StringUtil.buildColorSpan(
                String.format(getString(R.string.history_chart_diff_max), maxDate),
                Color.parseColor("#2EE5BC"), maxDate,
            )
            findViewById<View>(R.id.chart_diff)
                .findViewById<TextView>(R.id.max_content).visibility = View.VISIBLE
            findViewById<View>(R.id.chart_diff)
                .findViewById<TextView>(R.id.max_content).text = content
        } else {
            findViewById<View>(R.id.chart_diff)
                .findViewById<TextView>(R.id.max_content).visibility = View.GONE
        }
        // Same handling as the maximum, reusing cal with only the day changed.
        if (minDay != 0) {
            cal.set(Calendar.DAY_OF_MONTH, minDay + 1)
            val minDate = DateFormat.getDateInstance(DateFormat.LONG).format(cal.timeInMillis)
            val content = StringUtil.buildColorSpan(
                String.format(getString(R.string.history_chart_diff_min), minDate),
                Color.parseColor("#2EE5BC"), minDate,
            )
            findViewById<View>(R.id.chart_diff)
                .findViewById<TextView>(R.id.min_content).visibility = View.VISIBLE
            findViewById<View>(R.id.chart_diff)
                .findViewById<TextView>(R.id.min_content).text = content
        } else {
            findViewById<View>(R.id.chart_diff)
                .findViewById<TextView>(R.id.min_content).visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun onTrendEntityChanged(fragment: TrendMonthFragment, weekEntity: TrendEntity) {
            // Empty month: undo the first-of-month step back, then show the empty layout titled
            // with the current month.
            if (weekEntity.empty) {
                if (fragment.previousWeekShifted) {
                    fragment.showNextWeek()
                }
                fragment.previousWeekShifted = false
                fragment.emptyLayout.visibility = View.VISIBLE
                fragment.historyLayout.visibility = View.GONE
                fragment.timeView.text = DateUtils.DATE_FORMAT_YM.format(System.currentTimeMillis())
            } else {
                fragment.initData(weekEntity, 1)
            }
            // Without bypass, simulated data replaces whatever was just shown.
            if (!VipStatusStore.isVipBypassed()) {
                fragment.initData(TrendSimulationUtils.month(), 1)
            }
            // Re-enables previous and next navigation after the load has been handled.
            fragment.navigating = false
        }

        @JvmStatic
        private fun onSelectedTimeChanged(fragment: TrendMonthFragment, lastSyncTime: Long) {
            // Updates the lower navigation bound before the buttons are recomputed.
            fragment.selectedMillis = lastSyncTime
            fragment.refreshWeek()
        }
    }
}
