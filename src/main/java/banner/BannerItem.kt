package banner

import com.stx.xhb.androidx.entity.BaseBannerInfo

/**
 * A page of a guide's testimonial banner (OidBannerModel): its title and picture resource, given to
 * the XBanner as the page's title and url.
 */
interface BannerItem : BaseBannerInfo {
    fun getTitle(): String

    fun getIcon(): Int

    override fun getXBannerUrl(): Any = getIcon()

    override fun getXBannerTitle(): String = getTitle()
}
