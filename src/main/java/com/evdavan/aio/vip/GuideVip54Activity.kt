package com.evdavan.aio.vip

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.ContextUtil
import com.evdavan.aio.R
import com.evdavan.aio.bean.SkuEntity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import util.StatusBarUtils

/**
 * First paywall variant 54 (remote route 54): the year and month plans in a top and a bottom
 * picker that always show the same choice (GuideVip54FirstOptionListener for the year rows,
 * GuideVip54SecondOptionListener for the month rows) and the buy button (GuideVip54ThirdListener).
 * A tap on a plan row buys it at once; the buy button buys the plan chosen last.
 */
class GuideVip54Activity : GuideVipCommonActivity() {

    override fun getVersion(): String = "54"

    override fun getContentViewLayoutRes(): Int = R.layout.activity_guide_vip23

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusMargin(findViewById(R.id.title_bar))
        findViewById<View>(R.id.progress).visibility = View.GONE
        val year = getYearSku()
        val month = getMonthSku()
        // The year plan is chosen at the start, matching the rows selected below.
        sku = year.sku
        planId = year.planId

        val monthYear = VipManager.getPriceWithPeriodMultiplied(month.sku, "", "$119.88", 12f, month.planId)
        showAuditPanelPrices(year, month, monthYear)

        val ratio: TextView = findViewById(R.id.ratio)
        val bottomRatio: TextView = findViewById(R.id.bottom_ratio)
        val topYear: RelativeLayout = findViewById(R.id.year_layout)
        val topMonth: RelativeLayout = findViewById(R.id.month_layout)
        val topYearIcon: ImageView = findViewById(R.id.year_select_image)
        val topMonthIcon: ImageView = findViewById(R.id.month_select_image)
        val bottomYear: RelativeLayout = findViewById(R.id.bottom_year_layout)
        val bottomMonth: RelativeLayout = findViewById(R.id.bottom_month_layout)
        val bottomYearIcon: ImageView = findViewById(R.id.bottom_year_select_image)
        val bottomMonthIcon: ImageView = findViewById(R.id.bottom_month_select_image)
        topYear.isSelected = true
        bottomYear.isSelected = true
        // Each row gets its own panel's views first and the other panel's second.
        topYear.setOnClickListener(GuideVip54FirstOptionListener(topYear, topMonth, ratio, bottomRatio,
                topYearIcon, topMonthIcon, bottomYear, bottomMonth, bottomYearIcon, bottomMonthIcon, this, year))
        bottomYear.setOnClickListener(GuideVip54FirstOptionListener(bottomYear, bottomMonth, ratio, bottomRatio,
                bottomYearIcon, bottomMonthIcon, topYear, topMonth, topYearIcon, topMonthIcon, this, year))
        topMonth.setOnClickListener(GuideVip54SecondOptionListener(topYear, topMonth, ratio, bottomRatio,
                topYearIcon, topMonthIcon, bottomYear, bottomMonth, bottomYearIcon, bottomMonthIcon, this, month))
        bottomMonth.setOnClickListener(GuideVip54SecondOptionListener(bottomYear, bottomMonth, ratio, bottomRatio,
                bottomYearIcon, bottomMonthIcon, topYear, topMonth, topYearIcon, topMonthIcon, this, month))
        findViewById<View>(R.id.buy_container).setOnClickListener(GuideVip54ThirdListener(this))

        for (id in listOf(R.id.pay_policy, R.id.pay_policy2, R.id.pay_privacy_policy, R.id.pay_privacy_policy2)) {
            val link = findViewById<TextView>(id)
            link.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            val url = if (id == R.id.pay_policy || id == R.id.pay_policy2) R.string.pay_privacy_url else R.string.more_privacy_url
            link.setOnClickListener {
                ContextUtil.openUrl(this, getString(url))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /** Marks the chosen row in both pickers, stores its plan and buys it. */
    private fun choose(entity: SkuEntity, yearChosen: Boolean, chosen: List<RelativeLayout>, others: List<RelativeLayout>,
                       chosenIcons: List<ImageView>, otherIcons: List<ImageView>, ratios: List<TextView>) {
        chosen.forEach { it.isSelected = true }
        others.forEach { it.isSelected = false }
        chosenIcons.forEach { it.setImageResource(R.drawable.vip5_select_icon) }
        otherIcons.forEach { it.setImageResource(R.mipmap.vip20_select_no_icon) }
        // The savings ratio belongs to the year plan.
        ratios.forEach { it.visibility = if (yearChosen) View.VISIBLE else View.INVISIBLE }
        startPurchase(entity.sku, entity.planId, true)
    }

    companion object {
        /** A year row: yearLayout/monthLayout are the tapped panel's rows, the others the mirror panel's. */
        @JvmStatic
        fun onFirstOptionClick(yearLayout: RelativeLayout, monthLayout: RelativeLayout, ratio: TextView, bottomRatio: TextView,
                               yearIcon: ImageView, monthIcon: ImageView, otherYearLayout: RelativeLayout, otherMonthLayout: RelativeLayout,
                               otherYearIcon: ImageView, otherMonthIcon: ImageView, activity: GuideVip54Activity, sku: SkuEntity, view: View) {
            activity.choose(sku, true, listOf(yearLayout, otherYearLayout), listOf(monthLayout, otherMonthLayout),
                    listOf(yearIcon, otherYearIcon), listOf(monthIcon, otherMonthIcon), listOf(ratio, bottomRatio))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /** A month row, with the same views as onFirstOptionClick. */
        @JvmStatic
        fun onSecondOptionClick(yearLayout: RelativeLayout, monthLayout: RelativeLayout, ratio: TextView, bottomRatio: TextView,
                                yearIcon: ImageView, monthIcon: ImageView, otherYearLayout: RelativeLayout, otherMonthLayout: RelativeLayout,
                                otherYearIcon: ImageView, otherMonthIcon: ImageView, activity: GuideVip54Activity, sku: SkuEntity, view: View) {
            activity.choose(sku, false, listOf(monthLayout, otherMonthLayout), listOf(yearLayout, otherYearLayout),
                    listOf(monthIcon, otherMonthIcon), listOf(yearIcon, otherYearIcon), listOf(ratio, bottomRatio))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /** The buy button: buys the plan chosen last. */
        @JvmStatic
        fun onThirdClick(activity: GuideVip54Activity, view: View) {
            activity.startPurchase(activity.sku, activity.planId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
