/*
 * Shows a yearly plan offer on a result screen and starts billing for plan "sm-result" of sku
 * "2023_all" when buy is tapped. Its price is shown split into a total, a currency and a
 * per-period figure. The close button reports the click with code 35009 and finishes the page
 * without posting any event.
 */
package com.evdavan.aio.vip

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import util.SensorsEventUtils

class ResultPayActivity : CommonVipActivity() {

    override fun getPayChannel() : String {
        return "20018"
    }

    override fun getPayPlatform() : String {
        return "result"
    }

    override fun getPayScene(): String {
        return "30017"
    }

    override fun getSourcePage(): String {
        return "payRecResult"
    }

    override fun getPageName(): String {
        return "ad_rv_dialog"
    }

    override fun getPurchaseType(): String {
        return "payRecResult"
    }

    override fun enablePortrait(): Boolean {
        return false
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_result_pay
    }

    /**
     * The body is empty, so this hook adds nothing on back here; the page is dismissed through the
     * close button.
     */
    override fun onBack() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These are read by handleBuyClick, so they must be set before the buy listener can fire.
        sku = "2023_all"
        planId = "sm-result"
        val year = findViewById<TextView>(R.id.year_title)
        year.text = "1 ${getString(R.string.sku_yaer)}"

        val price = findViewById<TextView>(R.id.price)
        // Period price built from the month label string, the fallback "$1.99" and the factor 12f.
        price.text = VipManager.getPeriodPrice("2023_all", getContext().getString(R.string.vip_sku_month),"$1.99", 12f,"sm-result")

        val currency = findViewById<TextView>(R.id.currency)
        currency.text = VipManager.getPriceString("2023_all", "$", "sm-result")

        val yearSubscription = findViewById<TextView>(R.id.year_month)
        yearSubscription.text = VipManager.getPriceForPeriod("2023_all", "", "1.99", 1.0f,"sm-result")

        findViewById<View>(R.id.close).setOnClickListener { onCloseClick(it) }
        findViewById<View>(R.id.buy).setOnClickListener { onBuyClick(it) }

    }

    fun onCloseClick(view: View){
        handleCloseClick(this, view)
    }

    fun onBuyClick(view: View){
        handleBuyClick(this, view)
    }

    /**
     * The companion is private, so these handlers are reachable only from this class through
     * onCloseClick and onBuyClick.
     */
    private companion object {
        private fun handleCloseClick(activity: ResultPayActivity, view: View) {
            // The click is reported before finish, and the view click is tracked last.
            SensorsEventUtils.clickInfo(activity.getPayChannel(),  "35009",  activity.getPayPlatform())
            activity.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun handleBuyClick(activity: ResultPayActivity, view: View) {
            activity.launchBillingFlow(activity.sku, activity.planId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
