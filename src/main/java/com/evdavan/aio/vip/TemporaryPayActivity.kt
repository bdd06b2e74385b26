/*
 * Builds a one-offer pay page: onCreate reads the remote sku table, takes the "year" entry or a
 * fixed fallback from findSkuOrDefault, stores its sku and planId in the inherited fields, and
 * fills three price labels from them through VipManager. The buy button then passes those same
 * fields to launchBillingFlow, so the sku is chosen before any click can reach it. Close finishes
 * the page and restore calls restorePurchase, and each click is reported to the tracking helper
 * after its action runs.
 */
package com.evdavan.aio.vip

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.SkuEntity
import java.util.HashMap
import util.RemoteSkuUtils

class TemporaryPayActivity : CommonVipActivity() {

    override fun getPayScene(): String = ""
    override fun getSourcePage(): String = "pay_sleep_act_dlg"
    override fun getPageName(): String = "ad_rv_dialog_one"
    override fun getPayChannel(): String = ""
    override fun getPayPlatform(): String = "0"
    override fun getPurchaseType(): String = "pay_sleep_act_dlg"

    override fun enablePortrait(): Boolean {
        return false
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_temporary_pay
    }

    /**
     * The override has an empty body, so a call to onBack on this page returns without doing
     * anything.
     */
    override fun onBack() {
    }

    private var skuMap: HashMap<String, SkuEntity>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取远程配置， 设置 sku
        skuMap = RemoteSkuUtils.pay2
        sku = "2023_all"
        planId = "sm-result"
        val tvDayPrice = findViewById<TextView>(R.id.day_price)
        val tvYear = findViewById<TextView>(R.id.year)
        val tvOldYear = findViewById<TextView>(R.id.old_year)

        // The year entry overwrites the sku and planId set just above, so the labels and the buy
        // button below all use it.
        val curSku = findSkuOrDefault("year")
        sku = curSku.sku
        planId = curSku.planId
        tvDayPrice.text = VipManager.getPeriodPrice(curSku.sku, "", "$0.06", 360f, curSku.planId)
        tvYear.text = VipManager.getPriceWithPeriod(curSku.sku, "", "$29.99", curSku.planId)
        tvOldYear.text = VipManager.getMultipliedPrice(curSku.sku, "$49.99", curSku.planId) + getString(R.string.vip_sku_year)
        // The bitwise OR adds strike-through to the existing paint flags without clearing the
        // others, which crosses out the older year price.
        tvOldYear.paintFlags = tvOldYear.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        findViewById<View>(R.id.close).setOnClickListener { v ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        findViewById<View>(R.id.restore).setOnClickListener { v ->
            restorePurchase()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        findViewById<View>(R.id.buy).setOnClickListener { v ->
            launchBillingFlow(sku, planId)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    fun findSkuOrDefault(skuType: String): SkuEntity {
        // A null table and a missing key both take the fallback branch, and both when branches
        // build the same entity, so any skuType, "year" or not, gets SkuEntity("christmas_24.99",
        // "", 2.0f).
        return if (skuMap?.get(skuType) != null) {
            skuMap!![skuType]!!
        } else {
            when (skuType) {
                "year" -> {
                    SkuEntity("christmas_24.99", "", 2.0f)
                }
                else -> {
                    SkuEntity("christmas_24.99", "", 2.0f)
                }
            }
        }
    }

}
