/*
 * Shows a subscription screen with year, month and optional week plans, tracks which one the user
 * picked and starts billing for it. onCreate looks up the views, draws the first selection, and
 * wires each row click to set curSelect and redraw through selYear. The buy button maps curSelect
 * to a server sku and plan just before launchBillingFlow. refreshSkuDetails fills the price labels
 * once at creation and again whenever a VipManager.PriceInfo event arrives, while a VipClose event
 * closes the screen. hasWeek is the only state passed from refreshSkuDetails to selYear, and it
 * decides whether the week explanation can appear.
 */
package com.evdavan.aio.vip.oldVip

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.evdavan.aio.R
import com.evdavan.aio.bean.VipClose
import com.evdavan.aio.vip.VipManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import util.FacebookEventUtils
import util.StatusBarUtils
import app.common.ContextUtil

class PermanentVip2Activity : OldVipBaseActivity() {
    private var priceYearView: TextView? = null
    private var priceYearDesView: TextView? = null
    private var priceMonthView: TextView? = null
    private var priceWeekView: TextView? = null
    private var ratioView: TextView? = null
    private var explainView: TextView? = null

    /**
     * Index of the chosen plan: 0 year, 1 month, 2 week; the row click listeners write it and the
     * buy button reads it.
     */
    private var curSelect = 0
    /**
     * Set true only after refreshSkuDetails finds a week plan with a base plan id and at least two
     * formatted prices; selYear reads it when the week row is selected.
     */
    private var hasWeek = false

    private var yearLayout: LinearLayoutCompat? = null
    private var monthLayout: LinearLayoutCompat? = null
    private var weekLayout: LinearLayoutCompat? = null
    private var yearImage: ImageView? = null
    private var monthImage: ImageView? = null
    private var weekImage: ImageView? = null

    override fun getPayPlatform(): String = "2"

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_permanent_vip2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the bus holds no reference to the
        // activity after it is destroyed.
        EventBus.getDefault().register(this)

        StatusBarUtils.setStatusMargin(findViewById(R.id.title_bar))

        // Defaults to the year plan to match curSelect 0, so sku and planId have a value before
        // any click.
        sku = getServerSku("year").sku
        planId = getServerSku("year").planId

        explainView = findViewById(R.id.explain)
        yearLayout = findViewById(R.id.year)
        monthLayout = findViewById(R.id.month)
        weekLayout = findViewById(R.id.week)
        yearImage = findViewById(R.id.year_image)
        monthImage = findViewById(R.id.month_image)
        weekImage = findViewById(R.id.week_image)
        priceYearView = findViewById(R.id.year_price)
        priceYearDesView = findViewById(R.id.year_des_price)
        priceMonthView = findViewById(R.id.month_price)
        priceWeekView = findViewById(R.id.week_price)
        ratioView = findViewById(R.id.ratio)

        // Runs before refreshSkuDetails, so hasWeek is still false and the explanation starts
        // hidden.
        selYear(curSelect)

        yearLayout?.setOnClickListener {
            curSelect = 0
            selYear(curSelect)
        }

        monthLayout?.setOnClickListener {
            curSelect = 1
            selYear(curSelect)
        }

        weekLayout?.setOnClickListener {
            curSelect = 2
            selYear(curSelect)
        }

        FacebookEventUtils.sendEvent(this, "paypro_oldshow")

        // The sku and plan are looked up at click time, so a price refresh between choosing and
        // buying still uses the current server values.
        findViewById<View>(R.id.buy_container).setOnClickListener {
            when (curSelect) {
                0 -> {
                    sku = getServerSku("year").sku
                    planId = getServerSku("year").planId
                }
                1 -> {
                    sku = getServerSku("month").sku
                    planId = getServerSku("month").planId
                }
                2 -> {
                    sku = getServerSku("week").sku
                    planId = getServerSku("week").planId
                }
            }

            launchBillingFlow(sku, planId)
        }

        // Uses whatever VipManager holds now; later PriceInfo events repeat this with updated
        // data.
        refreshSkuDetails()

