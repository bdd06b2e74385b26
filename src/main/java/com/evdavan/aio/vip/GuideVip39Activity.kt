/*
 * Shows a subscription screen offering three plans of one sku (month, 3-months and yearly-plan)
 * and buys the chosen one. onCreate fills each row's price from VipManager, preselects the yearly
 * row, and binds each row to a companion select function that moves the highlight and rewrites the
 * activity's planId. A tap on the buy container reaches onClick, which passes sku and the current
 * planId to startPurchase, so the last row tapped decides what is bought. getRatio feeds the
 * savings label.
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
 * Each of the three plan rows is a selectable layout. Exactly one is selected at a time, and it
 * must always match the id passed to setSelectedProduct, because onClick buys sku and the
 * chosen plan id is held by the base class.
 */
class GuideVip39Activity : GuideVipCommonActivity(), View.OnClickListener {

    // saving of a third of the planId price against the planId1 price, as a percentage
    private fun getRatio(skuStr: String, defaultRatio: String, planId: String = "", planId1: String = ""): String {
        // Looks up the sku's details, divides the planId price by 3 and then by the planId1 price,
        // scales by 100, truncates with toInt and subtracts from 100. Example: 3-months at 6990000
        // and month at 9990000 give 2330000 / 9990000 = 0.2332, times 100 is 23.32, toInt gives
        // 23, so the result is "77%". Both prices come from the same priceMicros field, so their
        // unit cancels out.
        try {
            val details = VipManager.skuDetailsMap[skuStr]
            // A missing details entry, or any Throwable from the lookup or the arithmetic, leaves
            // defaultRatio as the result instead of a crash.
            if (details != null) {
                return "${100 - (VipManager.getPriceInfo(details, planId).priceMicros / 3f / (VipManager.getPriceInfo(details, planId1).priceMicros * 1f) * 100).toInt()}%"
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return defaultRatio
    }

    override fun getVersion(): String {
        return "guide_newuser_test39"
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip39
    }

    /**
     * Registered only on buy_container, so v is not checked; planId is onCreate's yearly-plan
     * until a row tap changes it.
     */
    override fun onClick(v: View) {
        startPurchase(sku, planId)
        EventTracker.logEvent(getContext(), "pay1_39_buyclick")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices skip this;
        // LAYOUT_FULLSCREEN lets the layout draw behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // change text color
            getActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        sku = "2023_all"
        val tvMonth = findViewById<TextView>(R.id.month)
        tvMonth.text = VipManager.getPriceWithPeriod(sku, "", "$9.99", "month")
        val tvYear = findViewById<TextView>(R.id.year)
        tvYear.text = VipManager.getPeriodPrice(sku, "", "$2.49", 12f, "yearly-plan")
        val tv3Month = findViewById<TextView>(R.id.quarter)
        tv3Month.text = VipManager.getPeriodPrice(sku, "", "$6.66", 3f, "3-months")
        val tvYearDay = findViewById<TextView>(R.id.year_day)
        tvYearDay.text = String.format(getString(R.string.vip_39_title4), VipManager.getPeriodPrice(sku, "", "$0.08", 365f, "yearly-plan"))
        val tv3monthday = findViewById<TextView>(R.id.save)
        // Compares 3-months against month, falling back to "80%" when the sku's pricing is missing
        // or the lookup throws.
        tv3monthday.text = String.format(getString(R.string.save_ratio), getRatio(sku, "80%", "3-months", "month"))

        val tv3MonthTips = findViewById<TextView>(R.id.quarter_tips)
        val tvMonthTips = findViewById<TextView>(R.id.month_tips)
        val tvYearTips = findViewById<TextView>(R.id.year_tips)

        val monthLayout = findViewById<LinearLayoutCompat>(R.id.month_layout)
        val yearlayout = findViewById<LinearLayoutCompat>(R.id.year_layout)
        val quarterLayout = findViewById<LinearLayoutCompat>(R.id.quarter_layout)
        // Selection and planId start as selectYearPlan would leave them, so a buy click before any
        // row tap buys yearly-plan. tvYearDay is not passed to any select function, so it stays
        // selected.
        yearlayout.isSelected = true
        tvYearDay.isSelected = true
        planId = "yearly-plan"
        // The month and quarter handlers pass the price views in a different order than the
        // parameter names. The tapped row's price view lands in the tvYear parameter, which each
        // select function tints with nqa_primary, while the other two get #666666. Here tvYear
        // goes in as tvMonth, and tvMonth goes in as tvYear.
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
        EventTracker.logEvent(getContext(), "pay1_39_pgshow")
    }

    /**
     * As companion functions, these reach the views and the activity only through their
     * parameters. Each one writes isSelected on all three rows so exactly one stays true, then
     * sets planId and recolors tips and prices.
     */
    companion object {
        // 点击monthLayout
        private fun selectMonthPlan(
            monthLayout: LinearLayoutCompat, yearlayout: LinearLayoutCompat,
            quarterLayout: LinearLayoutCompat, guideVip40Activity: GuideVip39Activity,
            tv3MonthTips: TextView, tvMonthTips: TextView, tvYearTips: TextView, tvMonth: TextView,
            tvYear: TextView, tv3Month: TextView, enableDebugMode: View
        ) {
            monthLayout.isSelected = true
            yearlayout.isSelected = false
            quarterLayout.isSelected = false
            // onClick passes this string to startPurchase, so it must be a plan id of sku; it is
            // the same literal used for the month price lookup.
            guideVip40Activity.planId = "month"
            tv3MonthTips.setTextColor(Color.parseColor("#999999"))
            tvMonthTips.setTextColor(guideVip40Activity.resources.getColor(R.color.nqa_primary))
            tvYearTips.setTextColor(Color.parseColor("#999999"))
            tvMonth.setTextColor(Color.parseColor("#666666"))
            tvYear.setTextColor(guideVip40Activity.resources.getColor(R.color.nqa_primary))
            tv3Month.setTextColor(Color.parseColor("#666666"))

        }

        // 点击yearLayout
        private fun selectYearPlan(
            monthLayout: LinearLayoutCompat, yearlayout: LinearLayoutCompat,
            quarterLayout: LinearLayoutCompat, guideVip40Activity: GuideVip39Activity,
            tv3MonthTips: TextView, tvMonthTips: TextView, tvYearTips: TextView, tvMonth: TextView,
            tvYear: TextView, tv3Month: TextView, enableDebugMode: View
        ) {
            monthLayout.isSelected = false
            yearlayout.isSelected = true
            quarterLayout.isSelected = false
            guideVip40Activity.planId = "yearly-plan"
            tv3MonthTips.setTextColor(Color.parseColor("#999999"))
            tvMonthTips.setTextColor(Color.parseColor("#999999"))
            tvYearTips.setTextColor(guideVip40Activity.resources.getColor(R.color.nqa_primary))
            tvMonth.setTextColor(Color.parseColor("#666666"))
            tvYear.setTextColor(guideVip40Activity.resources.getColor(R.color.nqa_primary))
            tv3Month.setTextColor(Color.parseColor("#666666"))

        }

        // 点击quarterLayout
        private fun selectQuarterPlan(
            monthLayout: LinearLayoutCompat, yearlayout: LinearLayoutCompat,
            quarterLayout: LinearLayoutCompat, guideVip40Activity: GuideVip39Activity,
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
            // For a quarter tap this parameter holds the 3-months price view, and tv3Month below
            // holds the year price view.
            tvYear.setTextColor(guideVip40Activity.resources.getColor(R.color.nqa_primary))
            tv3Month.setTextColor(Color.parseColor("#666666"))

        }

    }

}
