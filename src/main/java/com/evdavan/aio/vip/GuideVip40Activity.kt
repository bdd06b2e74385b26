/*
 * Shows a three-plan subscription screen for the single sku 2023_all, pricing every row through
 * getPeriodPrice, and buys the selected plan. onCreate fills the prices and savings label,
 * preselects the yearly row with planId yearly-plan, and binds each row to a companion select
 * function that moves the selection and rewrites planId. onClick on the buy container hands sku
 * and the current planId to startPurchase, and EventTracker records the page show and the buy
 * click under pay1_40 event names.
 */
package com.evdavan.aio.vip

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.evdavan.aio.R
import util.EventTracker

/**
 * Exactly one plan row should be selected and planId must name its plan, because onClick buys with
 * planId and never reads the views.
 */
class GuideVip40Activity : GuideVipCommonActivity(), View.OnClickListener {

    // saving of a third of the planId price against the planId1 price, as a percentage
    private fun getRatio(skuStr: String, defaultRatio: String, planId: String = "", planId1: String = ""): String {
        // Example: 3-months at 15000000 and month at 6000000 give 15000000 / 3 = 5000000. Divided
        // by 6000000 that is 0.8333, times 100 is 83.33, toInt truncates to 83, and 100 - 83
        // yields "17%".
        try {
            val details = VipManager.skuDetailsMap[skuStr]
            // A null details entry or any Throwable along the way falls through to defaultRatio.
            if (details != null) {
                return "${100 - (VipManager.getPriceInfo(details, planId).priceMicros / 3f / (VipManager.getPriceInfo(details, planId1).priceMicros * 1f) * 100).toInt()}%"
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return defaultRatio
    }

    override fun getVersion(): String {
        return "guide_newuser_test40"
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip40
    }

    /**
     * Bound only to buy_container, so v is ignored; planId here is yearly-plan until a row tap
     * replaces it.
     */
    override fun onClick(v: View) {
        startPurchase(sku, planId)
        EventTracker.logEvent(getContext(), "pay1_40_buyclick")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // change text color
            getActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        sku = "2023_all"
        val tvMonth = findViewById<TextView>(R.id.month)
        // Each row is passed its own count: 30f, 365f and 90f. GuideVip39Activity passes 12f and
        // 3f instead, and uses getPriceWithPeriod for the month row.
        tvMonth.text = VipManager.getPeriodPrice(sku, "", "$0.33", 30f, "month")
        val tvYear = findViewById<TextView>(R.id.year)
        tvYear.text = VipManager.getPeriodPrice(sku, "", "$0.08", 365f, "yearly-plan")
        val tv3Month = findViewById<TextView>(R.id.quarter)
        tv3Month.text = VipManager.getPeriodPrice(sku, "", "$0.14", 90f, "3-months")
        // tvYearDay gets no text in this screen; it is only marked selected below, and no select
        // function touches it afterwards.
        val tvYearDay = findViewById<TextView>(R.id.year_day)
        val tv3monthday = findViewById<TextView>(R.id.save)
        tv3monthday.text = String.format(getString(R.string.save_ratio), getRatio(sku, "80%", "3-months", "month"))

        val tv3MonthTips = findViewById<TextView>(R.id.quarter_tips)
        val tvMonthTips = findViewById<TextView>(R.id.month_tips)
        val tvYearTips = findViewById<TextView>(R.id.year_tips)

        val monthLayout = findViewById<LinearLayoutCompat>(R.id.month_layout)
        val yearlayout = findViewById<LinearLayoutCompat>(R.id.year_layout)
        val quarterLayout = findViewById<LinearLayoutCompat>(R.id.quarter_layout)
        // Initial selection and planId equal what selectYearPlan sets, so buying before any tap
        // buys yearly-plan.
        yearlayout.isSelected = true
        tvYearDay.isSelected = true
        planId = "yearly-plan"
        // The month and quarter handlers reorder the price views. The tapped row's price view
        // lands in the tvYear parameter, which every select function tints nqa_primary, while the
        // other two get #666666.
        monthLayout.setOnClickListener {
            selectMonthPlan(monthLayout, yearlayout, quarterLayout, this, tv3MonthTips, tvMonthTips, tvYearTips, tvYear, tvMonth, tv3Month, it)
        }
        yearlayout.setOnClickListener {
            selectYearPlan(monthLayout, yearlayout, quarterLayout, this, tv3MonthTips, tvMonthTips, tvYearTips, tvMonth, tvYear, tv3Month, it)
        }
        quarterLayout.setOnClickListener {
            selectQuarterPlan(monthLayout, yearlayout, quarterLayout, this, tv3MonthTips, tvMonthTips, tvYearTips, tvMonth, tv3Month, tvYear, it)
        }
        findViewById<View>(R.id.buy_container).setOnClickListener(this)
        EventTracker.logEvent(getContext(), "pay1_40_pgshow")
    }

    /**
     * These functions reach the views and the activity only through parameters. Each writes
     * isSelected on all three rows, so the previous choice is cleared whatever it was.
     */
    companion object {
        // 点击yearLayout
        private fun selectYearPlan(
            monthLayout: LinearLayoutCompat, yearlayout: LinearLayoutCompat,
            quarterLayout: LinearLayoutCompat, guideVip40Activity: GuideVip40Activity,
            tv3MonthTips: TextView, tvMonthTips: TextView, tvYearTips: TextView, tvMonth: TextView,
            tvYear: TextView, tv3Month: TextView, enableDebugMode: View
        ) {
            monthLayout.isSelected = false
            yearlayout.isSelected = true
            quarterLayout.isSelected = false
            // This is the id onClick buys with; the same literal fetched the year row's price in
            // onCreate.
            guideVip40Activity.planId = "yearly-plan"
            tv3MonthTips.setTextColor(Color.parseColor("#999999"))
            tvMonthTips.setTextColor(Color.parseColor("#999999"))
            tvYearTips.setTextColor(guideVip40Activity.resources.getColor(R.color.nqa_primary))
            tvMonth.setTextColor(Color.parseColor("#666666"))
            tvYear.setTextColor(guideVip40Activity.resources.getColor(R.color.nqa_primary))
            tv3Month.setTextColor(Color.parseColor("#666666"))

        }

        private fun selectQuarterPlan(
            monthLayout: LinearLayoutCompat, yearlayout: LinearLayoutCompat,
            quarterLayout: LinearLayoutCompat, guideVip40Activity: GuideVip40Activity,
            tv3MonthTips: TextView, tvMonthTips: TextView, tvYearTips: TextView, tvMonth: TextView,
            tvYear: TextView, tv3Month: TextView, enableDebugMode: View
        ) {
            monthLayout.isSelected = false
            yearlayout.isSelected = false
            quarterLayout.isSelected = true
            guideVip40Activity.planId = "3-months"
            tv3MonthTips.setTextColor(guideVip40Activity.resources.getColor(R.color.nqa_primary))
            tvMonthTips.setTextColor(Color.parseColor("#999999"))
            tvYearTips.setTextColor(Color.parseColor("#999999"))
            tvMonth.setTextColor(Color.parseColor("#666666"))
            // For a quarter tap this holds the 3-months price view, while tv3Month holds the year
            // price view.
            tvYear.setTextColor(guideVip40Activity.resources.getColor(R.color.nqa_primary))
            tv3Month.setTextColor(Color.parseColor("#666666"))

        }

        private fun selectMonthPlan(
            monthLayout: LinearLayoutCompat, yearlayout: LinearLayoutCompat,
            quarterLayout: LinearLayoutCompat, guideVip40Activity: GuideVip40Activity,
            tv3MonthTips: TextView, tvMonthTips: TextView, tvYearTips: TextView, tvMonth: TextView,
            tvYear: TextView, tv3Month: TextView, enableDebugMode: View
        ) {
            monthLayout.isSelected = true
            yearlayout.isSelected = false
            quarterLayout.isSelected = false
            guideVip40Activity.planId = "month"
            tv3MonthTips.setTextColor(Color.parseColor("#999999"))
            tvMonthTips.setTextColor(guideVip40Activity.resources.getColor(R.color.nqa_primary))
            tvYearTips.setTextColor(Color.parseColor("#999999"))
            tvMonth.setTextColor(Color.parseColor("#666666"))
            // For a month tap this holds the month price view, while tvMonth holds the year price
            // view.
            tvYear.setTextColor(guideVip40Activity.resources.getColor(R.color.nqa_primary))
            tv3Month.setTextColor(Color.parseColor("#666666"))

        }

    }

}
