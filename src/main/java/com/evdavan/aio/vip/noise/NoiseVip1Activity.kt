/*
 * Shows a three-plan subscription screen (year, month, week) and starts a purchase for whichever
 * plan the user last tapped. onCreate looks up the three SkuEntity values, binds the views, fills
 * in the prices and wires every click to a companion handler. The card handlers store an index in
 * selectedPlan and repaint the cards through updateSelection. The buy handler reads that index to
 * choose sku and planId before calling launchBillingFlow. Every handler ends by passing its view
 * to SensorsDataAutoTrackHelper.trackViewOnClick.
 */
package com.evdavan.aio.vip.noise

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.vip.VipManager
import util.FacebookEventUtils
import app.common.ContextUtil

class NoiseVip1Activity : NoiseVipBaseActivity() {
    /**
     * Index of the highlighted plan: 0 year, 1 month, 2 week. It starts at 0, so the year card is
     * highlighted and bought until the user taps another card.
     */
    var selectedPlan = 0

    lateinit var year: LinearLayoutCompat
    lateinit var yearImage: ImageView
    lateinit var yearTips: TextView
    lateinit var yearPrice: TextView
    lateinit var yearMonthPriceUnit: TextView
    lateinit var month: LinearLayoutCompat
    lateinit var monthImage: ImageView
    lateinit var monthTips: TextView
    lateinit var monthPrice: TextView
    lateinit var monthPriceUnit: TextView
    lateinit var week: LinearLayoutCompat
    lateinit var weekImage: ImageView
    lateinit var weekTips: TextView
    lateinit var weekPrice: TextView
    lateinit var weekPriceUnit: TextView
    lateinit var originalMonthPrice: TextView

