package com.evdavan.aio.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.music.MusicPlayerUtils
import com.evdavan.aio.music.entity.SongInfo

/** The player's playlist: each song's name, the one playing marked. */
class PlayListDialogAdapter(data: MutableList<SongInfo>) :
    BaseQuickAdapter<SongInfo, BaseViewHolder>(R.layout.playlist_dialog_item, data) {

    override fun convert(holder: BaseViewHolder, item: SongInfo) {
        holder.setText(R.id.name, item.songName())
        holder.itemView.isSelected = MusicPlayerUtils.currentSong?.getSign() == item.getSign()
    }
}
