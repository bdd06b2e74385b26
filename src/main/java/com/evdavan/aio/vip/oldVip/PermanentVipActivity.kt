/*
 * Shows a three-plan subscription screen (year, month, week) where one plan is selected at a time
 * and the buy button starts billing for it. selectedPlan holds the choice as 0, 1 or 2. The select
 * handlers update it and redraw the rows, and purchaseSelectedPlan turns it into a server sku and
 * planId just before calling launchBillingFlow. Price labels are filled by refreshPrices in
 * onCreate and again on every VipManager.PriceInfo event from EventBus. A VipClose event finishes
 * the screen, and the bus registration in onCreate is paired with unregistration in onDestroy.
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
import app.common.ContextUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.FacebookEventUtils
import util.StatusBarUtils

class PermanentVipActivity : OldVipBaseActivity() {

    private var yearPrice: TextView? = null
    private var yearDesPrice: TextView? = null
    private var monthPrice: TextView? = null
    private var weekPrice: TextView? = null
    private var ratio: TextView? = null
    /**
     * Chosen plan index: 0 year (the default, drawn as selected on first show), 1 month, 2 week;
     * purchaseSelectedPlan and updatePlanSelection both rely on this mapping.
     */
    private var selectedPlan = 0
    private var yearPlan: LinearLayoutCompat? = null
    private var monthPlan: LinearLayoutCompat? = null
    private var weekPlan: LinearLayoutCompat? = null
    private var yearImage: ImageView? = null
    private var monthImage: ImageView? = null
    private var weekImage: ImageView? = null

    /**
     * Back press does not close directly; it goes through showChallengeAndClose from the base
     * class.
     */
    override fun onBack() {
        showChallengeAndClose()
    }

    override fun getPayPlatform(): String {
        return "1"
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_permanent_vip
    }

    /**
     * Rebuilds all four price labels from the current server skus, so it can run any number of
     * times and picks up new prices after a PriceInfo event. The month and year prices are both
     * labeled with the week suffix and passed 4 and 52 to getPeriodPrice, while the year
     * description and the week price use getPriceWithPeriod with no such number.
     */
    private fun refreshPrices() {
        val yearSuffix = getString(R.string.vip_sku_year)
        val weekSuffix = getString(R.string.vip_sku_week)
        yearDesPrice?.text = VipManager.getPriceWithPeriod(
            getServerSku("year").sku,
            yearSuffix,
            "$35.99",
            getServerSku("year").planId)
        monthPrice?.text = VipManager.getPeriodPrice(
            getServerSku("month").sku,
            weekSuffix,
            "$3.25",
            4f,
            getServerSku("month").planId)
        yearPrice?.text = VipManager.getPeriodPrice(
            getServerSku("year").sku,
            weekSuffix,
            "$0.69",
            52f,
            getServerSku("year").planId)
        weekPrice?.text = VipManager.getPriceWithPeriod(
            getServerSku("week").sku,
            weekSuffix,
            "$6.99",
            getServerSku("week").planId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        StatusBarUtils.setStatusMargin(findViewById<View>(R.id.title_bar))
        // Preselects the yearly sku and planId to match the default selectedPlan of 0;
        // purchaseSelectedPlan reloads them on click.
        sku = getServerSku("year").sku
        planId = getServerSku("year").planId
        yearPlan = findViewById<LinearLayoutCompat>(R.id.year)
        monthPlan = findViewById<LinearLayoutCompat>(R.id.month)
        weekPlan = findViewById<LinearLayoutCompat>(R.id.week)
        yearImage = findViewById<ImageView>(R.id.year_image)
        monthImage = findViewById<ImageView>(R.id.month_image)
        weekImage = findViewById<ImageView>(R.id.week_image)
        yearPrice = findViewById<TextView>(R.id.year_price)
        yearDesPrice = findViewById<TextView>(R.id.year_des_price)
        monthPrice = findViewById<TextView>(R.id.month_price)
        weekPrice = findViewById<TextView>(R.id.week_price)
        ratio = findViewById<TextView>(R.id.ratio)
        // Draws the initial selection before the click listeners are attached, so the year row
        // shows as selected when the screen opens.
        updatePlanSelection(selectedPlan)
        yearPlan?.setOnClickListener { selectYear(it); }
        monthPlan?.setOnClickListener { selectMonth(it) }
        weekPlan?.setOnClickListener { selectWeek(it) }

        // Sends the show event on every onCreate, so a recreated activity sends it again.
        FacebookEventUtils.sendEvent(this, "paypro_oldshow");
        findViewById<View>(R.id.buy_container).setOnClickListener { purchaseSelectedPlan(it) }
        // Runs after the label fields are looked up; earlier, the safe calls would find them null
        // and set nothing.
        refreshPrices()
        val payPolicy = findViewById<TextView>(R.id.pay_policy)
        payPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        payPolicy.setOnClickListener { openPayPrivacy(it) }
        val morePrivacy = findViewById<TextView>(R.id.pay_privacy_policy)
        morePrivacy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        morePrivacy.setOnClickListener { openMorePrivacy(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the bus no longer delivers events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode delivers on the UI thread, so this handler and the price handler below can
     * touch the activity and its views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(vipClose: VipClose?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(priceInfo: VipManager.PriceInfo?) {
        refreshPrices()
    }

    private fun selectYear(view: View) {
        selectedPlan = 0
        updatePlanSelection(selectedPlan)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun selectMonth(view: View) {
        selectedPlan = 1
        updatePlanSelection(selectedPlan)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun selectWeek(view: View) {
        selectedPlan = 2
        updatePlanSelection(selectedPlan)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun openPayPrivacy(view: View) {
        ContextUtil.openUrl(this, getString(R.string.pay_privacy_url))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun openMorePrivacy(view: View) {
        ContextUtil.openUrl(this, getString(R.string.more_privacy_url))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Reads the sku and planId at click time instead of reusing the onCreate values, so a server
     * update between display and click is honored. If selectedPlan were outside 0 to 2, the
     * previous sku and planId would be kept.
     */
    private fun purchaseSelectedPlan(view: View) {
        when (selectedPlan) {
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
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Clears every row and icon first and then marks one, so exactly one plan appears selected
     * whatever the earlier state was.
     */
    private fun updatePlanSelection(selectedIndex: Int) {
        yearPlan?.isSelected = false
        monthPlan?.isSelected = false
        weekPlan?.isSelected = false
        yearImage?.setImageResource(R.drawable.permanent_no_select_icon)
        monthImage?.setImageResource(R.drawable.permanent_no_select_icon)
        weekImage?.setImageResource(R.drawable.permanent_no_select_icon)
        // Any index other than year or week falls back to the month plan
        when (selectedIndex) {
            0 -> {
                yearPlan?.isSelected = true
                yearImage?.setImageResource(R.drawable.permanent_select_icon)
            }
            2 -> {
                weekPlan?.isSelected = true
                weekImage!!.setImageResource(R.drawable.permanent_select_icon)
            }
            else -> {
                monthPlan?.isSelected = true
                monthImage!!.setImageResource(R.drawable.permanent_select_icon)
            }
        }
    }
}
