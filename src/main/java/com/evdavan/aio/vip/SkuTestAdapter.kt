/*
 * Binds each SkuItem into the sku_test_item layout: type fills the title view, and sku, planId and
 * price fill their own views.
 */
package com.evdavan.aio.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R

class SkuTestAdapter(data: MutableList<SkuItem>) :
    BaseQuickAdapter<SkuItem, BaseViewHolder>(R.layout.sku_test_item, data) {
    override fun convert(holder: BaseViewHolder, item: SkuItem) {
        holder.setText(R.id.title, item.type)
            .setText(R.id.sku, item.sku)
            .setText(R.id.planid, item.planId)
            .setText(R.id.price, item.price)
            .setImageResource(R.id.check, if (item.selected) R.mipmap.micro_state_no else R.mipmap.micro_state_off)
    }
}
