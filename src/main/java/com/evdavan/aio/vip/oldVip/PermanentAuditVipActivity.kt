/*
 * An "Audit" paywall with three plan rows (year, month, week). selectedIndex drives both the row
 * highlight in updatePlanSelection and the sku and planId chosen in handleBuyClick, so the two
 * must agree on 0 for year, 1 for month and 2 for week. Every click goes through the @JvmStatic
 * companion methods, which also report the click to SensorsDataAutoTrackHelper. Prices are filled
 * in onCreate and again on each VipManager.PriceInfo posted on the EventBus, and a VipClose event
 * finishes the page. Back runs showChallengeAndClose from the base class.
 */
package com.evdavan.aio.vip.oldVip

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.VipClose
import com.evdavan.aio.vip.VipManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import util.FacebookEventUtils
import util.StatusBarUtils
import app.common.ContextUtil

class PermanentAuditVipActivity : OldVipBaseActivity() {
    /**
     * 0 = year, 1 = month, 2 = week; it starts at year.
     */
    private var selectedIndex = 0
    private var yearLayout: LinearLayoutCompat? = null
    private var monthLayout: LinearLayoutCompat? = null
    private var weekLayout: LinearLayoutCompat? = null
    private var yearImage: ImageView? = null
    private var monthImage: ImageView? = null
    private var weekImage: ImageView? = null
    private var yearPriceText: TextView? = null
    private var yearDesPriceText: TextView? = null
    private var monthPriceText: TextView? = null
    private var weekPriceText: TextView? = null
    private var ratioText: TextView? = null
    private var priceText: TextView? = null

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_permanent_audit_vip
    }

    override fun getPayPlatform(): String {
        return "Audit"
    }

    override fun onBack() {
        showChallengeAndClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unregistered in onDestroy so the bus does not keep calling into a finished page.
        EventBus.getDefault().register(this)

        val titleBar = findViewById<View>(R.id.title_bar)
        StatusBarUtils.setStatusMargin(titleBar)

        // Preset to the year plan so that sku matches the default selection even before any row is
        // clicked.
        sku = getServerSku("year").sku
        planId = getServerSku("year").planId
        yearLayout = findViewById(R.id.year)
        monthLayout = findViewById(R.id.month)
        weekLayout = findViewById(R.id.week)
        yearImage = findViewById(R.id.year_image)
        monthImage = findViewById(R.id.month_image)
        weekImage = findViewById(R.id.week_image)
        yearPriceText = findViewById(R.id.year_price)
        yearDesPriceText = findViewById(R.id.year_des_price)
        monthPriceText = findViewById(R.id.month_price)
        weekPriceText = findViewById(R.id.week_price)
        ratioText = findViewById(R.id.ratio)
        priceText = findViewById(R.id.price)
        // Draws the initial selection from selectedIndex, which is 0 on a fresh start.
        updatePlanSelection(selectedIndex)
        yearLayout?.setOnClickListener { view -> onYearSelected(this, view) }

        monthLayout?.setOnClickListener { view -> onMonthSelected(this, view) }

        weekLayout?.setOnClickListener { view -> onWeekSelected(this, view) }
        // Sent on each onCreate, so it fires again whenever the activity is recreated.
        FacebookEventUtils.sendEvent(this, "paypro_oldshow")


        findViewById<View>(R.id.buy_container).setOnClickListener { view -> onBuyClick(this, view) }
        // Filled now and again whenever a PriceInfo event arrives.
        refreshPrices()
        val paymentPol = findViewById<TextView>(R.id.pay_policy)
        // Assigning flags replaces every other paint flag with underline alone.
        paymentPol.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        paymentPol.setOnClickListener { view -> onPayPrivacyClick(this, view) }

        val privacyPol = findViewById<TextView>(R.id.pay_privacy_policy)
        privacyPol.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        privacyPol.setOnClickListener { view -> onMorePrivacyClick(this, view) }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    //事件订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(vipClose: VipClose?) {
        finish()
    }

    //事件订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(priceInfo: VipManager.PriceInfo?) {
        // Fired for every PriceInfo posted while registered; it only rewrites text, so repeats are
        // harmless.
        refreshPrices()
    }

    private fun refreshPrices() {
        // Each call passes the plan's sku, planId and a fixed dollar string; the year price goes
        // into yearDesPriceText.
        yearDesPriceText?.text = VipManager.getPriceWithPeriod(
            getServerSku("year").sku,
            "",
            "$35.99",
            getServerSku("year").planId
        )
        // The month price goes into priceText, not monthPriceText, which is hidden below.
        priceText?.text = VipManager.getPriceWithPeriod(
            getServerSku("month").sku,
            "",
            "$12.99",
            getServerSku("month").planId
        )
        weekPriceText?.text = VipManager.getPriceWithPeriod(
            getServerSku("week").sku,
            "",
            "$4.99",
            getServerSku("week").planId
        )
        // Only the year description, month and week price texts stay visible.
        monthPriceText?.visibility = View.GONE
        yearPriceText?.visibility = View.GONE
    }

    /**
     * Clears all three rows first, so exactly one row ends up selected; any index other than 0 or
     * 2 marks the month row.
     */
    private fun updatePlanSelection(index: Int) {
        yearLayout?.isSelected = false
        monthLayout?.isSelected = false
        weekLayout?.isSelected = false
        yearImage?.setImageResource(R.drawable.permanent_no_select_icon)
        monthImage?.setImageResource(R.drawable.permanent_no_select_icon)
        weekImage?.setImageResource(R.drawable.permanent_no_select_icon)
        if (index == 0) {
            yearLayout?.isSelected = true
            yearImage?.setImageResource(R.drawable.permanent_select_icon)
        } else if (index == 2) {
            weekLayout?.isSelected = true
            weekImage!!.setImageResource(R.drawable.permanent_select_icon)
        } else {
            monthLayout?.isSelected = true
            monthImage!!.setImageResource(R.drawable.permanent_select_icon)
        }
    }

    companion object {
        @JvmStatic
        fun onMorePrivacyClick(activity: PermanentAuditVipActivity, view: View) {
            handleMorePrivacyClick(activity, view)
        }

        /**
         * Both the index and the highlight are updated together, which keeps the buy choice in
         * step with what the user sees.
         */
        private fun handleYearClick(activity: PermanentAuditVipActivity, view: View) {
            activity.selectedIndex = 0
            activity.updatePlanSelection(activity.selectedIndex)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun handleMonthClick(activity: PermanentAuditVipActivity, view: View) {
            activity.selectedIndex = 1
            activity.updatePlanSelection(activity.selectedIndex)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        private fun handleWeekClick(activity: PermanentAuditVipActivity, view: View) {
            activity.selectedIndex = 2
            activity.updatePlanSelection(activity.selectedIndex)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun handleBuyClick(activity: PermanentAuditVipActivity, view: View) {
            // Any index other than 1 or 2, including out-of-range ones, buys the year plan.
            when (activity.selectedIndex) {
                1 -> {
                    activity.sku = activity.getServerSku("month").sku
                    activity.planId = activity.getServerSku("month").planId
                }
                2 -> {
                    activity.sku = activity.getServerSku("week").sku
                    activity.planId = activity.getServerSku("week").planId
                }
                else -> {
                    activity.sku = activity.getServerSku("year").sku
                    activity.planId = activity.getServerSku("year").planId
                }
            }
            // sku and planId are stored on the activity before launch, so the base class sees the
            // same plan that was just chosen.
            activity.launchBillingFlow(activity.sku, activity.planId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun handlePayPrivacyClick(activity: PermanentAuditVipActivity, view: View) {
            // Opens the URL held in the string resource rather than a fixed one.
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun handleMorePrivacyClick(activity: PermanentAuditVipActivity, view: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        @JvmStatic
        fun onPayPrivacyClick(activity: PermanentAuditVipActivity, view: View) {
            handlePayPrivacyClick(activity, view)
        }
        @JvmStatic
        fun onBuyClick(activity: PermanentAuditVipActivity, view: View) {
            handleBuyClick(activity, view)
        }
        @JvmStatic
        fun onYearSelected(activity: PermanentAuditVipActivity, view: View) {
            handleYearClick(activity, view)
        }
        @JvmStatic
        fun onMonthSelected(activity: PermanentAuditVipActivity, view: View) {
            handleMonthClick(activity, view)
        }
        @JvmStatic
        fun onWeekSelected(activity: PermanentAuditVipActivity, view: View) {
            handleWeekClick(activity, view)
        }
    }
}
