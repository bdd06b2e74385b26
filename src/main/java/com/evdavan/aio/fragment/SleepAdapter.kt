package com.evdavan.aio.fragment

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.adapter.MusicAdapter
import com.evdavan.aio.bean.Discover

/** The articles of one Discover card (SleepCardHolder): picture, title and a lock on premium ones. */
class SleepAdapter(data: MutableList<Discover>) :
    BaseQuickAdapter<Discover, BaseViewHolder>(R.layout.discover_sleep_item, data) {
    override fun convert(holder: BaseViewHolder, item: Discover) {
        Glide.with(context).asBitmap()
            .placeholder(MusicAdapter.rndColor[holder.layoutPosition % 5])
            .load(item.image)
            .into(holder.getView<ImageView>(R.id.image))
        holder.setText(R.id.title, item.title)
        holder.setGone(R.id.vip_icon, !item.isPremium)
    }
}
