/*
 * Retention paywall offering a discounted monthly plan of "sku_all_levels_2024" with a ten-minute
 * countdown. onCreate reads the "ves" extra into the analytics tags, fills the price, discount,
 * explanation and struck-through old price from VipManager's cached product details, and picks the
 * plan id that the buy button passes to launchBillingFlow. The countdown starts in onResume and is
 * cancelled in onPause, picking up from the remaining time stored in a field so leaving and
 * returning does not restart it.
 */
package com.evdavan.aio.vip.noise

import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.evdavan.aio.R
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.vip.CommonVipActivity
import com.evdavan.aio.vip.VipManager

import util.RemoteSkuUtils
import app.common.ContextUtil

class NoiseClosePayActivity : CommonVipActivity() {
    /**
     * Stays "v2" unless the launching intent carries a "ves" extra; MainMenuVipBaseActivity sends
     * "v1".
     */
    private var vesVersion = "v2"
    private var minuteText: TextView? = null
    private var secondText: TextView? = null
    private var runSecondText: TextView? = null
    var countDownTimer: CountDownTimer? = null
    /**
     * Starts at 600000 ms (ten minutes) and is overwritten on every tick, so a new timer after
     * onResume continues from where the last one stopped.
     */
    private var millisUntilFinished = (1000 * 60 * 10).toLong()
    /**
     * Filled in onCreate with a new HashMap copied from RemoteSkuUtils.pay1.
     */
    private var skuMap: HashMap<String, SkuEntity?>? = null

    override fun getPayScene(): String {
        return "30016"
    }

    override fun getPayChannel(): String {
        return "20015"
    }

    override fun getPayPlatform(): String {
        return "close"
    }

    override fun getSourcePage(): String {
        // Example: opened with ves "v1", this gives "payLowRetain|v0|v1".
        return "payLowRetain|v0|$vesVersion"
    }

    override fun getPurchaseType(): String {
        return "payLowRetain|v0|$vesVersion"
    }

    override fun getContentViewLayoutRes(): Int = R.layout.activity_noise_close_pay

    override fun getPageName(): String {
        return "ad_home_iconshow"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the tags built from vesVersion are already final.
        val vesExtra = intent.getStringExtra("ves")
        if (vesExtra != null) {
            vesVersion = vesExtra
        }
        super.onCreate(savedInstanceState)
        skuMap = HashMap(RemoteSkuUtils.pay1)
        // Defaults used by the buy button; planId changes below only when details for this product
        // are cached.
        sku = "sku_all_levels_2024"
        planId = "month-14-73"
        val price = findViewById<TextView>(R.id.price)
        val unit = findViewById<TextView>(R.id.unit)
        val oldPrice = findViewById<TextView>(R.id.old_price)
        val off = findViewById<TextView>(R.id.off)
        val explain = findViewById<TextView>(R.id.explain)
        // Also used as the prefix of both prices in the explanation text.
        val unitPrice = VipManager.getPriceString("2023_all", "$")
        unit.text = unitPrice
        explain.visibility = View.GONE
        // Without cached details, price and off keep their layout text and planId stays
        // "month-14-73".
        val skuDetailsYear = VipManager.skuDetailsMap["sku_all_levels_2024"]
        if (skuDetailsYear != null) {
            // An empty basePlanId for "month-14-73" is treated as that plan being unavailable, so
            // the screen switches to "month-9-65".
            if (TextUtils.isEmpty(VipManager.getPriceInfo(skuDetailsYear, "month-14-73").basePlanId)) {
                val priceInfo2 =
                    VipManager.getPriceInfo(skuDetailsYear, "month-9-65")
                price.text = priceInfo2.formattedPrices[0]
                // Discount text compares this plan with the month entity's plan and appends "
                // OFF".
                off.text =
                    VipManager.getSavingPercent(
                        "sku_all_levels_2024",
                        getSkuEntity("month").sku,
                        "50%",
                        "month-9-65",
                        getSkuEntity("month").planId
                    )
                        .toString() + " OFF"
                explain.visibility = View.GONE
                planId = "month-9-65"
            } else {
                val priceInfo =
                    VipManager.getPriceInfo(skuDetailsYear, "month-14-73")
                price.text = priceInfo.formattedPrices[0]
                off.text =
                    VipManager.getSavingPercent(
                        "sku_all_levels_2024",
                        getSkuEntity("month").sku,
                        "50%",
                        "month-14-73",
                        getSkuEntity("month").planId
                    )
                        .toString() + " OFF"

                // With at least two formatted prices, the explanation shows the first two, each
                // prefixed by unitPrice, through the noise_pay_tips format string.
                if (priceInfo.formattedPrices.size >= 2) {
                    explain.visibility = View.VISIBLE
                    val string: String = getString(R.string.noise_pay_tips)
                    val tips = String.format(
                        string,
                        unitPrice + priceInfo.formattedPrices[0],
                        unitPrice + priceInfo.formattedPrices[1]
                    )
                    explain.text = tips
                }

                planId = "month-14-73"
            }
        }
        // Old price comes from the month entity's product and plan, with "$29.99" passed in, and
        // is struck through on the next line.
        oldPrice.text = VipManager.getPriceWithPeriod(
            getSkuEntity("month").sku,
            "",
            "$29.99",
            getSkuEntity("month").planId
        )
        oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<View>(R.id.close).setOnClickListener { finish() }
        // Reads sku and planId when tapped, so it uses the plan chosen above.
        findViewById<View>(R.id.buy).setOnClickListener { launchBillingFlow(sku, planId) }
        val payPolicy = findViewById<TextView>(R.id.pay_policy)
        // Assigning flags replaces every paint flag with underline only, unlike oldPrice, which
        // ORs its flag in.
        payPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        payPolicy.setOnClickListener {
            ContextUtil.openUrl(this, getString(R.string.pay_privacy_url))
        }
        val payPrivacyPolicy = findViewById<TextView>(R.id.pay_privacy_policy)
        payPrivacyPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        payPrivacyPolicy.setOnClickListener {
            ContextUtil.openUrl(this, getString(R.string.more_privacy_url))
        }
        minuteText = findViewById(R.id.minute_text)
        secondText = findViewById(R.id.second_text)
        runSecondText = findViewById(R.id.run_second_text)
    }

