/*
 * Adapts an image resource id into a BannerItem whose icon is that id and whose title is always
 * empty.
 */
package com.evdavan.aio.fragment.old_guide_v6

import banner.BannerItem

data class OidBannerModel(var image: Int,
                          var name: String = "Jamie",
                          var content: Int = 0
) : BannerItem {
    override fun getTitle(): String {
        return ""
    }

    override fun getIcon(): Int {
        return image
    }

}
