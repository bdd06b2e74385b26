package banner

import com.stx.xhb.androidx.entity.BaseBannerInfo

/**
 * A page of the Sleep tab's banner row (HomeBannerEntity): its picture url and text, given to the
 * XBanner as the page's url and title.
 */
interface ForegroundServiceStarter : BaseBannerInfo {
    fun bannerUrl(): String

    fun bannerText(): String

    override fun getXBannerUrl(): Any = bannerUrl()

    override fun getXBannerTitle(): String = bannerText()
}
