/*
 * Carries one review card's name, avatar, comment and image resource ids plus a date text for the
 * banner.
 */
package com.evdavan.aio.fragment.old_guide_v5

import com.stx.xhb.androidx.entity.BaseBannerInfo

data class GuideBanner(var name: Int, var head: Int, var title: Int, var date: String, var image: Int) : BaseBannerInfo {
    override fun getXBannerTitle(): String {
        return ""
    }
    override fun getXBannerUrl(): Any {
        return ""
    }
}
