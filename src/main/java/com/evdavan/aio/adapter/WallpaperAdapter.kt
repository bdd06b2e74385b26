/*
 * Binds each wallpaper cell by setting its name, loading its image through Glide with a center
 * crop and a blur, and setting the image's selected state from the item's selected flag.
 */
package com.evdavan.aio.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.Wallpaper
import app.common.DensityUtils
import util.glide.BlurTransformation

class WallpaperAdapter(data: MutableList<Wallpaper>) : BaseQuickAdapter<Wallpaper, BaseViewHolder>(R.layout.wallpaper_item, data) {

    override fun convert(holder: BaseViewHolder, item: Wallpaper) {
        holder.setText(R.id.name, item.name)
        val imageView = holder.getView<ImageView>(R.id.image)

        // The crop runs before the blur, and the blur radius is 10 dp converted to pixels for the
        // current screen.
        val m = MultiTransformation(CenterCrop(), BlurTransformation(DensityUtils.dpToPx(context, 10f)))
        val requestOptions = RequestOptions.bitmapTransform(m)

        Glide.with(context)
            .load(item.image)
            .placeholder(R.mipmap.home_top_bg)
            .apply(requestOptions)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .dontAnimate()
            .into(holder.getView<ImageView>(R.id.image))

        // This flag is set by WallpaperActivity.findSelectedPosition, so each rebind after a tap
        // shows the new choice.
        imageView.isSelected = item.selected
    }
}
