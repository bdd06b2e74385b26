/*
 * BaseQuickAdapter that binds each SleepDiaryEntity to one row, showing the day and weekday, the
 * note, the duration, and a TableSleep2View chart. One Calendar is reused for every bind, so
 * binding must stay on a single thread.
 */
package com.evdavan.aio.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.SleepDiaryEntity
import com.evdavan.view.widget.TableSleep2View
import java.util.Calendar
import java.util.Locale

class SleepDiary2Adapter(data: List<SleepDiaryEntity>) :
    BaseQuickAdapter<SleepDiaryEntity, BaseViewHolder>(R.layout.sleep_diary2_item, data.toMutableList()) {
    private val calendar = Calendar.getInstance()
    private val weekDays = arrayOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")

    override fun convert(holder: BaseViewHolder, item: SleepDiaryEntity) {
        calendar.timeInMillis = item.date
        val weekday = calendar.get(Calendar.DAY_OF_WEEK)
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the array
        // index, e.g. Monday = 2 gives "Mon".
        holder.setText(R.id.pos, "${calendar.get(Calendar.DAY_OF_MONTH)} ${weekDays[weekday - 1]}")
            .setText(R.id.note, item.note)
        // A zero duration shows an empty cell instead of "0.0".
        if (item.duration == 0f) {
            holder.setText(R.id.duration, "")
        } else {
            // Locale.US keeps a dot as the decimal mark with one decimal place, e.g. 7.46 gives
            // "7.5".
            holder.setText(
                R.id.duration,
                String.format(Locale.US, "%.1f", item.duration)
            )
        }

        val sleepTable = holder.getView<TableSleep2View>(R.id.sleep_table)
        sleepTable.setData(item.sleepIn, item.getUp, item.duration)
    }
}
