/*
 * Runs a subscription guide screen that offers a yearly and a monthly plan, shows a captioned
 * feature carousel and a review carousel, and starts purchases. onCreate sets the inherited sku
 * and planId to the year plan, fills the four price labels through VipManager and wires both
 * carousels. Tapping a plan tile rewrites sku and planId and starts a purchase at once. The buy
 * button reads whatever sku the tiles last stored, so these two fields are the state shared
 * between the tile listeners and onClick.
 */
package com.evdavan.aio.vip

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.stx.xhb.androidx.entity.BaseBannerInfo
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.SkuEntity
import com.stx.xhb.androidx.XBanner
import app.common.ContextUtil

/**
 * Returned by getVersion so the shared base class can tell which guide variant is running.
 */
private const val VERSION = "50"

class GuideVip50Activity : GuideVipCommonActivity(), View.OnClickListener {
    private lateinit var banner: XBanner
    private lateinit var bannerComment: XBanner
    var fragments: List<Fragment> = ArrayList()
    var position = 0
    override fun getVersion(): String {
        return VERSION
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip50
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val yearPlan = getYearSku()
        val monthPlan = getMonthSku()
        sku = yearPlan.sku
        planId = yearPlan.planId
        // This assignment replaces any other system UI flags with this one, so the layout extends
        // under the status bar.
        getActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        banner = findViewById(R.id.banner)
        bannerComment = findViewById(R.id.banner_comment)
        val ratio = findViewById<TextView>(R.id.ratio)
        val yearMonth = findViewById<TextView>(R.id.year_month)
        val yearMonthOriginal = findViewById<TextView>(R.id.year_original)
        val monthPrice = findViewById<TextView>(R.id.month_discount)
        val monthOriginal = findViewById<TextView>(R.id.month_original)
        // The literal $3.33 equals the $39.99 yearly literal below divided by the 12f passed here,
        // rounded to cents.
        yearMonth.text = VipManager.getPeriodPrice(
            yearPlan.sku,
            "",
            "\$3.33",
            12f,
            yearPlan.planId
        )
        yearMonthOriginal.text = VipManager.getPriceWithPeriod(
            yearPlan.sku,
            "",
            "\$39.99",
            yearPlan.planId
        )
        monthPrice.text = VipManager.getPriceWithPeriod(
            monthPlan.sku,
            "",
            "\$9.99",
            monthPlan.planId
        )
        // This call receives the monthly sku together with the multiplier 12f.
        monthOriginal.text = VipManager.getPriceWithPeriodMultiplied(
            monthPlan.sku,
            "",
            "\$179.88",
            12f,
            monthPlan.planId
        )
        val yearLayout = findViewById<RelativeLayout>(R.id.year_layout)
        val monthLayout = findViewById<RelativeLayout>(R.id.month_layout)
        // The year tile starts selected to match the year sku and plan id stored above.
        yearLayout.isSelected = true
        // Selecting a plan switches the current sku and plan id to that plan
        yearLayout.setOnClickListener {
            yearLayout.isSelected = true
            monthLayout.isSelected = false
            ratio.visibility = View.VISIBLE
            sku = yearPlan.sku
            planId = yearPlan.planId
            // Each tile click starts a purchase right away with the flag true, besides changing
            // the selection; the ratio label stays visible only while the year plan is chosen.
            startPurchase(sku, planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        monthLayout.setOnClickListener {
            yearLayout.isSelected = false
            monthLayout.isSelected = true
            ratio.visibility = View.INVISIBLE
            sku = monthPlan.sku
            planId = monthPlan.planId
            startPurchase(sku, planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The buy button goes through this activity's onClick, which purchases the plan stored in
        // sku.
        findViewById<View>(R.id.buy_container).setOnClickListener(this)
        banner.setBannerData(
            listOf(
                GuideBannerImage(R.mipmap.guide_vip50_image1),
                GuideBannerImage(R.mipmap.guide_vip50_image2),
                GuideBannerImage(R.mipmap.guide_vip50_image3),
                GuideBannerImage(R.mipmap.guide_vip50_image4_banner)
            )
        )
        // Both type checks must pass before anything is drawn, so any other model or view type is
        // left untouched.
        banner.loadImage { _, model, view, _ ->
            if (model is GuideBannerImage && view is ImageView) {
                view.scaleType = ImageView.ScaleType.CENTER_CROP
                view.setImageResource(model.imageRes)
            }
        }
        val bannerIcon = findViewById<ImageView>(R.id.banner_icon)
        val bannerTitle = findViewById<TextView>(R.id.banner_title)
        val bannerDes = findViewById<TextView>(R.id.banner_des)
        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Maps the selected image to its caption; positions 0 to 2 get their own set, and
            // every other index falls into the last branch, which serves the fourth image.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    bannerIcon.setImageResource(R.mipmap.guide_vip50_banner_icon1)
                    bannerTitle.setText(R.string.guide_vip50_banner_title1)
                    bannerDes.setText(R.string.guide_vip50_banner_des1)
                } else if (position == 1) {
                    bannerIcon.setImageResource(R.mipmap.guide_vip50_banner_icon2)
                    bannerTitle.setText(R.string.guide_vip50_banner_title2)
                    bannerDes.setText(R.string.guide_vip50_banner_des2)
                } else if (position == 2) {
                    bannerIcon.setImageResource(R.mipmap.guide_vip50_banner_icon3)
                    bannerTitle.setText(R.string.guide_vip50_banner_title3)
                    bannerDes.setText(R.string.guide_vip50_banner_des3)
                } else {
                    bannerIcon.setImageResource(R.mipmap.guide_vip50_banner_icon4)
                    bannerTitle.setText(R.string.guide_vip50_banner_title4)
                    bannerDes.setText(R.string.guide_vip50_banner_des4)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Each entry holds string and image resource ids plus a literal date string that is
        // displayed unchanged.
        val list: MutableList<GuideBanner> = ArrayList()
        list.add(
            GuideBanner(
                R.string.guided1_plan1_name1,
                R.mipmap.guided_plan1_head1,
                R.string.guided1_plan1_title1,
                "2023/06/23"
            )
        )
        list.add(
            GuideBanner(
                R.string.guided1_plan1_name2,
                R.mipmap.guided_plan1_head2,
                R.string.guided1_plan1_title2,
                "2023/06/29"
            )
        )
        list.add(
            GuideBanner(
                R.string.guided1_plan1_name3,
                R.mipmap.guided_plan1_head3,
                R.string.guided1_plan1_title3,
                "2023/07/02"
            )
        )
        // Unlike the image carousel, this one inflates a custom item layout, so loadImage looks up
        // the four child views inside each item.
        bannerComment.setBannerData(R.layout.guided_vip50_banner_layout, list)
        bannerComment.loadImage { _, model, view, _ ->
            val name = view.findViewById<TextView>(R.id.name)
            val head = view.findViewById<ImageView>(R.id.head)
            val title = view.findViewById<TextView>(R.id.title)
            val date = view.findViewById<TextView>(R.id.date)
            // A model of any other type leaves the item's views as inflated.
            if (model is GuideBanner) {
                name.setText(model.name)
                head.setImageResource(model.head)
                title.setText(model.title)
                date.text = model.date
            }
        }
        val payPolicy: TextView = findViewById(R.id.pay_policy)
        // Assigning the flags replaces every other paint flag with the underline flag rather than
        // adding it.
        payPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        payPolicy.setOnClickListener {
            ContextUtil.openUrl(this, getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val payPrivacyPolicy: TextView = findViewById(R.id.pay_privacy_policy)
        payPrivacyPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        payPrivacyPolicy.setOnClickListener {
            ContextUtil.openUrl(this, getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Only sku is passed here, while the tile listeners also pass planId and true, so this path
     * uses the base class's handling of the missing arguments.
     */
    override fun onClick(v: View) {
        startPurchase(sku)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Carries a drawable resource id for the image carousel; getXBannerUrl hands back that id as
     * the item's image source.
     */
    class GuideBannerImage(var imageRes: Int, var title: String = "", var name: String = "") :
        BaseBannerInfo {

        override fun getXBannerTitle(): String {
                return ""
            }

        override fun getXBannerUrl(): Any {
                return imageRes
            }
    }

    /**
     * Holds string resource ids for name and title, a drawable id for head, and a preformatted
     * date; the carousel draws these fields in loadImage, so both BaseBannerInfo methods return
     * empty strings.
     */
    data class GuideBanner(
        var name: Int,
        var head: Int,
        var title: Int,
        var date: String
    ) : BaseBannerInfo {

        override fun getXBannerTitle(): String {
                return ""
            }

        override fun getXBannerUrl(): Any {
                return ""
            }
    }
}