    override fun getContentViewLayoutRes() = R.layout.activity_noise_vip1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val yearProductId = getSkuEntity("year")
        val monthProductId = getSkuEntity("month")
        val weekProductId = getSkuEntity("week")
        // Defaults the inherited sku and planId to the year plan; handleBuy overwrites both before
        // any purchase starts.
        sku = yearProductId.sku
        planId = yearProductId.planId
        year = findViewById(R.id.year)
        yearImage = findViewById(R.id.year_image)
        yearTips = findViewById(R.id.year_tips)
        yearPrice = findViewById(R.id.year_price)
        yearMonthPriceUnit = findViewById(R.id.year_month_price_unit)
        month = findViewById(R.id.month)
        monthImage = findViewById(R.id.month_image)
        monthTips = findViewById(R.id.month_tips)
        monthPrice = findViewById(R.id.month_price)
        monthPriceUnit = findViewById(R.id.month_price_unit)
        originalMonthPrice = findViewById(R.id.original_month_price)
        week = findViewById(R.id.week)
        weekImage = findViewById(R.id.week_image)
        weekTips = findViewById(R.id.week_tips)
        weekPrice = findViewById(R.id.week_price)
        weekPriceUnit = findViewById(R.id.week_price_unit)
        // Must run after every findViewById above, because updateSelection touches all the
        // lateinit views and would throw on one that is not yet bound.
        updateSelection(selectedPlan)
        year.setOnClickListener { onYearClick(this, it) }
        month.setOnClickListener { onMonthClick(this, it) }
        week.setOnClickListener { onWeekClick(this, it) }
        findViewById<View>(R.id.buy_container).setOnClickListener {
            onBuyClick(this, yearProductId, monthProductId, weekProductId, it)
        }
        // 发送记录
        FacebookEventUtils.sendEvent(this, "payaudio_proshow")
        // Each price call passes the SkuEntity's sku and planId along with a literal price string;
        // the same pattern repeats for the month and week labels.
        yearPrice.text = VipManager.getPriceWithPeriod(
            yearProductId.sku,
            "",
            "$29.99",
            yearProductId.planId
        )
        monthPrice.text = VipManager.getPriceWithPeriod(
            monthProductId.sku,
            "",
            "$9.99",
            monthProductId.planId
        )
        // The literal passed here is twelve times the month literal ($9.99 × 12 = $119.88), which
        // matches the 12f factor passed with the month SKU.
        originalMonthPrice.text = VipManager.getPriceWithPeriodMultiplied(
            monthProductId.sku,
            "",
            "$119.88",
            12f,
            monthProductId.planId
        )
        weekPrice.text = VipManager.getPriceWithPeriod(
            weekProductId.sku,
            "",
            "$4.99",
            weekProductId.planId
        )
        findViewById<TextView>(R.id.pay_policy).apply {
            // Assigning rather than OR-ing sets the underline flag as the only paint flag on this
            // TextView.
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener { onPayPolicyClick(this@NoiseVip1Activity, it)}
        }
        findViewById<TextView>(R.id.pay_privacy_policy).apply {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener { handlePrivacy(this@NoiseVip1Activity, it) }
        }
    }

    /**
     * Resets all three cards to the unselected icon, gray tips and black prices, then recolors
     * only the chosen card. The order matters, because without the reset the previously chosen
     * card would keep its highlight.
     */
    private fun updateSelection(position: Int) {
        year.isSelected = false
        month.isSelected = false
        week.isSelected = false
        yearImage.setImageResource(R.drawable.noise_no_select_icon)
        monthImage.setImageResource(R.drawable.noise_no_select_icon)
        weekImage.setImageResource(R.drawable.noise_no_select_icon)
        val grayColor = Color.parseColor("#777777")
        yearTips.setTextColor(grayColor)
        originalMonthPrice.setTextColor(grayColor)
        monthTips.setTextColor(grayColor)
        weekTips.setTextColor(grayColor)
        val blackColor = Color.parseColor("#333333")
        monthPriceUnit.setTextColor(blackColor)
        weekPriceUnit.setTextColor(blackColor)
        yearMonthPriceUnit.setTextColor(blackColor)
        monthPrice.setTextColor(blackColor)
        weekPrice.setTextColor(blackColor)
        yearPrice.setTextColor(blackColor)
        val brownColor = Color.parseColor("#893F19")
        val orangeColor = Color.parseColor("#FA3F08")
        // Only 0 and 1 are matched explicitly, so any other value, including 2, highlights the
        // week card.
        when (position) {
            0 -> {
                year.isSelected = true
                yearImage.setImageResource(R.drawable.noise_select_icon)
                yearPrice.setTextColor(brownColor)
                yearTips.setTextColor(brownColor)
                yearMonthPriceUnit.setTextColor(brownColor)
            }
            1 -> {
                month.isSelected = true
                monthImage.setImageResource(R.drawable.noise_select_icon)
                // For the month card the strike-through total is colored brown and the price
                // itself orange, while the year card uses brown for its price.
                originalMonthPrice.setTextColor(brownColor)
                monthTips.setTextColor(brownColor)
                monthPriceUnit.setTextColor(brownColor)
                monthPrice.setTextColor(orangeColor)
            }
            else -> {
                week.isSelected = true
                weekImage.setImageResource(R.drawable.noise_select_icon)
                weekTips.setTextColor(brownColor)
                weekPriceUnit.setTextColor(brownColor)
                weekPrice.setTextColor(orangeColor)
            }
        }
    }

    override fun getPayPlatform() = "1"

    companion object {
        /**
         * Each public on*Click entry forwards to a private handle* method with the same arguments.
         * The listeners in onCreate call only these entries or handlePrivacy.
         */
        @JvmStatic
        fun onPayPolicyClick(p: NoiseVip1Activity, v: View) {
            handlePayPolicy(p, v)
        }

        @JvmStatic
        fun onYearClick(p: NoiseVip1Activity, v: View) {
            handleYearSelect(p, v)
        }

        @JvmStatic
        fun onMonthClick(p: NoiseVip1Activity, v: View) {
            handleMonthSelect(p, v)
        }

        @JvmStatic
        fun onWeekClick(p: NoiseVip1Activity, v: View) {
            handleWeekSelect(p, v)
        }

        /**
         * Receives the three SkuEntity values captured in onCreate, so the buy button does not
         * look the SKUs up again at click time.
         */
        @JvmStatic
        fun onBuyClick(
            p: NoiseVip1Activity,
            yearProductId: SkuEntity,
            monthProductId: SkuEntity,
            weekProductId: SkuEntity,
            v: View
        ) {
            handleBuy(p, yearProductId, monthProductId, weekProductId, v)
        }

        @JvmStatic
        private fun handlePayPolicy(p: NoiseVip1Activity, v: View) {
            // Opens the URL stored in the pay_privacy_url string resource, while handlePrivacy
            // uses more_privacy_url; both then record the click.
            ContextUtil.openUrl(p, p.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        @JvmStatic
        private fun handlePrivacy(p: NoiseVip1Activity, v: View) {
            ContextUtil.openUrl(p, p.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        @JvmStatic
        private fun handleBuy(
            p: NoiseVip1Activity,
            yearProductId: SkuEntity,
            monthProductId: SkuEntity,
            weekProductId: SkuEntity,
            v: View
        ) {
            // Maps the stored index to a plan. 1 picks month, 2 picks week, and any other value,
            // including the default 0, picks year. For example, after tapping week the index is 2,
            // so launchBillingFlow receives weekProductId's sku and planId.
            when (p.selectedPlan) {
                1 -> {
                    p.planId = monthProductId.planId
                    p.sku = monthProductId.sku
                }

                2 -> {
                    p.planId = weekProductId.planId
                    p.sku = weekProductId.sku
                }

                else -> {
                    p.planId = yearProductId.planId
                    p.sku = yearProductId.sku
                }
            }
            // The buy event is sent before the billing flow is launched, so it is recorded for
            // every tap, whether or not the purchase completes.
            FacebookEventUtils.sendEvent(p, "payaudio_buyclick")
            // Passes the fields just written instead of the local SkuEntity, so the activity's sku
            // and planId also hold the plan that was last sent to billing.
            p.launchBillingFlow(p.sku, p.planId)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        @JvmStatic
        private fun handleYearSelect(p: NoiseVip1Activity, v: View) {
            // The card handlers differ only in the index they store, and each one repaints
            // immediately through updateSelection so the highlight follows the tap.
            p.selectedPlan = 0
            p.updateSelection(p.selectedPlan)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        @JvmStatic
        private fun handleMonthSelect(p: NoiseVip1Activity, v: View) {
            p.selectedPlan = 1
            p.updateSelection(p.selectedPlan)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        @JvmStatic
        private fun handleWeekSelect(p: NoiseVip1Activity, v: View) {
            p.selectedPlan = 2
            p.updateSelection(p.selectedPlan)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
