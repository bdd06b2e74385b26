/*
 * Binds each VipTestItem into the vip_pay_test_item layout, showing only its title; the item's
 * clazz field is not read here.
 */
package com.evdavan.aio.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R

class VipTestAdapter(data: MutableList<VipTestItem>) :
    BaseQuickAdapter<VipTestItem, BaseViewHolder>(R.layout.vip_pay_test_item, data) {
    override fun convert(holder: BaseViewHolder, item: VipTestItem) {
        holder.setText(R.id.title, item.title)
    }
}
