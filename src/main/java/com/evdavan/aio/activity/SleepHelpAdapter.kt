/*
 * Binds Discover items into discover_help_item rows. Glide loads item.image as a bitmap,
 * centre-crops it and rounds its corners by 10dp before placing it in the image view, then the
 * row's content text is set.
 */
package com.evdavan.aio.activity

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.adapter.MusicAdapter
import com.evdavan.aio.bean.Discover
import app.common.DensityUtils
import util.glide.RoundedCornersTransform

class SleepHelpAdapter(data: MutableList<Discover>) : BaseQuickAdapter<Discover, BaseViewHolder>(R.layout.discover_help_item, data) {
    override fun convert(holder: BaseViewHolder, item: Discover) {
        // The corner radius is converted from 10dp to pixels with the current context's density on
        // every bind.
        val requestOptions = RequestOptions.bitmapTransform(
            MultiTransformation(
                CenterCrop(), RoundedCornersTransform(
                    DensityUtils.dpToPx(context, 10f)
                )
            )
        )
        Glide.with(context).asBitmap()
            .apply(requestOptions)
            .placeholder(MusicAdapter.rndColor[holder.layoutPosition % 5])
            .load(item.image)
            .into(holder.getView<ImageView>(R.id.image))
        holder.setText(R.id.content, item.content)
    }
}
