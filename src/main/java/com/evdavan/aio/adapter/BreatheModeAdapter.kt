package com.evdavan.aio.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.BreatheModeEntity
import com.evdavan.aio.vip.VipStatusStore

/**
 * The breathing mode cards: icon, title, rhythm, description and a start button. Modes 4 and up
 * show a lock while the user is not VIP (the screens redraw the cards when that changes).
 */
class BreatheModeAdapter(data: MutableList<BreatheModeEntity>) :
    BaseQuickAdapter<BreatheModeEntity, BaseViewHolder>(R.layout.breathe_mode_item, data) {

    override fun convert(holder: BaseViewHolder, item: BreatheModeEntity) {
        holder.getView<ImageView>(R.id.icon).setImageResource(item.icon)
        holder.setText(R.id.title, item.title)
        holder.setText(R.id.rhythm, item.rhythm)
        holder.setText(R.id.des, item.description)
        holder.getView<View>(R.id.lock).visibility =
            if (item.mode >= 4 && !VipStatusStore.isVipBypassed()) View.VISIBLE else View.GONE
    }
}
