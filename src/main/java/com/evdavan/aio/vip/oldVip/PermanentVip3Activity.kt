/*
 * Shows a subscription screen with year, month and optional week plans, remembers the user's
 * choice and starts billing for the matching server sku and plan. onCreate looks up the views,
 * draws the default year selection, and wires row clicks to curSelect and selYear and the buy
 * button to launchBillingFlow. refreshSkuDetails writes the price labels at creation and again on
 * each VipManager.PriceInfo event, and a VipClose event finishes the activity. There is no week
 * explanation text, so selection only changes the row highlight and icons.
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

class PermanentVip3Activity : OldVipBaseActivity() {
    private var priceYearView: TextView? = null
    private var priceYearDesView: TextView? = null
    private var priceMonthView: TextView? = null
    private var priceWeekView: TextView? = null
    private var ratioView: TextView? = null

    /**
     * 0 year, 1 month, 2 week; written by the row listeners and read by the buy button when it is
     * tapped.
     */
    private var curSelect = 0

    private var yearLayout: LinearLayoutCompat? = null
    private var monthLayout: LinearLayoutCompat? = null
    private var weekLayout: LinearLayoutCompat? = null
    private var yearImage: ImageView? = null
    private var monthImage: ImageView? = null
    private var weekImage: ImageView? = null

    override fun getPayPlatform(): String = "3"

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_permanent_vip3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy so events stop reaching the activity once it is
        // destroyed.
        EventBus.getDefault().register(this)

        StatusBarUtils.setStatusMargin(findViewById(R.id.title_bar))

        // Starts on the year plan, matching the initial curSelect of 0.
        sku = getServerSku("year").sku
        planId = getServerSku("year").planId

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

        // Draws the default selection before any listener exists, so the year row is highlighted
        // on first display.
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

        // Resolves sku and planId from curSelect at tap time, so the purchase uses the latest
        // server mapping for the chosen row.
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

        // First fill of the labels; each later PriceInfo event calls it again.
        refreshSkuDetails()

        val payPolicy: TextView = findViewById(R.id.pay_policy)
        // Assigning the flags replaces any others, leaving only the underline flag set.
        payPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        payPolicy.setOnClickListener { ContextUtil.openUrl(this, getString(R.string.pay_privacy_url)) }
        findViewById<TextView>(R.id.pay_privacy_policy).apply {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener { ContextUtil.openUrl(this@PermanentVip3Activity, getString(R.string.more_privacy_url)) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread.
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
     * Sets each price label only if its view exists, then toggles the week row and writes the
     * three unit labels.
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
            // The month label uses getFormattedPrice2 with the month sku and plan.
            priceMonthView?.text = VipManager.getFormattedPrice2(getServerSku("month").sku,
                    "9.99",
                    getServerSku("month").planId)
        }

        if (priceYearView != null) {
            // The year price label is passed 12f as its fourth argument.
            priceYearView?.text = VipManager.getPriceForPeriod(getServerSku("year").sku,
                    "",
                    "2.99",
                    12f,
                    getServerSku("year").planId)
        }

        // getServerSku is called with a second argument of true here; an empty resulting sku hides
        // the week row.
        val weeSku = getServerSku("week", true)
        if (!TextUtils.isEmpty(weeSku.sku)) {
            if (priceWeekView != null) {
                priceWeekView?.text = VipManager.getFormattedPrice2(weeSku.sku, "6.99", weeSku.planId)
            }

            if (weekLayout != null) {
                weekLayout?.visibility = View.VISIBLE
            }
        } else {
            if (weekLayout != null) {
                weekLayout?.visibility = View.GONE
            }
        }

        // The month and week unit labels reuse the year plan's price string rather than one from
        // their own plans.
        val yearUnit = findViewById<TextView>(R.id.year_unit)
        val monthUnit = findViewById<TextView>(R.id.month_unit)
        val weekUnit = findViewById<TextView>(R.id.week_unit)
        val yearUnitText = VipManager.getPriceString(getServerSku("year").sku, "$", getServerSku("year").planId)
        yearUnit.text = yearUnitText
        monthUnit.text = yearUnitText
        weekUnit.text = yearUnitText
    }

    /**
     * Resets all rows and icons before highlighting the one matching sel; a sel outside 0..2
     * leaves every row unselected.
     */
    private fun selYear(sel: Int) {
        yearLayout?.isSelected = false
        monthLayout?.isSelected = false
        weekLayout?.isSelected = false
        yearImage?.setImageResource(R.drawable.permanent_no_select_icon)
        monthImage?.setImageResource(R.drawable.permanent_no_select_icon)
        weekImage?.setImageResource(R.drawable.permanent_no_select_icon)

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
            }
        }
    }
}
