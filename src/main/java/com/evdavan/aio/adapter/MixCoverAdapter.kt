package com.evdavan.aio.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R

/** The covers a saved mix can take; the selected one is marked. */
class MixCoverAdapter(data: MutableList<MixCoverItem>) :
    BaseQuickAdapter<MixCoverItem, BaseViewHolder>(R.layout.mix_cover_item, data) {

    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: MixCoverItem) {
        holder.setImageResource(R.id.image, item.cover)
        holder.itemView.isSelected = holder.bindingAdapterPosition == selectedPosition
    }
}
