package com.evdavan.aio.adapter

import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.gms.ads.nativead.NativeAdView
import com.evdavan.aio.R
import com.evdavan.aio.bean.MusicSong
import com.evdavan.aio.music.MusicPlayerUtils
import com.evdavan.aio.music.entity.MusicType

/**
 * The songs and mixes of a music list in a grid; an ad row (MusicSong.ad) shows its native ad.
 * showTags false (the favourites list) hides the new/free badges.
 */
class MusicListAdapter(data: List<MusicSong>, private val showTags: Boolean = true) :
    BaseMultiItemQuickAdapter<MusicSong, BaseViewHolder>(data.toMutableList()) {

    init {
        addItemType(MusicType.MUSIC.type, R.layout.music_list_item)
        addItemType(MusicType.MIX.type, R.layout.music_list_item)
        addItemType(MusicType.AD.type, R.layout.ad_native_result)
    }

    override fun convert(holder: BaseViewHolder, item: MusicSong) {
        if (item.itemType == MusicType.AD.type) {
            bindAd(holder.itemView as NativeAdView, item)
            return
        }
        Glide.with(context).load(item.cover_url).into(holder.getView(R.id.image))
        holder.setText(R.id.title, item.name)
        holder.setGone(R.id.new_tips, !showTags || !item.new)
        holder.setGone(R.id.free_tips, !showTags || !item.free)
        // The row of the song being played shows the playing mark.
        val current = MusicPlayerUtils.currentSong
        holder.setGone(R.id.play_lottie, !(MusicPlayerUtils.isPlaying && current != null && current.getSign() == item.getSign()))
    }

    private fun bindAd(adView: NativeAdView, item: MusicSong) {
        val ad = item.mNativeAd ?: return
        val headline = adView.findViewById<TextView>(R.id.ad_headline)
        headline.text = ad.headline
        adView.headlineView = headline
        val body = adView.findViewById<TextView>(R.id.ad_body)
        body.text = ad.body
        adView.bodyView = body
        val action = adView.findViewById<TextView>(R.id.ad_call_to_action)
        action.text = ad.callToAction
        adView.callToActionView = action
        adView.setNativeAd(ad)
    }
}
