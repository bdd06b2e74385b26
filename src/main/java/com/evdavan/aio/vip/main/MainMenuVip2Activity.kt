/*
 * Shows a subscription offer page with year, month and week plans listed twice, in a top group and
 * a bottom group that always move together. onCreate reads three plan entities from the base
 * activity, makes the yearly plan the default sku and planId, fills every price text through
 * VipManager, and wires six row listeners to six select methods. Each select method marks the
 * tapped plan in both groups, shows the yearly ratio labels only for the year plan, and writes
 * that plan's sku and planId back into the activity. onClick then buys whatever those two fields
 * hold.
 */
package com.evdavan.aio.vip.main

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.common.ContextUtil
import com.stx.xhb.androidx.entity.BaseBannerInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.vip.VipManager
import com.stx.xhb.androidx.XBanner
import util.StatusBarUtils
import util.StringUtil
import util.android.widget.RoundRectLayout

/**
 * 会员订阅引导页
 */
class MainMenuVip2Activity : MainMenuVipBaseActivity(), View.OnClickListener {
    /**
     * Set near the end of onCreate from the same buy_container view that gets the click listener;
     * as lateinit, reading it before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var buyContainer: RoundRectLayout
    
    /**
     * Supplies the layout to the base class; onCreate never inflates anything itself, so every id
     * it looks up must exist in this layout or the lookup yields null and the first use of that
     * view throws.
     */
    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_mian_menu_vip2
    }

    /**
     * Returns a fixed platform value to the base class for this screen; what the value selects is
     * decided outside this class.
     */
    override fun getPayPlatform(): String {
        return "2"
    }

    override fun onClick(view: View) {
        // Buys whatever sku and planId hold at tap time. They default to the yearly plan in
        // onCreate, and every plan row click overwrites them.
        launchBillingFlow(sku, planId)
        // Runs only after launchBillingFlow has returned, so the auto-track record follows the
        // purchase call rather than preceding it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * One carousel page: bindBannerImage draws imageRes, while title and name are copied into the
     * separate banner_title and banner_name views by onPageSelected rather than drawn by the
     * banner.
     */
    class BannerItem(var imageRes: Int,
                     var title: String,
                     var name: String) : BaseBannerInfo {
        /**
         * An empty caption for the banner itself; the review text reaches the screen only through
         * onPageSelected.
         */
        override fun getXBannerTitle(): String? {
            return ""
        }

        /**
         * Hands back the drawable id as the page's url value; bindBannerImage reads imageRes
         * directly instead of using this.
         */
        override fun getXBannerUrl(): Any? {
            return imageRes
        }
    }

    /**
     * super.onCreate must run first, because the views looked up below come from the layout named
     * by getContentViewLayoutRes, which this method never sets itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only these three keys are used on the page, and the select methods look up the same keys
        // again, so the prices shown and the plan bought come from the same keys.
        val yearEntity = getSkuEntity("year")
        val monthEntity = getSkuEntity("month")
        val weekEntity = getSkuEntity("week")
        // Year is the default purchase, matching the year rows marked selected below; without this
        // a buy tap before any row tap would use whatever sku and planId the base class starts
        // with.
        sku = yearEntity.sku
        planId = yearEntity.planId

        StatusBarUtils.setStatusMargin(findViewById(R.id.title_bar))

        val vipTypeYear = findViewById<TextView>(R.id.year)
        val vipTypeYearRatio = findViewById<TextView>(R.id.ratio)
        val vipTypeYearOriginal = findViewById<TextView>(R.id.year_original)
        // Combining with or keeps the view's existing paint flags and adds only the strike-through
        // for the crossed-out original price.
        vipTypeYearOriginal.paintFlags = vipTypeYearOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val vipTypeYearDiscount = findViewById<TextView>(R.id.year_price)
        val vipTypeMonthDiscount = findViewById<TextView>(R.id.month_discount)
        val vipTypeWeekDiscount = findViewById<TextView>(R.id.week_discount)

        // Every price call gets a plan's sku and planId plus a literal dollar string; only this
        // per-period call also takes 12f. For scale, 39.99 / 12 = 3.3325, which matches the
        // "$3.33" passed beside the yearly "$39.99".
        vipTypeYear.text = VipManager.getPeriodPrice(yearEntity.sku, "", "$3.33", 12f, yearEntity.planId)
        // The only place the entity's ratio field is read; it goes with the yearly sku and the
        // "$99.99" literal into getMultipliedPrice.
        vipTypeYearOriginal.text = VipManager.getMultipliedPrice(yearEntity.sku,  "$99.99", yearEntity.planId, yearEntity.ratio)
        vipTypeYearDiscount.text = VipManager.getPriceWithPeriod(yearEntity.sku, "", "$39.99", yearEntity.planId)
        vipTypeMonthDiscount.text = VipManager.getPriceWithPeriod(monthEntity.sku, "", "$9.99", monthEntity.planId)
        vipTypeWeekDiscount.text = VipManager.getPriceWithPeriod(weekEntity.sku, "", "$4.99", weekEntity.planId)

        // These six top views, the matching six bottom views and the two ratio labels are exactly
        // what every select method rewrites.
        val vipTypeYearLayout = findViewById<RelativeLayout>(R.id.year_layout)
        val vipTypeMonthLayout = findViewById<RelativeLayout>(R.id.month_layout)
        val vipTypeWeekLayout = findViewById<RelativeLayout>(R.id.week_layout)
        val vipTypeMonthImage = findViewById<ImageView>(R.id.month_select_image)
        val vipTypeYearImage = findViewById<ImageView>(R.id.year_select_image)
        val vipTypeWeekImage = findViewById<ImageView>(R.id.week_select_image)

        // Only isSelected is set at start; the check images keep what the layout gives them until
        // the first row tap.
        vipTypeYearLayout.isSelected = true

        // The bottom group repeats the top group's price calls with the same arguments, so both
        // groups show identical prices.
        val bottomVipTypeYear = findViewById<TextView>(R.id.bottom_year)
        val bottomVipTypeYearRatio = findViewById<TextView>(R.id.bottom_ratio)
        val bottomVipTypeYearDiscount = findViewById<TextView>(R.id.bottom_year_price)
        val bottomVipTypeYearOriginal = findViewById<TextView>(R.id.bottom_year_original)
        bottomVipTypeYearOriginal.paintFlags = bottomVipTypeYearOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val bottomVipTypeMonthDiscount = findViewById<TextView>(R.id.bottom_month_discount)
        val bottomVipTypeWeekDiscount = findViewById<TextView>(R.id.bottom_week_discount)

        bottomVipTypeYear.text = VipManager.getPeriodPrice(yearEntity.sku, "", "$3.33", 12f, yearEntity.planId)

        bottomVipTypeYearOriginal.text = VipManager.getMultipliedPrice(yearEntity.sku, "$99.99", yearEntity.planId, yearEntity.ratio)
        bottomVipTypeYearDiscount.text = VipManager.getPriceWithPeriod(yearEntity.sku, "", "$39.99", yearEntity.planId)
        bottomVipTypeMonthDiscount.text = VipManager.getPriceWithPeriod(monthEntity.sku, "", "$9.99", monthEntity.planId)
        bottomVipTypeWeekDiscount.text = VipManager.getPriceWithPeriod(weekEntity.sku, "", "$4.99", weekEntity.planId)

        val bottomVipTypeYearLayout = findViewById<RelativeLayout>(R.id.bottom_year_layout)
        val bottomVipTypeMonthLayout = findViewById<RelativeLayout>(R.id.bottom_month_layout)
        val bottomVipTypeWeekLayout = findViewById<RelativeLayout>(R.id.bottom_week_layout)
        val bottomVipTypeMonthImage = findViewById<ImageView>(R.id.bottom_month_select_image)
        val bottomVipTypeYearImage = findViewById<ImageView>(R.id.bottom_year_select_image)
        val bottomVipTypeWeekImage = findViewById<ImageView>(R.id.bottom_week_select_image)

        // Starts the bottom group on the year row as well, so both groups agree before any tap.
        bottomVipTypeYearLayout.isSelected = true

        // 下面的年付点击
        bottomVipTypeYearLayout.setOnClickListener {
            // Bottom listeners pass the bottom views first, as the primary set, and the top views
            // second; the top listeners below pass them the other way round. Both ratio labels go
            // in the same order either way, because each select method gives both of them the same
            // visibility.
            selectYearPlan(bottomVipTypeYearLayout, bottomVipTypeMonthLayout, bottomVipTypeWeekLayout,
                vipTypeYearRatio, bottomVipTypeYearRatio, bottomVipTypeYearImage, bottomVipTypeMonthImage, bottomVipTypeWeekImage,
                vipTypeYearLayout, vipTypeMonthLayout, vipTypeWeekLayout, vipTypeYearImage, vipTypeMonthImage, vipTypeWeekImage,
                this, it);
        }

        // 下面的月付点击
        bottomVipTypeMonthLayout.setOnClickListener {
            // Same argument order as the bottom year listener; only the called method, and so the
            // plan written into sku and planId, differs.
            selectMonthPlan(bottomVipTypeYearLayout, bottomVipTypeMonthLayout, bottomVipTypeWeekLayout,
                vipTypeYearRatio, bottomVipTypeYearRatio, bottomVipTypeYearImage, bottomVipTypeMonthImage, bottomVipTypeWeekImage,
                vipTypeYearLayout, vipTypeMonthLayout, vipTypeWeekLayout, vipTypeYearImage, vipTypeMonthImage, vipTypeWeekImage,
                this, it);
        }

        // 下面的周付点击
        bottomVipTypeWeekLayout.setOnClickListener {
            selectWeekPlan(bottomVipTypeYearLayout, bottomVipTypeMonthLayout, bottomVipTypeWeekLayout,
                vipTypeYearRatio, bottomVipTypeYearRatio, bottomVipTypeYearImage, bottomVipTypeMonthImage, bottomVipTypeWeekImage,
                vipTypeYearLayout, vipTypeMonthLayout, vipTypeWeekLayout, vipTypeYearImage, vipTypeMonthImage, vipTypeWeekImage,
                this, it);
        }

        // 上面的年付点击
        vipTypeYearLayout.setOnClickListener {
            // The top group passes its own views as primary. This method's body does the same as
            // selectYearPlan, so either pairing leaves both groups on the year row.
            selectBottomYearPlan(vipTypeYearLayout, vipTypeMonthLayout, vipTypeWeekLayout,
                vipTypeYearRatio, bottomVipTypeYearRatio, vipTypeYearImage, vipTypeMonthImage, vipTypeWeekImage,
                bottomVipTypeYearLayout, bottomVipTypeMonthLayout, bottomVipTypeWeekLayout, bottomVipTypeYearImage, bottomVipTypeMonthImage, bottomVipTypeWeekImage,
                this, it);
        }

        // 上面的月付点击
        vipTypeMonthLayout.setOnClickListener {
            selectBottomMonthPlan(vipTypeYearLayout, vipTypeMonthLayout, vipTypeWeekLayout,
                vipTypeYearRatio, bottomVipTypeYearRatio, vipTypeYearImage, vipTypeMonthImage, vipTypeWeekImage,
                bottomVipTypeYearLayout, bottomVipTypeMonthLayout, bottomVipTypeWeekLayout, bottomVipTypeYearImage, bottomVipTypeMonthImage, bottomVipTypeWeekImage,
                this, it);
        }

        // 上面的周付点击
        vipTypeWeekLayout.setOnClickListener {
            selectBottomWeekPlan(vipTypeYearLayout, vipTypeMonthLayout, vipTypeWeekLayout,
                vipTypeYearRatio, bottomVipTypeYearRatio, vipTypeYearImage, vipTypeMonthImage, vipTypeWeekImage,
                bottomVipTypeYearLayout, bottomVipTypeMonthLayout, bottomVipTypeWeekLayout, bottomVipTypeYearImage, bottomVipTypeMonthImage, bottomVipTypeWeekImage,
                this, it);
        }

        // Only the buy container routes to onClick; the plan rows use their own lambdas, so
        // onClick never receives a row tap.
        findViewById<View>(R.id.buy_container).setOnClickListener(this)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler)
        // Two columns over the four images below gives two rows.
        recyclerView.layoutManager = GridLayoutManager(this, 2)

        // Four image ids, one per entry of VipMusicAdapter.titles; the adapter picks titles by
        // position, so a fifth image without a fifth title would throw IndexOutOfBoundsException
        // when bound.
        val imageModels: MutableList<Int> = mutableListOf()
        imageModels.add(R.mipmap.vip36_list_image1)
        imageModels.add(R.mipmap.vip36_list_image2)
        imageModels.add(R.mipmap.vip36_list_image3)
        imageModels.add(R.mipmap.vip36_list_image4)

        recyclerView.adapter = VipMusicAdapter(imageModels)

        val userLabelText = this.getString(R.string.vip36_content_text3)
        // Color.parseColor throws IllegalArgumentException on a malformed string, so this literal
        // must stay a valid hex colour.
        val coreText = StringUtil.buildColorSpan(userLabelText, Color.parseColor("#E0B487"), this.getString(R.string.vip36_content_text3_core))
        val userLabelView = findViewById<TextView>(R.id.user_label)
        userLabelView.text = coreText

        // These two captions are written only inside onPageSelected below.
        val bannerTitle = findViewById<TextView>(R.id.banner_title)
        val bannerName = findViewById<TextView>(R.id.banner_name)

        val banner = findViewById<XBanner>(R.id.banner)
        // The page listener reads models[position] long after onCreate returns, so this same list
        // must stay the banner's data and keep its three entries in page order.
        val models: MutableList<BannerItem> = mutableListOf()

        models.add(BannerItem(R.mipmap.vip36_banner1
            , "The sleep sounds really help with falling to sleep and who knew the noises i make i definitely recommend this to everyone."
            , "—— Jane Roe"))
        models.add(BannerItem(R.mipmap.vip36_banner2
            , " it track's my sleep so well i always new i didn't snore and now I'm even sure that i don't hahah"
            , "—— Kim"))
        models.add(BannerItem(R.mipmap.vip36_banner3
            , "I was able to monitor my sleep and there are a lot of things to do in the app. It is also customizable which make things much easier. This is good for someone who lives alone."
            , "—— Ann"))
        banner.setBannerData(models)

        // Every page image goes through bindBannerImage, which leaves alone any model that is not
        // a BannerItem.
        banner.loadImage { xBanner, model, view, position ->
            bindBannerImage(xBanner, model, view, position)
        }
        // Only onPageSelected does anything; the interface requires the other two callbacks, so
        // they stay empty.
        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // 切换轮播页时同步显示评价内容和署名
            override fun onPageSelected(position: Int) {
                // position is used directly as an index into the three-item list given to
                // setBannerData, so it must fall within 0..2.
                bannerTitle.text = models[position].title
                bannerName.text = models[position].name
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        buyContainer = findViewById(R.id.buy_container)

        // 协议链接加下划线并设置点击
        val morePrivacyView = findViewById<TextView>(R.id.pay_policy)
        morePrivacyView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val morePrivacyView2 = findViewById<TextView>(R.id.pay_policy2)
        morePrivacyView2.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Both pay_policy views open pay_privacy_url and both privacy views open more_privacy_url,
        // yet each view has its own handler, so one can change without touching the others.
        morePrivacyView.setOnClickListener {
            openPayPolicyUrl(this,it)
        }
        morePrivacyView2.setOnClickListener {
            openPayPolicy2Url(this,it)
        }

        val morePrivacyView3 = findViewById<TextView>(R.id.pay_privacy_policy)
        morePrivacyView3.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        morePrivacyView3.setOnClickListener {
            openMorePrivacyUrl(this,it)
        }
        val morePrivacyView4 = findViewById<TextView>(R.id.pay_privacy_policy2)
        morePrivacyView4.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        morePrivacyView4.setOnClickListener {
            openMorePrivacyUrl2(this,it)
        }

    }

    /**
     * Opens the pay_privacy_url string resource through ContextUtil.openUrl, then records the
     * click; the activity argument is always this activity, passed from the lambda.
     */
    private fun openPayPolicyUrl(activity: MainMenuVip2Activity, view: View) {

        ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Opens the same pay_privacy_url resource as openPayPolicyUrl; it serves the pay_policy2 view.
     */
    private fun openPayPolicy2Url(activity: MainMenuVip2Activity, view: View) {

        ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Opens the more_privacy_url resource for pay_privacy_policy, then records the click.
     */
    private fun openMorePrivacyUrl(activity: MainMenuVip2Activity, view: View) {

        ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Same URL resource as openMorePrivacyUrl, serving the pay_privacy_policy2 view.
     */
    private fun openMorePrivacyUrl2(activity: MainMenuVip2Activity, view: View) {

        ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    // 下面年付点击事件
    private fun selectYearPlan(primaryYearLayout: RelativeLayout, primaryMonthLayout: RelativeLayout, primaryWeekLayout: RelativeLayout,
                               primaryYearRatio: TextView, secondaryYearRatio: TextView, primaryYearSelectImage: ImageView, primaryMonthSelectImage: ImageView, primaryWeekSelectImage: ImageView,
                               secondaryYearLayout: RelativeLayout, secondaryMonthLayout: RelativeLayout, secondaryWeekLayout: RelativeLayout,
                               secondaryYearSelectImage: ImageView, secondaryMonthSelectImage: ImageView, secondaryWeekSelectImage: ImageView,
                               activity: MainMenuVip2Activity, v: View) {
        // 被点击一组的年付选择
        primaryYearLayout.isSelected = true
        // Each select method writes all three rows of both groups, not just the tapped one, so
        // after any tap exactly one row per group is selected and both groups show the same plan.
        primaryMonthLayout.isSelected = false
        primaryWeekLayout.isSelected = false
        // The two ratio labels are visible only while the year plan is chosen; the month and week
        // methods set them INVISIBLE, which keeps their space in the layout.
        primaryYearRatio.visibility = View.VISIBLE
        secondaryYearRatio.visibility = View.VISIBLE
        // isSelected and the check image are set separately, so adding a new plan row means
        // updating both in every select method.
        primaryYearSelectImage.setImageResource(R.mipmap.mian_menu_vip2_select)
        primaryMonthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        primaryWeekSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)

        // 另一组的年付选择
        secondaryYearLayout.isSelected = true
        secondaryMonthLayout.isSelected = false
        secondaryWeekLayout.isSelected = false
        secondaryYearSelectImage.setImageResource(R.mipmap.mian_menu_vip2_select)
        secondaryMonthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        secondaryWeekSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)

        // 更新当前的订阅id
        val yearEntity = activity.getSkuEntity("year")
        // Writes into the passed activity, which is this one; onClick reads these fields later, so
        // the last row tapped decides the purchase. Example: tap bottom month, then top week, and
        // buy uses the "week" entity.
        activity.planId = yearEntity.planId
        activity.sku = yearEntity.sku

        // Tracking runs last, after both groups and the purchase fields have changed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
    // 下面月付点击事件
    private fun selectMonthPlan(primaryYearLayout: RelativeLayout, primaryMonthLayout: RelativeLayout, primaryWeekLayout: RelativeLayout,
                                primaryYearRatio: TextView, secondaryYearRatio: TextView, primaryYearSelectImage: ImageView, primaryMonthSelectImage: ImageView, primaryWeekSelectImage: ImageView,
                                secondaryYearLayout: RelativeLayout, secondaryMonthLayout: RelativeLayout, secondaryWeekLayout: RelativeLayout,
                                secondaryYearSelectImage: ImageView, secondaryMonthSelectImage: ImageView, secondaryWeekSelectImage: ImageView,
                                activity: MainMenuVip2Activity, v: View) {
        // 被点击一组的月付选择
        primaryYearLayout.isSelected = false
        // Same pattern as selectYearPlan, with month as the only selected row in each group.
        primaryMonthLayout.isSelected = true
        primaryWeekLayout.isSelected = false
        // 隐藏年付的比例标签
        primaryYearRatio.visibility = View.INVISIBLE
        secondaryYearRatio.visibility = View.INVISIBLE
        primaryYearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        primaryMonthSelectImage.setImageResource(R.mipmap.mian_menu_vip2_select)
        primaryWeekSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        // 另一组的月付选择
        secondaryYearLayout.isSelected = false
        secondaryMonthLayout.isSelected = true
        secondaryWeekLayout.isSelected = false
        secondaryYearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        secondaryMonthSelectImage.setImageResource(R.mipmap.mian_menu_vip2_select)
        secondaryWeekSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)

        // 更新当前的订阅id
        val monthEntity = activity.getSkuEntity("month")
        // From here a buy tap purchases the "month" entity's sku and planId, until another row is
        // tapped.
        activity.planId = monthEntity.planId
        activity.sku = monthEntity.sku

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
    // 下面周付点击事件
    private fun selectWeekPlan(primaryYearLayout: RelativeLayout, primaryMonthLayout: RelativeLayout, primaryWeekLayout: RelativeLayout,
                               primaryYearRatio: TextView, secondaryYearRatio: TextView, primaryYearSelectImage: ImageView, primaryMonthSelectImage: ImageView, primaryWeekSelectImage: ImageView,
                               secondaryYearLayout: RelativeLayout, secondaryMonthLayout: RelativeLayout, secondaryWeekLayout: RelativeLayout,
                               secondaryYearSelectImage: ImageView, secondaryMonthSelectImage: ImageView, secondaryWeekSelectImage: ImageView,
                               activity: MainMenuVip2Activity, v: View) {
        // 被点击一组的周付选择
        primaryYearLayout.isSelected = false
        // Week becomes the only selected row in each group, and the ratio labels are hidden as for
        // month.
        primaryMonthLayout.isSelected = false
        primaryWeekLayout.isSelected = true
        // 隐藏年付的比例标签
        primaryYearRatio.visibility = View.INVISIBLE
        secondaryYearRatio.visibility = View.INVISIBLE
        primaryYearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        primaryMonthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        primaryWeekSelectImage.setImageResource(R.mipmap.mian_menu_vip2_select)

        // 另一组的周付选择
        secondaryYearLayout.isSelected = false
        secondaryMonthLayout.isSelected = false
        secondaryWeekLayout.isSelected = true
        secondaryYearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        secondaryMonthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        secondaryWeekSelectImage.setImageResource(R.mipmap.mian_menu_vip2_select)

        // 更新当前的订阅id
        val weekEntity = activity.getSkuEntity("week")
        // From here a buy tap purchases the "week" entity.
        activity.planId = weekEntity.planId
        activity.sku = weekEntity.sku

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
    // 上面年付点击事件
    private fun selectBottomYearPlan(primaryYearLayout: RelativeLayout, primaryMonthLayout: RelativeLayout, primaryWeekLayout: RelativeLayout,
                                     primaryYearRatio: TextView, secondaryYearRatio: TextView, primaryYearSelectImage: ImageView, primaryMonthSelectImage: ImageView, primaryWeekSelectImage: ImageView,
                                     secondaryYearLayout: RelativeLayout, secondaryMonthLayout: RelativeLayout, secondaryWeekLayout: RelativeLayout,
                                     secondaryYearSelectImage: ImageView, secondaryMonthSelectImage: ImageView, secondaryWeekSelectImage: ImageView,
                                     activity: MainMenuVip2Activity, v: View) {
        // 被点击一组的年付选择
        primaryYearLayout.isSelected = true
        // Body matches selectYearPlan step for step; it is reached from the top group's year row,
        // with the top views as primary.
        primaryMonthLayout.isSelected = false
        primaryWeekLayout.isSelected = false
        // 显示年付的比例标签
        primaryYearRatio.visibility = View.VISIBLE
        secondaryYearRatio.visibility = View.VISIBLE
        primaryYearSelectImage.setImageResource(R.mipmap.mian_menu_vip2_select)
        primaryMonthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        primaryWeekSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)

        // 另一组的年付选择
        secondaryYearLayout.isSelected = true
        secondaryMonthLayout.isSelected = false
        secondaryWeekLayout.isSelected = false
        secondaryYearSelectImage.setImageResource(R.mipmap.mian_menu_vip2_select)
        secondaryMonthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        secondaryWeekSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)

        // 更新当前的订阅id
        val yearEntity = activity.getSkuEntity("year")
        // Restores the yearly plan that onCreate set as the default.
        activity.planId = yearEntity.planId
        activity.sku = yearEntity.sku

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
    // 上面月付点击事件
    private fun selectBottomMonthPlan(primaryYearLayout: RelativeLayout, primaryMonthLayout: RelativeLayout, primaryWeekLayout: RelativeLayout,
                                      primaryYearRatio: TextView, secondaryYearRatio: TextView, primaryYearSelectImage: ImageView, primaryMonthSelectImage: ImageView, primaryWeekSelectImage: ImageView,
                                      secondaryYearLayout: RelativeLayout, secondaryMonthLayout: RelativeLayout, secondaryWeekLayout: RelativeLayout,
                                      secondaryYearSelectImage: ImageView, secondaryMonthSelectImage: ImageView, secondaryWeekSelectImage: ImageView,
                                      activity: MainMenuVip2Activity, v: View) {
        // 被点击一组的月付选择
        primaryYearLayout.isSelected = false
        // Matches selectMonthPlan; it is reached from the top group's month row with the top views
        // as primary.
        primaryMonthLayout.isSelected = true
        primaryWeekLayout.isSelected = false
        // 隐藏年付的比例标签
        primaryYearRatio.visibility = View.INVISIBLE
        secondaryYearRatio.visibility = View.INVISIBLE
        primaryYearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        primaryMonthSelectImage.setImageResource(R.mipmap.mian_menu_vip2_select)
        primaryWeekSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)

        // 另一组的月付选择
        secondaryYearLayout.isSelected = false
        secondaryMonthLayout.isSelected = true
        secondaryWeekLayout.isSelected = false
        secondaryYearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        secondaryMonthSelectImage.setImageResource(R.mipmap.mian_menu_vip2_select)
        secondaryWeekSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)

        // 更新当前的订阅id
        val monthEntity = activity.getSkuEntity("month")
        // Leaves the "month" entity as the purchase target for onClick.
        activity.planId = monthEntity.planId
        activity.sku = monthEntity.sku

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
    // 上面周付点击事件
    private fun selectBottomWeekPlan(primaryYearLayout: RelativeLayout, primaryMonthLayout: RelativeLayout, primaryWeekLayout: RelativeLayout,
                                     primaryYearRatio: TextView, secondaryYearRatio: TextView, primaryYearSelectImage: ImageView, primaryMonthSelectImage: ImageView, primaryWeekSelectImage: ImageView,
                                     secondaryYearLayout: RelativeLayout, secondaryMonthLayout: RelativeLayout, secondaryWeekLayout: RelativeLayout,
                                     secondaryYearSelectImage: ImageView, secondaryMonthSelectImage: ImageView, secondaryWeekSelectImage: ImageView,
                                     activity: MainMenuVip2Activity, v: View) {
        // 被点击一组的周付选择
        primaryYearLayout.isSelected = false
        // Matches selectWeekPlan; it is reached from the top group's week row with the top views
        // as primary.
        primaryMonthLayout.isSelected = false
        primaryWeekLayout.isSelected = true
        // 隐藏年付的比例标签
        primaryYearRatio.visibility = View.INVISIBLE
        secondaryYearRatio.visibility = View.INVISIBLE
        primaryYearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        primaryMonthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        primaryWeekSelectImage.setImageResource(R.mipmap.mian_menu_vip2_select)

        // 另一组的周付选择
        secondaryYearLayout.isSelected = false
        secondaryMonthLayout.isSelected = false
        secondaryWeekLayout.isSelected = true
        secondaryYearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        secondaryMonthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon)
        secondaryWeekSelectImage.setImageResource(R.mipmap.mian_menu_vip2_select)

        // 更新当前的订阅id
        val weekEntity = activity.getSkuEntity("week")
        // Leaves the "week" entity as the purchase target for onClick.
        activity.planId = weekEntity.planId
        activity.sku = weekEntity.sku

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 将轮播项的图片显示到对应的视图上
     */
    private fun bindBannerImage(xBanner: XBanner, model: Any?, view: View, position: Int) {
        // Acts only when a BannerItem is drawn into an ImageView; any other model or view type is
        // left untouched.
        if (model is BannerItem && view is ImageView) {
            // FIT_CENTER scales the whole image into the view and keeps its aspect ratio, so no
            // part of it is cropped.
            view.scaleType = ImageView.ScaleType.FIT_CENTER
            view.setImageResource(model.imageRes);
        }
    }

    /**
     * Grid adapter over drawable ids: each item is an image id, and its caption comes from titles
     * by position rather than from the item.
     */
    class VipMusicAdapter(data: MutableList<Int>) :
        BaseQuickAdapter<Int, BaseViewHolder>(R.layout.main_vip_music_layout, data) {

        /**
         * Four captions in item order; the list's size caps how many items can be bound.
         */
        var titles: List<String> = listOf("Nature Sound", "Relax Your Body", "Better Sleep", "Perfect Tranquility")

        /**
         * Delegates every bind to bindItem.
         */
        override fun convert(holder: BaseViewHolder, item: Int) {
            bindItem(holder, item)
        }

        protected fun bindItem(holder: BaseViewHolder, item: Int) {
            holder.setImageResource(R.id.image, item)
            holder.setVisible(R.id.title, true)
            // layoutPosition, not the item, picks the title, so titles[i] pairs with the i-th
            // image id only while adapter positions equal list indices.
            holder.setText(R.id.title, titles[holder.layoutPosition])
        }
    }
}
