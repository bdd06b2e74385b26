package com.evdavan.aio.adapter

import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.SeekBar
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.MixPlayerEntity

/**
 * The players of the running mix in the mix panel: icon, name, a volume bar (0..100 for the
 * player's 0..1 volume) and the delete view, whose clicks the screens handle as child clicks.
 */
class MixSettingAdapter(data: MutableList<MixPlayerEntity>) :
    BaseQuickAdapter<MixPlayerEntity, BaseViewHolder>(R.layout.mix_setting_item, data) {

    override fun convert(holder: BaseViewHolder, item: MixPlayerEntity) {
        holder.setText(R.id.name, item.name)
        val icon = holder.getView<ImageView>(R.id.icon)
        icon.backgroundTintList = ColorStateList.valueOf(item.color)
        Glide.with(context).load(item.icon).circleCrop().into(icon)
        val volume = holder.getView<SeekBar>(R.id.volume)
        volume.setOnSeekBarChangeListener(null)
        volume.progress = (item.volume * 100).toInt()
        volume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                item.volume = progress / 100f
                try {
                    item.player.setVolume(item.volume, item.volume)
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }
}
