package com.evdavan.aio.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.SleepRitualEntity
import com.evdavan.aio.vip.VipStatusStore

/**
 * The grid of SleepRitualSettingActivity: built-in rituals, custom ones and the add cell last.
 * A selected ritual (selectPos != -1) is marked; the tips icon shows on the breathing rituals,
 * which have a description, and the delete icon on custom rituals. The add cell carries the VIP
 * mark while the user is not VIP.
 */
class SleepRitualSettingAdapter(data: MutableList<SleepRitualEntity>) :
    BaseQuickAdapter<SleepRitualEntity, BaseViewHolder>(R.layout.sleep_ritual_setting_item, data) {

    override fun convert(holder: BaseViewHolder, item: SleepRitualEntity) {
        if (item.add) {
            holder.setImageResource(R.id.icon, R.mipmap.ritual_custom_icon)
            holder.setText(R.id.title, R.string.sleep_ritual_add)
            holder.setGone(R.id.tips, true)
            holder.setGone(R.id.close, true)
            holder.setGone(R.id.select, true)
            holder.setGone(R.id.vip, VipStatusStore.isVipBypassed())
            return
        }
        val custom = item.title < 0
        holder.setImageResource(R.id.icon, if (item.icon > 0) item.icon else item.iconResId)
        holder.setText(R.id.title, if (custom) item.name else context.getString(item.title))
        holder.setGone(R.id.tips, item.type !in 7..10)
        holder.setGone(R.id.close, !custom)
        holder.setGone(R.id.select, item.selectPos == -1)
        holder.setGone(R.id.vip, true)
    }
}
