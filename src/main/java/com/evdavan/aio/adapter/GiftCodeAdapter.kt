package com.evdavan.aio.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.GiftCodeEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The gift codes the user holds: the code, how many it grants, until when, and a copy button. */
class GiftCodeAdapter(data: MutableList<GiftCodeEntity>) :
    BaseQuickAdapter<GiftCodeEntity, BaseViewHolder>(R.layout.gift_code_item, data) {

    override fun convert(holder: BaseViewHolder, item: GiftCodeEntity) {
        holder.setText(R.id.code, item.code)
        holder.setText(R.id.count, "x" + item.count)
        // A validity of 0 means the code does not expire.
        holder.setText(
            R.id.validity,
            if (item.validity_period > 0) SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(item.validity_period)) else ""
        )
    }
}
