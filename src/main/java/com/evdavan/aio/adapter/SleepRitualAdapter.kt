package com.evdavan.aio.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.SleepRitualEntity

/**
 * The chosen bedtime rituals of SleepRitualActivity, one row each: icon, name, duration in
 * minutes (time_layout opens the minute picker) and the sort handle that drags the row.
 */
class SleepRitualAdapter(data: List<SleepRitualEntity>) :
    BaseQuickAdapter<SleepRitualEntity, BaseViewHolder>(
        R.layout.sleep_ritual_item,
        @Suppress("UNCHECKED_CAST") (data as MutableList<SleepRitualEntity>)
    ), DraggableModule {

    override fun convert(holder: BaseViewHolder, item: SleepRitualEntity) {
        // A negative title marks a custom ritual, which shows its own name.
        holder.setImageResource(R.id.icon, item.iconResId)
        holder.setText(R.id.title, if (item.title < 0) item.name else context.getString(item.nameResId))
        holder.setText(R.id.time, context.getString(R.string.ritual_minutes, item.time))
    }
}
