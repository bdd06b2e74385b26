/*
 * Binds music entries into cards of the home screen's horizontal grid. Each card is sized from the
 * screen width and loads a rounded, center-cropped cover. A playing animation appears only on the
 * entry matching the song the player reports as playing. Each card also shows new, free and
 * duration labels.
 */
package com.evdavan.view.widget.sleepstyle

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.adapter.MusicAdapter
import com.evdavan.aio.bean.MusicSong
import com.evdavan.aio.music.MusicPlayerUtils
import com.evdavan.view.widget.SquareImageView
import util.Util
import app.common.DensityUtils

class HomeMusicGridStyleAdapter(data: MutableList<MusicSong>) : BaseQuickAdapter<MusicSong, BaseViewHolder>(
    R.layout.home_music_grid_item, data) {

    override fun convert(holder: BaseViewHolder, item: MusicSong) {
        // Card width is the screen width less 55 dp, e.g. 1080 px at density 3 gives 1080 - 165 =
        // 915 px.
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        layoutParams.width = context.resources.displayMetrics.widthPixels - DensityUtils.dpToPx(context, 55f)
        holder.itemView.layoutParams = layoutParams

        val imageView = holder.getView<SquareImageView>(R.id.image)
        // The placeholder cycles by position modulo 5, so rndColor needs at least five entries;
        // position 7 uses index 2.
        val defaultRes = MusicAdapter.rndColor[holder.layoutPosition % 5]
        Glide.with(context).load(item.cover_url).placeholder(defaultRes).apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(DensityUtils.dpToPx(context, 10f)))))
            .into(imageView)

        holder.setText(R.id.title, item.name)
        // Hidden first because holders are recycled; otherwise a reused view could keep another
        // row's playing animation.
        holder.setGone(R.id.play_lottie, true)
        if (MusicPlayerUtils.isServiceBound && MusicPlayerUtils.isPlaying) {
            MusicPlayerUtils.currentSong?.let {
                // When the current song carries an album sign, the card whose sign equals that
                // album sign shows the animation instead of the one matching the song's own sign.
                val albumSignId = (it as? MusicSong)?.albumSignId
                if (TextUtils.isEmpty(albumSignId)) {
                    holder.setGone(R.id.play_lottie, it.getSign() != item.getSign())
                } else {
                    holder.setGone(R.id.play_lottie, albumSignId != item.getSign())
                }
            }
        }

        holder.setGone(R.id.new_tips, !item.new)
        holder.setGone(R.id.free_tips, !item.free)

        holder.setImageResource(R.id.icon_type, R.mipmap.music_list_time_icon)
        holder.setText(
            R.id.type_content, Util.formatDurationXminYs2(
                context, item.duration.toInt()
            )
        )
    }
}
