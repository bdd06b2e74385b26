package com.evdavan.aio.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R

/** The clip retention choices of the clean-up page; the chosen one (selectedPosition, -1 for none) is checked. */
class DeleteSoundSettingAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.delete_sound_setting_item, data) {

    var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.title, item)
        holder.setVisible(R.id.check, holder.bindingAdapterPosition == selectedPosition)
    }
}
