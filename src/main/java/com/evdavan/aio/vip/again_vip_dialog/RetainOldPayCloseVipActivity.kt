/*
 * Shows a full-screen retention offer for a year subscription, priced against a struck-through
 * reference year plan, with a bundled gift video that plays before the offer appears. onCreate
 * picks the two SKUs, fills the price and discount texts through VipManager, and sets up the
 * close, buy and video listeners. On the first onResume the video starts, and two seconds later
 * the content scales up, followed by a fade-in of the title, ratio, price and button one after
 * another. The isAnimating flag is set in onResume and cleared only when the fade ends, and it
 * blocks both the close button and onBack until then.
 */
package com.evdavan.aio.vip.again_vip_dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import com.evdavan.aio.R
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.vip.VipManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.RemoteSkuUtils
import util.SensorsEventUtils

class RetainOldPayCloseVipActivity : BaseClosePay1OldDialog() {
    private var isAnimating = false
    /**
     * Kept as fields so that starting an animation again cancels the earlier set before building a
     * new one.
     */
    private var scaleAnimator: AnimatorSet? = null
    private var fadeAnimator: AnimatorSet? = null

    // 控件引用
    private lateinit var contentLayout: RelativeLayout
    private lateinit var ratioLayout: RelativeLayout
    private lateinit var priceLayout: LinearLayoutCompat
    private lateinit var titleImage: ImageView
    private lateinit var buyButton: TextView
    private lateinit var ratioText: TextView
    private lateinit var yearDayText: TextView
    private lateinit var yearText: TextView
    private lateinit var tipsView: ImageView
    private var videoView: VideoView? = null

    /**
     * Makes sure the video and animation run only on the first onResume, not when the activity
     * resumes later, such as after the billing flow.
     */
    private var hasStarted = false
    /**
     * This value is also sent with the close-click analytics event.
     */
    override fun getPayPlatform(): String = "0"
    override fun enablePortrait(): Boolean = false
    override fun getContentViewLayoutRes(): Int = R.layout.activity_retain_old_pay_colse_vip

    override fun onBack() {
        if (isAnimating) return
        navigateToMain()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // sku and planId are declared in the base class. The buy button and the two price texts
        // read them.
        val yearSku = getSkuEntity("year")
        sku = yearSku.sku
        planId = yearSku.planId
        // Reference plan taken from RemoteSkuUtils.pay1. It supplies the struck-through price and
        // the baseline for the saving percentage.
        val pay1Year = findSkuEntity("year")

        // Gravity plus MATCH_PARENT width and height make the dialog window cover the whole
        // screen.
        window.setGravity(Gravity.CENTER)
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.setAttributes(params)

        val yearValueText = findViewById<TextView>(R.id.high)
        val closeButton = findViewById<ImageView>(R.id.close)

        closeButton.setOnClickListener {
            // Closing is ignored while the entry animation is still running
            if (isAnimating) return@setOnClickListener
            SensorsEventUtils.clickInfo(getPageName(), "35009", getPayPlatform())
            navigateToMain()
            finish()
        }
        // The strike-through marks the reference year price as the original price.
        yearValueText.paintFlags = yearValueText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        contentLayout = findViewById(R.id.content_layout)
        ratioLayout = findViewById(R.id.ratio_layout)
        priceLayout = findViewById(R.id.price_layout)
        titleImage = findViewById(R.id.title)
        buyButton = findViewById(R.id.buy)
        ratioText = findViewById(R.id.ratio)
        yearDayText = findViewById(R.id.year_day)
        yearText = findViewById(R.id.year)
        tipsView = findViewById(R.id.tips)
        videoView = findViewById(R.id.videoView)

        buyButton.setOnClickListener {
            launchBillingFlow(sku, planId)
        }
        // The dollar strings and the period argument are passed straight to VipManager, together
        // with the offered sku and planId.
        yearDayText.text = VipManager.getPeriodPrice(sku, "", "\$2.49", 12f, planId)
        yearText.text = VipManager.getPriceWithPeriod(sku, "", "\$19.99", planId)

        yearValueText.text = VipManager.getPriceWithPeriod(
            pay1Year.sku,
            getString(R.string.vip_sku_year),
            "\$59.99",
            pay1Year.planId
        )

        // Compares the offered SKU with the reference SKU. Stripping "%" leaves only the number in
        // ratioText, so "50%" becomes "50".
        val discountText = VipManager.getSavingPercent(
            yearSku.sku,
            pay1Year.sku,
            "50",
            yearSku.planId,
            pay1Year.planId
        ).replace("%", "")
        ratioText.text = discountText

        // Builds a raw-resource URI from the package name and the numeric id of R.raw.gift.
        val uri = Uri.parse("android.resource://com.evdavan.aio/" + R.raw.gift)
        videoView?.setVideoURI(uri)
        videoView?.setOnPreparedListener { player ->
            player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            // The info listener is registered only after the player is prepared, so the
            // first-frame event is caught here.
            videoView?.setOnInfoListener { _, what, _ ->
                // Drop the placeholder background once the first video frame is rendered
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    videoView?.setBackgroundColor(Color.TRANSPARENT)
                }
                true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!hasStarted) {
            hasStarted = true
            isAnimating = true
            videoView?.start()
            // Dispatchers.IO only hosts the delay, and the animation itself switches back to Main.
            // lifecycleScope cancels the coroutine if the activity is destroyed before the two
            // seconds pass.
            lifecycleScope.launch(Dispatchers.IO) {
                delay(2000)
                withContext(Dispatchers.Main) {
                    startScaleAnimation()
                }
            }
        }
    }

