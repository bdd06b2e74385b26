package com.evdavan.aio.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.SleepSoundsEntity

/** The sleep sounds to pick from: cover and name of each. */
class SleepSoundsAdapter(data: MutableList<SleepSoundsEntity>) :
    BaseQuickAdapter<SleepSoundsEntity, BaseViewHolder>(R.layout.sleep_sounds_item, data) {

    override fun convert(holder: BaseViewHolder, item: SleepSoundsEntity) {
        holder.setText(R.id.name, item.name)
        Glide.with(context).load(item.image).into(holder.getView<ImageView>(R.id.image))
    }
}
