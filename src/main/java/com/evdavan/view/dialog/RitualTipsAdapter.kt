/*
 * Binds each TitledPosition to a ritual_tips_item row: titleRes fills desc_text, and index is
 * passed to the image view as a resource id.
 */
package com.evdavan.view.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R

class RitualTipsAdapter(data: MutableList<TitledPosition>) :
    BaseQuickAdapter<TitledPosition, BaseViewHolder>(R.layout.ritual_tips_item, data) {
    override fun convert(holder: BaseViewHolder, item: TitledPosition) {

        holder.setText(R.id.desc_text, item.titleRes)

        holder.setImageResource(R.id.image, item.index)
    }
}
