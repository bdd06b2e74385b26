/*
 * Promotional yearly subscription page that sets its own SKU, shows its prices and fades its
 * content in after an intro animation. onCreate takes an optional source from the intent, then
 * creates the base activity and wires the two policy links, the buy, close and restore actions and
 * the price labels. When the Lottie view's animation ends, a coroutine waits 500 ms, and then
 * runEntryAnimation fades in the title, price, buy and privacy areas together. The source string
 * is part of the purchase type and source page reported with purchases.
 */
package com.evdavan.aio.vip.temp

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.vip.CommonVipActivity
import com.evdavan.aio.vip.VipManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.SensorsEventUtils
import app.common.ContextUtil

class HappyVipActivity : CommonVipActivity() {

    private lateinit var yearUnit: TextView
    private lateinit var yearDay: TextView
    private lateinit var year: TextView

    private lateinit var sleepActLottie: LottieAnimationView

    /**
     * Kept so that runEntryAnimation can cancel a fade that is still running.
     */
    private var animatorSet: AnimatorSet? = null

    var closeImage: ImageView? = null

    private lateinit var sleepActTitle: TextView
    private lateinit var priceLayout: LinearLayoutCompat
    private lateinit var privacyLayout: LinearLayoutCompat
    private lateinit var buyContainer: RelativeLayout

    /**
     * The intent's source extra replaces this value, so the purchase type and source page both
     * become payactive_ plus it, for example payactive_banner.
     */
    private var source = "auto"

    override fun getPayPlatform(): String = "1"

    override fun getPageName(): String = "payactive"

    override fun enableImmersiveMode(): Boolean = false

    override fun getContentViewLayoutRes(): Int = R.layout.activity_happy_vip

    override fun getPayScene(): String = "30022"

    override fun getPayChannel(): String = "20023"

    override fun getPurchaseType(): String = "payactive_$source"

    override fun getSourcePage(): String = "payactive_$source"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Source is read before super.onCreate, so the two overrides above already include it if
        // the base class reads them while it is being created.
        intent.getStringExtra("source")?.let { source = it }
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.pay_policy).run {
            // Assigning flags replaces the whole flag set with only the underline bit.
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                ContextUtil.openUrl(this@HappyVipActivity, getString(R.string.pay_privacy_url))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        findViewById<TextView>(R.id.pay_privacy_policy).run {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                ContextUtil.openUrl(this@HappyVipActivity, getString(R.string.more_privacy_url))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        // 年包
        sku = "year_19.99_ctybased_0401"
        yearDay = findViewById(R.id.year_day)
        yearUnit = findViewById(R.id.year_unit)
        year = findViewById(R.id.year)
        val high = findViewById<TextView>(R.id.high)

        findViewById<View>(R.id.buy_container).setOnClickListener {
            launchBillingFlow(sku)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        closeImage = findViewById(R.id.close_image)
        // Close only finishes; apart from the auto-track click it sends no analytics event.
        closeImage?.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // VipManager builds the three year labels from this sku and the inherited planId.
        yearUnit.text = VipManager.getPriceString(sku, "$")
        yearDay.text = VipManager.getPriceForPeriod(sku, "", "0.05", 365F, planId)
        year.text = VipManager.getPriceWithPeriod(sku, "", "$19.99", planId)


        // The struck-through line shows a comparison price that VipManager derives with a
        // multiplier of 2.
        high.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        high.text = VipManager.getPriceWithPeriodMultiplied(sku, getString(R.string.vip_sku_year), "$59.99", 2F)

        findViewById<View>(R.id.restore_text).setOnClickListener {
            SensorsEventUtils.clickInfo(getPayChannel(), "35010", getPayPlatform())
            restorePurchase()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        sleepActTitle = findViewById(R.id.sleep_act_title)
        priceLayout = findViewById(R.id.price_layout)
        privacyLayout = findViewById(R.id.privacy_layout)
        buyContainer = findViewById(R.id.buy_container)


        // Fade in the content shortly after the intro animation finishes
        sleepActLottie = findViewById(R.id.sleep_act_lottie)
        sleepActLottie.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // lifecycleScope cancels the pending 500 ms wait if the activity is destroyed
                // first, so the fade never starts on a destroyed screen.
                lifecycleScope.launch {
                    delay(500)
                    runEntryAnimation()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

    }

    private fun runEntryAnimation() {
        // Cancelling the previous set first means a repeated end callback restarts the fade
        // instead of running two sets at once.
        animatorSet?.cancel()
        animatorSet = AnimatorSet().also { set ->
            set.duration = 1000
            // The set's 1000 ms duration applies to every child, so all four views go from alpha 0
            // to 1 together.
            set.play(
                ObjectAnimator.ofFloat(sleepActTitle, "alpha", 0F, 1F)
            ).with(
                ObjectAnimator.ofFloat(priceLayout, "alpha", 0F, 1F)

            ).with(
                ObjectAnimator.ofFloat(buyContainer, "alpha", 0F, 1F)

            ).with(
                ObjectAnimator.ofFloat(privacyLayout, "alpha", 0F, 1F)
            )
        }
        animatorSet?.start()
    }

}