    private fun startScaleAnimation() {
        scaleAnimator?.cancel()
        scaleAnimator = AnimatorSet()
        
        // Both scales start at 0, so the content grows from nothing to full size in 300 ms.
        val scaleX = ObjectAnimator.ofFloat(contentLayout, "scaleX", 0f, 1f)
        val scaleY = ObjectAnimator.ofFloat(contentLayout, "scaleY", 0f, 1f)
        
        scaleAnimator?.play(scaleX)?.with(scaleY)
        scaleAnimator?.apply {
            duration = 300
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // The fade stage is started only from the end of the scale animation, which
                    // keeps the two stages in order.
                    startFadeInAnimation()
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    private fun startFadeInAnimation() {
        // The tips view becomes visible as soon as the fade stage begins, without any fade of its
        // own.
        tipsView.visibility = View.VISIBLE
        fadeAnimator?.cancel()
        fadeAnimator = AnimatorSet()
        
        val titleFade = ObjectAnimator.ofFloat(titleImage, "alpha", 0f, 1f)
        val ratioFade = ObjectAnimator.ofFloat(ratioLayout, "alpha", 0f, 1f)
        val priceFade = ObjectAnimator.ofFloat(priceLayout, "alpha", 0f, 1f)
        val buttonFade = ObjectAnimator.ofFloat(buyButton, "alpha", 0f, 1f)
        
        // The set duration applies to each child, so the four fades take 4 × 300 = 1200 ms. From
        // the first resume that gives 2000 + 300 + 1200 = 3500 ms before closing is allowed.
        fadeAnimator?.playSequentially(titleFade, ratioFade, priceFade, buttonFade)
        fadeAnimator?.apply {
            duration = 300
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Turns the close button and back handling back on.
                    isAnimating = false
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * Returns the remote pay1 entry for the type if there is one. Otherwise both branches build
     * the same fixed entity, so any missing type gets the same fallback.
     */
    private fun findSkuEntity(skuType: String): SkuEntity {
        val skuMap = RemoteSkuUtils.pay1
        return skuMap?.get(skuType) ?: if (skuType == "year") {
            SkuEntity("2023_all", "yearly-plan", 2.0F)
        } else {
            SkuEntity("2023_all", "yearly-plan", 2.0F)
        }
    }
}
