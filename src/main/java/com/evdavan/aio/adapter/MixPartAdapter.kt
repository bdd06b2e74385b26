package com.evdavan.aio.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.MixPartEntity
import com.evdavan.aio.vip.VipStatusStore

/**
 * The mix screen's grid of sounds: icon, name, a VIP mark on pro sounds for users without VIP, a
 * spinner while the sound's file downloads and a ring in the sound's colour while it is in the mix.
 */
class MixPartAdapter(data: MutableList<MixPartEntity>) :
    BaseQuickAdapter<MixPartEntity, BaseViewHolder>(R.layout.mix_part_item, data) {

    /** Gives the sound one of the mix colours, picked at random, for its ring and its mix panel entry. */
    fun randomizeColor(item: MixPartEntity) {
        item.color = COLORS.random()
    }

    override fun convert(holder: BaseViewHolder, item: MixPartEntity) {
        Glide.with(context).load(item.icon).into(holder.getView<ImageView>(R.id.icon))
        holder.setText(R.id.name, item.name)
        holder.setGone(R.id.vip_mark, !item.isVip || VipStatusStore.isVipBypassed())
        holder.setGone(R.id.download_progress, !item.isDownloading)
        val ring = holder.getView<View>(R.id.select_ring)
        ring.setBackgroundColor(item.color)
        ring.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        private val COLORS = intArrayOf(
            Color.parseColor("#FF6C8CFF"), Color.parseColor("#FFFF8A65"), Color.parseColor("#FF4DD0A1"),
            Color.parseColor("#FFFFD54F"), Color.parseColor("#FFBA68C8"), Color.parseColor("#FF4FC3F7")
        )
    }
}