        val payPolicy: TextView = findViewById(R.id.pay_policy)
        // Assigning rather than OR-ing leaves UNDERLINE_TEXT_FLAG as the only paint flag on this
        // text.
        payPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        payPolicy.setOnClickListener { ContextUtil.openUrl(this, getString(R.string.pay_privacy_url)) }
        findViewById<TextView>(R.id.pay_privacy_policy).apply {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener { ContextUtil.openUrl(this@PermanentVip2Activity, getString(R.string.more_privacy_url)) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so finish() is called there whatever
     * thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(vipClose: VipClose) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(priceInfo: VipManager.PriceInfo) {
        refreshSkuDetails()
    }

    override fun onBack() {
        showChallengeAndClose()
    }

    /**
     * Fills the year description, month and year price labels, then the week block, then the unit
     * labels; each view is null-checked, so a layout without one of them is skipped.
     */
    private fun refreshSkuDetails() {
        val unitYear = getString(R.string.vip_sku_year)
        if (priceYearDesView != null) {
            priceYearDesView?.text = VipManager.getPriceWithPeriod(getServerSku("year").sku,
                    unitYear,
                    "$35.99",
                    getServerSku("year").planId)
        }

        if (priceMonthView != null) {
            priceMonthView?.text = VipManager.getPriceForPeriod(getServerSku("month").sku,
                    "",
                    "3.25",
                    4f,
                    getServerSku("month").planId)
        }

        if (priceYearView != null) {
            // The fourth argument evaluates to 52f here, against 4f for the month label.
            priceYearView?.text = VipManager.getPriceForPeriod(getServerSku("year").sku,
                    "",
                    "0.69",
                    4f * 13f,
                    getServerSku("year").planId)
        }

        // An empty week sku hides the week row in the else branch; otherwise the row is shown and
        // priced.
        val weekSku = getServerSku("week", true)
        if (!TextUtils.isEmpty(weekSku.sku)) {
            if (priceWeekView != null) {
                priceWeekView?.text = VipManager.getFormattedPrice2(weekSku.sku, "6.99", weekSku.planId)
            }

            if (weekLayout != null) {
                weekLayout?.visibility = View.VISIBLE
            }

            val weekDetails = VipManager.skuDetailsMap[weekSku.sku]
            if (weekDetails != null) {
                // An empty base plan id clears hasWeek and hides the explanation, so a week plan
                // that loses its base plan stops showing it.
                if (TextUtils.isEmpty(VipManager.getPriceInfo(weekDetails, weekSku.planId).basePlanId)) {
                    if (explainView != null) {
                        explainView?.visibility = View.GONE
                    }
                    hasWeek = false
                } else {
                    val unit = VipManager.getPriceString("2023_all", "$")
                    val priceInfo = VipManager.getPriceInfo(weekDetails, weekSku.planId)
                    val prices = priceInfo.formattedPrices

                    // With fewer than two formatted prices this branch is skipped and hasWeek
                    // keeps its earlier value.
                    if (prices.size >= 2) {
                        if (explainView != null) {
                            explainView?.visibility = View.VISIBLE
                        }

                        // Each price gets the unit in front; for example, unit "$" with prices
                        // 1.99 and 6.99 fills the two placeholders with "$1.99" and "$6.99".
                        explainView?.text = String.format(getString(R.string.noise_pay_tips), unit + prices[0].toString(), unit + prices[1].toString())
                        hasWeek = true
                    }

                    // The explanation is only shown once the week plan is selected
                    if (explainView != null) {
                        explainView?.visibility = View.GONE
                    }
                }
            }
        } else {
            if (weekLayout != null) {
                weekLayout?.visibility = View.GONE
            }
        }

        // All three unit labels get the year plan's price string, looked up again on every
        // refresh.
        val yearUnit = findViewById<TextView>(R.id.year_unit)
        val monthUnit = findViewById<TextView>(R.id.month_unit)
        val weekUnit = findViewById<TextView>(R.id.week_unit)
        val yearUnitText = VipManager.getPriceString(getServerSku("year").sku, "$", getServerSku("year").planId)
        yearUnit.text = yearUnitText
        monthUnit.text = yearUnitText
        weekUnit.text = yearUnitText
    }

    /**
     * Clears all three rows and icons first, so exactly one of them is highlighted after each
     * call.
     */
    private fun selYear(sel: Int) {
        yearLayout?.isSelected = false
        monthLayout?.isSelected = false
        weekLayout?.isSelected = false
        yearImage?.setImageResource(R.drawable.permanent_no_select_icon)
        monthImage?.setImageResource(R.drawable.permanent_no_select_icon)
        weekImage?.setImageResource(R.drawable.permanent_no_select_icon)

        // Hidden up front so moving away from the week row also hides the explanation.
        explainView?.visibility = View.GONE

        when (sel) {
            0 -> {
                yearLayout?.isSelected = true
                yearImage?.setImageResource(R.drawable.permanent_select_icon)
            }

            1 -> {
                monthLayout?.isSelected = true
                monthImage!!.setImageResource(R.drawable.permanent_select_icon)
            }

            2 -> {
                weekLayout?.isSelected = true
                weekImage!!.setImageResource(R.drawable.permanent_select_icon)

                // The explanation appears only when the week row is selected and refreshSkuDetails
                // has set hasWeek.
                if (hasWeek) {
                    explainView?.visibility = View.VISIBLE
                } else {
                    explainView?.visibility = View.GONE
                }
            }
        }
    }
}
