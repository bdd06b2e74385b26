package com.evdavan.aio.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.ManageAudioEntity
import util.DateUtils
import util.Util

/**
 * The favourite noise clips: recording time and length, and a red dot until the clip is first
 * opened.
 */
class FavoriteNoiseAdapter(data: MutableList<ManageAudioEntity.AudioEntity>) :
    BaseQuickAdapter<ManageAudioEntity.AudioEntity, BaseViewHolder>(R.layout.favorite_noise_item, data) {

    override fun convert(holder: BaseViewHolder, item: ManageAudioEntity.AudioEntity) {
        holder.setText(R.id.date_text, DateUtils.buildHourFormatText(item.createDate))
        holder.setText(R.id.dur_text, Util.formatDuration(item.totalDur))
        holder.setGone(R.id.reddot_container, item.isClicked)
    }
}
