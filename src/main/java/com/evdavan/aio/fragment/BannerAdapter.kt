/*
 * Binds each Discover entry to a banner card in a RecyclerView. For each item it sizes the card
 * from the screen width, sets the title and buy-button text, colors and visibility, and loads the
 * image with Glide. Glide center-crops the image and then rounds its corners by 18dp.
 */
package com.evdavan.aio.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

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

/**
 * The given list is the adapter's data. Each entry is inflated with the discover_banner_item
 * layout.
 */
class BannerAdapter(data: MutableList<Discover>) :
    BaseQuickAdapter<Discover, BaseViewHolder>(R.layout.discover_banner_item, data) {
    /**
     * Runs on every bind, including for recycled holders. That is why size, visibility and colors
     * are set again each time rather than only when missing.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: Discover
    ) {
        // Banner spans the screen width minus 40dp margins, with a fixed aspect ratio
        val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // For example, a 1080px-wide screen at density 3 gives 1080 − 120 = 960px.
        lp.width = context.resources
            .displayMetrics.widthPixels - DensityUtils.dpToPx(
            context, 40f
        )
        // Following that example, 960 × 0.558 = 535.68, which toInt truncates to 535px.
        lp.height = (lp.width * 0.558f).toInt()
        holder.itemView.layoutParams = lp
        // An empty title or buyText hides its view. An empty color falls back to white. A
        // non-empty color string that Color.parseColor can't read throws IllegalArgumentException.
        holder.setText(R.id.title, item.title)
            .setGone(R.id.title, TextUtils.isEmpty(item.title))
            .setTextColor(
                R.id.title,
                if (TextUtils.isEmpty(item.titleColor)) Color.WHITE else Color.parseColor(
                    item.titleColor
                )
            )
            .setText(R.id.buy, item.buyText)
            .setGone(R.id.buy, TextUtils.isEmpty(item.buyText))
            .setTextColor(
                R.id.buy,
                if (TextUtils.isEmpty(item.buyTextColor)) Color.WHITE else Color.parseColor(
                    item.buyTextColor
                )
            )
        // The buy button's background tint comes from buyColor. It uses white when buyColor is
        // empty.
        holder.getView<TextView>(R.id.buy).setBackgroundTintList(
            if (TextUtils.isEmpty(item.buyColor)) ColorStateList.valueOf(
                Color.WHITE
            ) else ColorStateList.valueOf(Color.parseColor(item.buyColor))
        )
        // Placeholder cycles through the first five entries by position
        Glide.with(context)
            .asDrawable()
            .apply(
                RequestOptions.bitmapTransform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransform(DensityUtils.dpToPx(context, 18f))
                    )
                )
            ).placeholder(MusicAdapter.rndColor[holder.layoutPosition % 5])
            .load(item.imageUrl)
            .into(holder.getView<ImageView>(R.id.image))
    }
}
