package com.evdavan.aio.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.HomeEntity

/**
 * The home action list of HomeFragment: one card per entry with its cover, title and subtitle.
 */
class HomeAdapter(data: List<HomeEntity>) :
    BaseQuickAdapter<HomeEntity, BaseViewHolder>(R.layout.home_item, data.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: HomeEntity) {
        holder.setText(R.id.title, item.title)
        holder.setText(R.id.sub_title, item.sub_title)
        Glide.with(context).load(item.cover).into(holder.getView<ImageView>(R.id.image))
    }
}
