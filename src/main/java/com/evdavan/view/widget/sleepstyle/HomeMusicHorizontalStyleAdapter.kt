/*
 * Binds music entries into half-screen-width cards for a horizontal home list. Unlike the grid
 * adapter, it pads cards by even or odd position. It tells albums from tracks by whether a file
 * URL is present, labelling albums with a day count and tracks with a formatted time. Cover
 * loading and the playing animation follow the grid's rules: a rounded center-crop cover with a
 * position-cycled placeholder, and the animation only on the entry matching the current song or
 * its album.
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

class HomeMusicHorizontalStyleAdapter(data: MutableList<MusicSong>) : BaseQuickAdapter<MusicSong, BaseViewHolder>(
    R.layout.home_music_horizontal_item, data) {

    override fun convert(holder: BaseViewHolder, item: MusicSong) {
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // Each card takes half the screen width, e.g. 540 px on a 1080 px screen, and the padding
        // below sits inside that width.
        layoutParams.width = context.resources.displayMetrics.widthPixels / 2

        // Even positions get 16 dp left and 8 dp right, odd ones 8 dp left and 16 dp right, so two
        // neighbouring cards are 16 dp apart and the outer edges keep 16 dp.
        if (holder.layoutPosition % 2 == 0) {
            holder.itemView.setPadding(DensityUtils.dpToPx(context, 16f), 0, DensityUtils.dpToPx(context, 8f), 0)
        } else {
            holder.itemView.setPadding(DensityUtils.dpToPx(context, 8f), 0, DensityUtils.dpToPx(context, 16f), 0)
        }
        holder.itemView.layoutParams = layoutParams

        val imageView = holder.getView<SquareImageView>(R.id.image)
        // Needs at least five placeholder entries; position 6 uses index 1.
        val defaultRes = MusicAdapter.rndColor[holder.layoutPosition % 5]
        Glide.with(context).load(item.cover_url).placeholder(defaultRes).apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(DensityUtils.dpToPx(context, 10f)))))
            .into(imageView)

        holder.setText(R.id.title, item.name)
        holder.setGone(R.id.play_lottie, true)
        holder.setGone(R.id.type_tips, true)
        holder.setGone(R.id.new_tips, !item.new)
        holder.setGone(R.id.free_tips, !item.free)

        holder.setGone(R.id.play_lottie, true)
        if (MusicPlayerUtils.isServiceBound && MusicPlayerUtils.isPlaying) {
            MusicPlayerUtils.currentSong?.let {
                // An album sign on the current song makes the card matching that album sign show
                // the animation.
                val albumSignId = (it as? MusicSong)?.albumSignId
                if (TextUtils.isEmpty(albumSignId)) {
                    holder.setGone(R.id.play_lottie, it.getSign() != item.getSign())
                } else {
                    holder.setGone(R.id.play_lottie, albumSignId != item.getSign())
                }
            }
        }

        holder.setGone(R.id.type_tips, true)
        // Entries without a file are albums
        if (TextUtils.isEmpty(item.file_url)) {
            holder.setGone(R.id.album_tips, false)
            holder.setImageResource(R.id.icon_type, R.mipmap.music_list_day_icon)
            // For albums the duration holds a day count, shown as e.g. 7 followed by the day
            // string.
            holder.setText(
                R.id.type_content, item.duration.toString() + context.getString(R.string.day)
            )
        } else {
            holder.setGone(R.id.album_tips, true)
            holder.setImageResource(R.id.icon_type, R.mipmap.music_list_time_icon)
            // Tracks show their duration truncated to Int and formatted as a time.
            holder.setText(
                R.id.type_content, Util.formatDurationXminYs2(
                    context, item.duration.toInt()
                )
            )
        }
    }
}
