/*
 * Binds each SleepDiaryEntity to a sleep_diary_item row: the day of month with a weekday
 * abbreviation, the note, and either formatted sleep and get-up times with a progress bar, or
 * blanks. One Calendar and one HH:mm formatter are reused for every bind. showTimes lets the owner
 * hide the times and progress on all rows.
 */
package com.evdavan.aio.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.SleepDiaryEntity
import com.evdavan.view.widget.TableSleepView
import java.text.SimpleDateFormat
import java.util.Calendar

class SleepDiaryAdapter(data: MutableList<SleepDiaryEntity>) :
    BaseQuickAdapter<SleepDiaryEntity, BaseViewHolder>(R.layout.sleep_diary_item, data) {
    private val calendar = Calendar.getInstance()
    private val dateFormat = SimpleDateFormat("HH:mm")

    /**
     * Sun Mon Tue Wed Thu Fri Sat
     */
    private val strings = arrayOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")
    var showTimes = true

    override fun convert(holder: BaseViewHolder, item: SleepDiaryEntity) {
        calendar.setTimeInMillis(item.date)
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so pos - 1 indexes strings; a Wednesday gives 4,
        // shown as "Wed".
        val pos: Int = calendar.get(Calendar.DAY_OF_WEEK)
        holder.setText(
            R.id.pos,
            calendar[Calendar.DATE].toString() + " " + strings[pos - 1]
        )
            .setText(R.id.note, item.note)

        val tableSleepView: TableSleepView = holder.getView(R.id.sleep_table)
        // A zero sleep or get-up timestamp, or showTimes off, clears both time labels and empties
        // the bar.
        if (item.sleepIn == 0L || item.getUp == 0L || !showTimes) {
            holder.setText(R.id.startTime, "")
                .setText(R.id.endTime, "")
            tableSleepView.setProgress(0f)
        } else {
            holder.setText(R.id.startTime, dateFormat.format(item.sleepIn))
                .setText(R.id.endTime, dateFormat.format(item.getUp))

            // 12 is treated as full scale, so a duration of 6 gives progress 50f and 12 gives
            // 100f.
            tableSleepView.setProgress((item.duration / 12.toFloat()) * 100)
        }
    }
}
