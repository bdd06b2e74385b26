package com.evdavan.aio.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.SectionModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The sessions of the chosen day as start-end times; the one on screen (selectPosition) is marked. */
class RecordDayTimeAdapter(data: MutableList<SectionModel>) :
    BaseQuickAdapter<SectionModel, BaseViewHolder>(R.layout.record_day_time_item, data) {

    private var selectPosition = 0

    fun getSelectPosition(): Int = selectPosition

    fun setSelectPosition(position: Int) {
        selectPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: SectionModel) {
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        holder.setText(
            R.id.time,
            format.format(Date(item.sectionStartDate)) + "-" + format.format(Date(item.sectionEndDate))
        )
        holder.itemView.isSelected = holder.bindingAdapterPosition == selectPosition
    }
}
