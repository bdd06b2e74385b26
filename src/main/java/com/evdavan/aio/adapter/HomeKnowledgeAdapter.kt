package com.evdavan.aio.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.HomeEntity

/**
 * The horizontal knowledge row of HomeFragment (entries of location 3): cover and title.
 */
class HomeKnowledgeAdapter(data: List<HomeEntity>) :
    BaseQuickAdapter<HomeEntity, BaseViewHolder>(R.layout.home_knowledge_item, data.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: HomeEntity) {
        holder.setText(R.id.title, item.title)
        Glide.with(context).load(item.cover).into(holder.getView<ImageView>(R.id.image))
    }
}
