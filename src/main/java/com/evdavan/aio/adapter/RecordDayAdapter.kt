/*
 * Fills one list row per sleep section with its time range, a stage bar, the section's length,
 * snoring and dream talk clip counts, and the time spent in each stage. The base adapter calls
 * convert for each visible row with that row's item.
 */
package com.evdavan.aio.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.SectionModel
import com.evdavan.view.widget.SleepStateReportView
import util.DateUtils
import util.DurationFormatter

class RecordDayAdapter(data: MutableList<SectionModel>) : BaseQuickAdapter<SectionModel, BaseViewHolder>(R.layout.record_day_item, data){
    override fun convert(holder: BaseViewHolder,item: SectionModel) {
        holder.setText(R.id.time, DateUtils.buildHourFormatText(item.sectionStartDate) +" - "+DateUtils.buildHourFormatText(item.sectionEndDate))
        val progress = holder.getView<SleepStateReportView>(R.id.progress);
        val deep = item.deepCount
        val light = item.lightCount
        val rem = item.remCount
        val awake = item.awakeCount
        // The bar's total also counts emptyCount, so time with no stage scales the bar down, e.g.
        // light 60, deep 30, rem 20, awake 10, empty 5 gives 125.
        progress.setData(light, deep, rem, awake, (deep + light + rem + awake + item.emptyCount).toFloat())
        holder.setText(R.id.count_duration, DurationFormatter.format(item.sectionEndDate - item.sectionStartDate))
        // Both clip texts are reset to zero first so a recycled row keeps no old counts when
        // noiseType is null or empty.
        holder.setText(R.id.snoring,context.getString(R.string.record_clips).format(0))
        holder.setText(R.id.dream_talk,context.getString(R.string.record_clips).format(0))
        // noiseType holds the snoring clip count first, then the dream talk clip count
        item.noiseType?.let {
            if(it.isNotEmpty()){
                holder.setText(R.id.snoring,context.getString(R.string.record_clips).format(it[0]))
                // getOrNull falls back to 0 when only the snoring count is present.
                holder.setText(R.id.dream_talk,context.getString(R.string.record_clips).format(it.getOrNull(1) ?: 0))
            }
        }
        // Each stage count is taken as minutes and multiplied by 60000 for milliseconds, e.g. 45
        // gives 2,700,000.
        holder.setText(R.id.awake_duration, DurationFormatter.format(awake * 60000L))
            .setText(R.id.light_duration, DurationFormatter.format(light * 60000L))
            .setText(R.id.deep_duration, DurationFormatter.format(deep * 60000L))
            .setText(R.id.rem_duration, DurationFormatter.format(rem * 60000L))
    }
}
