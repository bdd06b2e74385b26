package com.evdavan.aio.fragment

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.Discover
import com.evdavan.aio.vip.VipStatusStore

/** The Discover tab's dream entries: picture, title and, for premium ones a non-VIP user cannot open, the lock. */
class DreamAdapter(data: MutableList<Discover>) :
    BaseQuickAdapter<Discover, BaseViewHolder>(R.layout.discover_sleep_item, data) {
    override fun convert(holder: BaseViewHolder, item: Discover) {
        Glide.with(context).load(item.imageUrl).into(holder.getView<ImageView>(R.id.image))
        holder.setText(R.id.title, item.title)
        holder.setGone(R.id.vip_icon, !item.isPremium || VipStatusStore.isVipBypassed())
    }
}