    /**
     * The timer is dropped while the screen is hidden; millisUntilFinished keeps the last ticked
     * value for onResume.
     */
    override fun onPause() {
        super.onPause()
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
        countDownTimer = null
    }

    override fun onResume() {
        super.onResume()
        startCountdown()
    }

    /**
     * Cancelling any existing timer first keeps repeated onResume calls from running two timers on
     * the same views.
     */
    private fun startCountdown() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        countDownTimer =
            object : CountDownTimer(millisUntilFinished, 10 /* 每隔10ms更新一次 */) {
                override fun onTick(millis: Long) {
                    millisUntilFinished = millis
                    // Fits in an Int because the value never exceeds 600000.
                    val timeProgress: Int = millis.toInt()
                    // Example: 125430 ms gives minutes 2, seconds 5430 / 1000 = 5 and hundredths
                    // 12543 % 100 = 43, shown as "02", "05", "43".
                    val minutes = timeProgress / (60 * 1000)
                    val seconds = timeProgress % (60 * 1000) / 1000
                    val millis1 = timeProgress / 10 % 100
                    if (minuteText != null) {
                        minuteText!!.text = if (minutes < 10) "0" + minutes else minutes.toString()
                    }
                    if (secondText != null) {
                        secondText!!.text = if (seconds < 10) "0" + seconds else seconds.toString()
                    }
                    if (runSecondText != null) {
                        runSecondText!!.text = if (millis1 < 10) "0" + millis1 else millis1.toString()
                    }
                }

                // Sets all three fields to "00", since the last tick can arrive with a little time
                // still left.
                override fun onFinish() {
                    if (minuteText != null) {
                        minuteText!!.text = "00"
                    }
                    if (secondText != null) {
                        secondText!!.text = "00"
                    }
                    if (runSecondText != null) {
                        runSecondText!!.text = "00"
                    }
                }
            }
        countDownTimer?.start()
    }
    override fun enablePortrait(): Boolean {
        return false
    }
    /**
     * Fallback for every key is product "2023_all", plan "month", value 1f, so without a map entry
     * "month" and any other key give the same entity.
     */
    fun getSkuEntity(dateRate: String): SkuEntity {
        val skuMap = this.skuMap
        if (skuMap != null) {
            val skuEntity = skuMap[dateRate]
            if (skuEntity != null) return skuEntity
        }
        return when (dateRate) {
            "month" -> {
                SkuEntity(
                    "2023_all",
                    "month", 1f
                )
            }

            else -> {
                SkuEntity(
                    "2023_all",
                    "month", 1f
                )
            }
        }
    }

}
