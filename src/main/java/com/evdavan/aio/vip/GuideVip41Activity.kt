/*
 * Shows a subscription offer page for one product with three plans (month, 3-months, yearly-plan),
 * filling each plan's price and a savings ratio from billing product details or from fallback
 * strings. onCreate must set the shared sku first, then reads prices, preselects the yearly plan
 * and wires one click handler per plan layout. Each handler updates the selection highlight and
 * writes the shared planId. The buy button then passes sku and planId to startPurchase, and page
 * views and buy clicks are logged as events.
 */
package com.evdavan.aio.vip

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.android.billingclient.api.ProductDetails
import com.evdavan.aio.R
import util.EventTracker

/**
 * Guide page 41: monthly, quarterly and yearly subscription purchase.
 */
class GuideVip41Activity : GuideVipCommonActivity(), View.OnClickListener {

    override fun getVersion(): String {
        return "guide_newuser_test41"
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip41
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep the
        // default status bar flags.
        if (Build.VERSION.SDK_INT >= 23) {
            getActivity().window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // Must run before any sku call below, since every price and the purchase read this
        // product id.
        sku = "2023_all"

        val month = findViewById<TextView>(R.id.month)
        val year = findViewById<TextView>(R.id.year)
        val quarter = findViewById<TextView>(R.id.quarter)
        val yearDay = findViewById<TextView>(R.id.year_day)
        val save = findViewById<TextView>(R.id.save)
        val quarter_tips = findViewById<TextView>(R.id.quarter_tips)
        val month_tips = findViewById<TextView>(R.id.month_tips)
        val year_tips = findViewById<TextView>(R.id.year_tips)

        // Weekly price of each plan, with fallback prices
        val basePrice = "$2.49"
        // These strings are shown only when VipManager cannot derive a price from the product
        // details.
        val yearlyBasePrice = "$0.57"
        val quarterlyBasePrice = "$0.96"
        // The fourth argument is paired with the plan id: 4 for month, 12 for 3-months and 52 for
        // yearly-plan.
        month.text = VipManager.getPeriodPrice(sku, "", basePrice, 4f, "month")
        year.text = VipManager.getPeriodPrice(sku, "", yearlyBasePrice, 52f, "yearly-plan")
        quarter.text = VipManager.getPeriodPrice(sku, "", quarterlyBasePrice, 12f, "3-months")

        // Save ratio, calculate dynamically from product details
        save.text = String.format(
            resources.getString(R.string.save_ratio),
            calculateSaveRatio(sku, "80%", "3-months", "month")
        )

        val monthLayout = findViewById<LinearLayoutCompat>(R.id.month_layout)
        val yearLayout = findViewById<LinearLayoutCompat>(R.id.year_layout)
        val quarterLayout = findViewById<LinearLayoutCompat>(R.id.quarter_layout)

        // Default selection: Yearly
        yearLayout.isSelected = true
        yearDay.isSelected = true
        // This must match the layout preselected above, because a user who taps buy without
        // choosing a plan purchases this plan.
        planId = "yearly-plan"

        // The three listeners mirror each other: each selects only its own layout, writes its plan
        // id and colors that plan's texts with the primary color while greying the other two. A
        // new plan needs a matching change in every listener.
        monthLayout.setOnClickListener { v ->
            monthLayout.isSelected = true
            yearLayout.isSelected = false
            quarterLayout.isSelected = false
            planId = "month"
            quarter_tips.setTextColor(Color.parseColor("#999999"))
            month_tips.setTextColor(resources.getColor(R.color.nqa_primary))
            year_tips.setTextColor(Color.parseColor("#999999"))
            year.setTextColor(Color.parseColor("#666666"))
            month.setTextColor(resources.getColor(R.color.nqa_primary))
            quarter.setTextColor(Color.parseColor("#666666"))
        }
        yearLayout.setOnClickListener { v ->
            monthLayout.isSelected = false
            quarterLayout.isSelected = false
            yearLayout.isSelected = true
            planId = "yearly-plan"
            quarter_tips.setTextColor(Color.parseColor("#999999"))
            month_tips.setTextColor(Color.parseColor("#999999"))
            year_tips.setTextColor(resources.getColor(R.color.nqa_primary))
            month.setTextColor(Color.parseColor("#666666"))
            year.setTextColor(resources.getColor(R.color.nqa_primary))
            quarter.setTextColor(Color.parseColor("#666666"))
        }
        quarterLayout.setOnClickListener { v ->
            monthLayout.isSelected = false
            yearLayout.isSelected = false
            quarterLayout.isSelected = true
            planId = "3-months"
            quarter_tips.setTextColor(resources.getColor(R.color.nqa_primary))
            month_tips.setTextColor(Color.parseColor("#999999"))
            year_tips.setTextColor(Color.parseColor("#999999"))
            month.setTextColor(Color.parseColor("#666666"))
            quarter.setTextColor(resources.getColor(R.color.nqa_primary))
            year.setTextColor(Color.parseColor("#666666"))
        }

        // Click buy
        findViewById<View>(R.id.buy_container).setOnClickListener(this)

        // Tracking callbacks
        EventTracker.logEvent(getContext(), "pay1_41_pgshow")
    }

    /**
     * Registered only on buy_container. planId is whatever the last plan tap set, or yearly-plan
     * if no plan was tapped.
     */
    override fun onClick(v: View) {
        startPurchase(sku, planId)
        EventTracker.logEvent(getContext(), "pay1_41_buyclick")
    }

    /**
     * Percentage saved by the per-month price of [planId] against the price of [planId1],
     * or [defaultRatio] when the product details are not available.
     */
    private fun calculateSaveRatio(
        skuStr: String,
        defaultRatio: String,
        planId: String = "",
        planId1: String = ""
    ): String {
        try {
            // A missing entry gives null and falls through to defaultRatio. A value of another
            // type throws and is caught below.
            val details = VipManager.skuDetailsMap[skuStr] as ProductDetails?
            if (details != null) {
                // The first plan's price is divided by 3 to get a per-month price, compared with
                // the second plan's price, truncated and subtracted from 100. Example: 24,000,000
                // and 10,000,000 micros give 8,000,000 / 10,000,000 × 100 = 80, so the result is
                // "20%".
                return "" + (100 - (VipManager.getPriceInfo(details, planId).priceMicros / 3f /
                        (VipManager.getPriceInfo(details, planId1).priceMicros * 1f) * 100).toInt()) + "%"
            }
        } catch (throwable: Throwable) {
            // Any failure, including one from getPriceInfo, ends here and the method returns
            // defaultRatio.
            throwable.printStackTrace()
        }
        return defaultRatio
    }
}
