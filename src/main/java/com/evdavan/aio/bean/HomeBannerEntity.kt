/*
 * Describes one banner slide for the XBanner library through BaseBannerInfo. It carries an image
 * address or resource, a link and a privilege value, plus text, colours and sizes.
 */
package com.evdavan.aio.bean

import android.graphics.Color

import com.evdavan.aio.R

import com.stx.xhb.androidx.entity.BaseBannerInfo

/**
 * resId, openUrl and privilege have no defaults, so every caller must pass them.
 */
data class HomeBannerEntity(
    var url: String = "",
    var resId: Int,
    var openUrl: String,
    var privilege: Int,
    var title: String = "",
    var content: String = "",
    var buy: String = "",
    var titleColor: Int = Color.WHITE,
    var contentColor: Int = Color.WHITE,
    var buyColor: Int = Color.WHITE,
    var buyBgColor: Int = Color.WHITE,
    var defImage: Int = R.drawable.sound_item_default_3,
    var titleSize: Int = 18,
    var contentSize: Int = 12,
    var buyBgResource: Int = 0,
    var contentMarginTop: Int = 4,
    var buyPager: Boolean = false,
    var clazz: Class<*> = Any::class.java,
) : BaseBannerInfo {
    override fun getXBannerUrl(): String {
        return url
    }

    /**
     * This always returns an empty string; the title field is never returned here.
     */
    override fun getXBannerTitle(): String {
        return ""
    }
}
