package com.evdavan.aio.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.GiftHistoryEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The codes redeemed: when, and how many each granted. */
class GiftCodeHistoryAdapter(data: MutableList<GiftHistoryEntity>) :
    BaseQuickAdapter<GiftHistoryEntity, BaseViewHolder>(R.layout.gift_code_history_item, data) {

    override fun convert(holder: BaseViewHolder, item: GiftHistoryEntity) {
        holder.setText(R.id.time, if (item.use_time > 0) SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(item.use_time)) else "")
        holder.setText(R.id.count, "x" + item.count)
    }
}
