package com.evdavan.aio.adapter

import android.graphics.Color
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.MixPartEntity

/**
 * The sounds that can join a mix: icon, name, download progress, and a ring in the part's colour
 * while it is selected.
 */
class MusicMixAdapter(data: List<MixPartEntity>) :
    BaseQuickAdapter<MixPartEntity, BaseViewHolder>(R.layout.music_mix_item, data.toMutableList()) {

    /** Gives the part one of the mix colours, picked at random, for its ring and its mix-bar entry. */
    fun assignRandomColor(part: MixPartEntity) {
        part.color = COLORS.random()
    }

    override fun convert(holder: BaseViewHolder, item: MixPartEntity) {
        Glide.with(context).load(item.icon).into(holder.getView(R.id.image))
        holder.setText(R.id.name, item.name)
        holder.setGone(R.id.new_tips, !item.isNew)
        holder.setGone(R.id.free_tips, !item.isFree)
        // The ring shows only while the part is in the mix.
        holder.setGone(R.id.select_ring, !item.isSelected)
        holder.getView<android.view.View>(R.id.select_ring).setBackgroundColor(item.color)
        // progress runs from 0 to 1; the bar shows while a download runs.
        val bar = holder.getView<ProgressBar>(R.id.progress_bar)
        bar.progress = (item.progress * 100).toInt()
        holder.setGone(R.id.progress_bar, !item.isDownloading)
    }

    companion object {
        private val COLORS = intArrayOf(
            Color.parseColor("#FF6C8CFF"), Color.parseColor("#FFFF8A65"), Color.parseColor("#FF4DD0A1"),
            Color.parseColor("#FFFFD54F"), Color.parseColor("#FFBA68C8"), Color.parseColor("#FF4FC3F7")
        )
    }
}
