/*
 * Runs a subscription paywall offering yearly, half-year and monthly plans, each drawn twice, in
 * an upper group and a bottom group whose selection marks are always set together. The chosen plan
 * is kept in the inherited sku and planId plus selectedIndex, and tapping any plan row both
 * selects it and starts a purchase at once. A looping raw video, a ripple and a flickering buy
 * button run from onCreate until onDestroy. A SkuEntity posted on the event bus starts a timed
 * discount: it stores the discounted plan, starts a 30 second countdown and plays a Lottie
 * animation. When that animation ends, the yearly prices fade out and back in with the discount
 * values, and when the countdown ends the regular yearly plan comes back.
 */
package com.evdavan.aio.vip

import util.RemoteSkuUtils
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.legacy.coreui.Bx.sthVBmsDzYlQ
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ContextUtil
import com.airbnb.lottie.LottieAnimationView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.activity.MainActivity
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.view.widget.FlickerRoundRectLayout
import com.evdavan.view.widget.RippleBackground
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.FirebaseEvent
import util.FirebaseUtil

class GuideVip58NActivity : GuideVipCommonActivity(), View.OnClickListener {
    private var player: ExoPlayer? = null
    /**
     * Guard so navigateToMain starts MainActivity at most once, even if it is called again.
     */
    private var hasNavigated = false
    private var buyContainer: FlickerRoundRectLayout? = null
    /**
     * True from the first discount event until the countdown finishes. While true, the year rows
     * buy the discounted plan, and further discount events are ignored.
     */
    private var discountActive = false
    /**
     * Only startCountDown creates this timer, and onDestroy cancels it so onFinish cannot touch
     * views after destruction.
     */
    private var countDownTimer: CountDownTimer? = null
    private var rippleBackground: RippleBackground? = null
    /**
     * Fade-out and fade-in sets are rebuilt on each call to playEntranceAnimations. They are kept
     * as fields so a later call and onDestroy can cancel them.
     */
    private var fadeOutSet: AnimatorSet? = null
    private var fadeInSet: AnimatorSet? = null
    private var countTimeLayout: LinearLayoutCompat? = null
    private var secondText: TextView? = null
    private var runSecondText: TextView? = null
    private var discountAnim: LottieAnimationView? = null

    private lateinit var playerView: PlayerView
    /**
     * Sku of the discounted yearly plan taken from the event. It is compared with sku in onFinish
     * to tell whether the discount is still selected.
     */
    private var skuId = ""
    /**
     * Holds the discount event's planId, not a price; it is passed wherever a planId is expected.
     */
    private var skuPrice = ""
    /**
     * Countdown length in milliseconds. Each tick overwrites it, and every discount event resets
     * it to 30000 before startCountDown reads it.
     */
    private var remainingMillis = 30000L
    /**
     * 0 = year, 1 = half-year, 2 = month. It is passed to the retain dialog in onPayCancelled.
     */
    private var selectedIndex = 0

    override fun getContentViewLayoutRes(): Int = R.layout.activity_guide_vip58_n

    override fun getVersion(): String = "58"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        buyContainer = findViewById(R.id.buy_container)
        rippleBackground = findViewById(R.id.ripple)
        countTimeLayout = findViewById(R.id.count_time_layout)
        secondText = findViewById(R.id.second_text)
        runSecondText = findViewById(R.id.run_second_text)
        discountAnim = findViewById(R.id.discount_anim)

        // Both effects run for the activity's lifetime and are stopped in onDestroy.
        buyContainer?.startFlicker()
        rippleBackground?.startRipple()

        // Two-column grid of four image URLs, shown through the adapter declared in
        // GuideVip58Activity.
        val recycler: RecyclerView = findViewById(R.id.recycler)
        // 设置为两列的 GridLayoutManager
        recycler.setLayoutManager(GridLayoutManager(this, 2))

        val data: MutableList<String> = ArrayList()
        data.add("https://cdn.example/sm/img_1.png")
        data.add("https://cdn.example/sm/img_2.png")
        data.add("https://cdn.example/sm/img_3.png")
        data.add("https://cdn.example/sm/img_4.png")
        recycler.setAdapter(GuideVip58Activity.VipMusicAdapter(data))

        playerView = findViewById(R.id.player_view)
        // Makes the video area square: height = screen width, so a 1080 px wide screen gives a
        // 1080 px tall player. The cast needs the view's parent to be a RelativeLayout.
        val screenWidth = resources.displayMetrics.widthPixels
        val parkourParams = playerView.layoutParams as RelativeLayout.LayoutParams
        parkourParams.height = screenWidth
        playerView.layoutParams = parkourParams



        // 创建 ExoPlayer 实例
        player = ExoPlayer.Builder(this).build().also { exoPlayer ->
            playerView.player = exoPlayer
            // 创建 MediaItem
            val mediaItem = MediaItem.fromUri(
                Uri.Builder()
                    .scheme("android.resource")
                    .path(R.raw.pay1_top_video_58.toString())
                    .build()
            )

            // 设置 MediaItem 到 ExoPlayer
            exoPlayer.setMediaItem(mediaItem)
            // The media item points at the raw resource by building an android.resource URI whose
            // path is the resource id. REPEAT_MODE_ALL loops it, and playWhenReady starts playback
            // once prepared; onResume and onPause then play and pause it.
            exoPlayer.prepare()
            exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
            exoPlayer.playWhenReady = true
        }


        // The price swap is tied to the end of the discount animation, so it only runs after
        // onEventMainThread has played that animation. The animation view is then hidden.
        discountAnim?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit
            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationEnd(animation: Animator) {
                playEntranceAnimations()
                discountAnim?.visibility = View.GONE
            }
        })
        // The event value is "ab" + the remote-config route + "_56"; for example, a route value of
        // 3 yields "ab3_56".
        FirebaseEvent.sendShowSource(
            getContext(),
            "And_qu10_options2_click",
            "ab" + FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.goVipRoute) + "_56"
        )

        // Strikes through the upper "original" yearly price, which is filled a few lines below.
        val years = findViewById<TextView>(R.id.year_original)
        years.paintFlags =
            years.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG // 设置删除线
        val year = findViewById<TextView>(R.id.year)
        val ratio = findViewById<TextView>(R.id.ratio)
        val yearPrice = findViewById<TextView>(R.id.year_price)
        val monthPrice = findViewById<TextView>(R.id.month_discount)
        val monthPrice2 = findViewById<TextView>(R.id.month_original)
        val halfPrice = findViewById<TextView>(R.id.half_discount)
        val halfPrice2 = findViewById<TextView>(R.id.half_original)
        val yearLayout = findViewById<RelativeLayout>(R.id.year_layout)
        val monthLayout = findViewById<RelativeLayout>(R.id.month_layout)
        val halfLayout = findViewById<RelativeLayout>(R.id.half_layout)
        val selectMonth = findViewById<ImageView>(R.id.month_select_image)
        val selectHalf = findViewById<ImageView>(R.id.half_select_image)
        val selectYear = findViewById<ImageView>(R.id.year_select_image)

        val years2 = findViewById<TextView>(R.id.bottom_year_original)
        years2.paintFlags =
            years.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG // 设置删除线
        val yearLayout2 = findViewById<RelativeLayout>(R.id.bottom_year_layout)
        val monthLayout2 = findViewById<RelativeLayout>(R.id.bottom_month_layout)
        val halfLayout2 = findViewById<RelativeLayout>(R.id.bottom_half_layout)
        val selectMonth2 = findViewById<ImageView>(R.id.bottom_month_select_image)
        val selectHalf2 = findViewById<ImageView>(R.id.bottom_half_select_image)
        val selectYear2 = findViewById<ImageView>(R.id.bottom_year_select_image)
        val year2 = findViewById<TextView>(R.id.bottom_year)
        val ratio2 = findViewById<TextView>(R.id.bottom_ratio)
        val yearPrice2 = findViewById<TextView>(R.id.bottom_year_price)

        val monthPrice3 = findViewById<TextView>(R.id.bottom_month_discount)
        val halfPrice3 = findViewById<TextView>(R.id.bottom_half_discount)
        val monthPrice4 = findViewById<TextView>(R.id.bottom_month_original)
        val halfPrice4 = findViewById<TextView>(R.id.bottom_half_original)

        // Both struck-through originals come from a fixed sku key with a literal price text, not
        // from the loaded SKUs.
        years.text =
            VipManager.getPriceWithPeriod("year_119.99_4.23", "", "$99.99")
        years2.text =
            VipManager.getPriceWithPeriod("year_119.99_4.23", "", "$99.99")
        // Each lookup goes through the getSkuByKey override below, which prefers the remote pay1
        // map.
        val skuEntity = getSkuByKey("year")
        val skuEntity2 = getSkuByKey("month")
        val skuEntity3 = getSkuByKey("half_year")
        // Default selection priority is year, then half-year, then month. Each later block only
        // selects its plan when every earlier sku is empty. If all three are empty, sku and planId
        // keep whatever the base class holds.
        if (!TextUtils.isEmpty(skuEntity.sku)) {
            sku = skuEntity.sku
            planId = skuEntity.planId
            //默认选中年
            selectedIndex = 0
            yearLayout2.isSelected = true
            monthLayout2.isSelected = false
            halfLayout2.isSelected = false
            ratio2.visibility = View.VISIBLE
            ratio.visibility = View.VISIBLE
            selectYear2.setImageResource(R.drawable.vip5_select_icon)
            selectMonth2.setImageResource(R.mipmap.vip20_select_no_icon)
            selectHalf2.setImageResource(R.mipmap.vip20_select_no_icon)
            yearLayout.isSelected = true
            monthLayout.isSelected = false
            halfLayout.isSelected = false
            selectYear.setImageResource(R.drawable.vip5_select_icon)
            selectMonth.setImageResource(R.mipmap.vip20_select_no_icon)
            selectHalf.setImageResource(R.mipmap.vip20_select_no_icon)
            // 默认选中年价格
            year.text =
                VipManager.getPeriodPrice(skuEntity.sku, "", "$3.33", 12f, skuEntity.planId)
            yearPrice.text =
                VipManager.getPriceWithPeriod(skuEntity.sku, "", "$39.99", skuEntity.planId)
            year2.text =
                VipManager.getPeriodPrice(skuEntity.sku, "", "$3.33", 12f, skuEntity.planId)
            yearPrice2.text =
                VipManager.getPriceWithPeriod(skuEntity.sku, "", "$39.99", skuEntity.planId)
        } else {
            // Without a yearly sku, the two yearly containers are hidden instead of being priced.
            findViewById<View>(R.id.year_out).visibility = View.GONE
            findViewById<View>(R.id.bottom_out).visibility = View.GONE
        }

        // Half-year prices are filled whenever its sku exists. Selection and forced visibility
        // only happen when no yearly sku exists.
        if (!TextUtils.isEmpty(skuEntity3.sku)) {
            if (TextUtils.isEmpty(skuEntity.sku)) {
                sku = skuEntity3.sku
                planId = skuEntity3.planId
                halfLayout2.visibility = View.VISIBLE
                halfLayout.visibility = View.VISIBLE
                //默认选中半年
                selectedIndex = 1
                yearLayout2.isSelected = false
                monthLayout2.isSelected = false
                halfLayout2.isSelected = true
                ratio2.visibility = View.INVISIBLE
                ratio.visibility = View.INVISIBLE
                selectYear2.setImageResource(R.mipmap.vip20_select_no_icon)
                selectMonth2.setImageResource(R.mipmap.vip20_select_no_icon)
                selectHalf2.setImageResource(R.drawable.vip5_select_icon)
                yearLayout.isSelected = false
                monthLayout.isSelected = false
                halfLayout.isSelected = true
                selectYear.setImageResource(R.mipmap.vip20_select_no_icon)
                selectMonth.setImageResource(R.mipmap.vip20_select_no_icon)
                selectHalf.setImageResource(R.drawable.vip5_select_icon)
            }
            // Passes 6f as the period count for the six-month plan, where the yearly text passes
            // 12f.
            halfPrice.text =
                VipManager.getPeriodPrice(skuEntity3.sku, "", "$6.99", 6f, skuEntity3.planId)
            // Builds text of the form "<price>/6 <months>,<cancel anytime>" from the half-year
            // price and two string resources.
            halfPrice2.text =
                (VipManager.getPriceWithPeriod(skuEntity3.sku, "", "$119.98", skuEntity3.planId) + "/6 " + getString(R.string.months) + "," + getString(R.string.cancel_anytime))
            halfPrice3.text =
                VipManager.getPeriodPrice(skuEntity3.sku, "", "$6.99", 6f, skuEntity3.planId)
            halfPrice4.text =
                (VipManager.getPriceWithPeriod(skuEntity3.sku, "", "$119.98", skuEntity3.planId) + "/6 " + getString(R.string.months) + "," + getString(R.string.cancel_anytime))
        } else {
            // Without a half-year sku, both half-year rows disappear entirely.
            halfLayout2.visibility = View.GONE
            halfLayout.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(skuEntity2.sku)) {
            // The month plan is the default only when both the year and half-year skus are empty.
            if (TextUtils.isEmpty(skuEntity.sku) && TextUtils.isEmpty(skuEntity3.sku)) {
                sku = skuEntity2.sku
                planId = skuEntity2.planId
                //默认选中月
                selectedIndex = 2
                yearLayout2.isSelected = false
                monthLayout2.isSelected = true
                halfLayout2.isSelected = false
                ratio2.visibility = View.INVISIBLE
                ratio.visibility = View.INVISIBLE
                selectYear2.setImageResource(R.mipmap.vip20_select_no_icon)
                selectMonth2.setImageResource(R.drawable.vip5_select_icon)
                selectHalf2.setImageResource(R.mipmap.vip20_select_no_icon)
                yearLayout.isSelected = false
                monthLayout.isSelected = true
                halfLayout.isSelected = false
                selectYear.setImageResource(R.mipmap.vip20_select_no_icon)
                selectMonth.setImageResource(R.drawable.vip5_select_icon)
                selectHalf.setImageResource(R.mipmap.vip20_select_no_icon)
            }
            monthPrice.text = VipManager.getPriceWithPeriod(skuEntity2.sku, "", "$9.99", skuEntity2.planId)
            // The struck-through monthly figure asks VipManager for the monthly price with a 12f
            // multiplier, then appends the vip20_title5 string.
            monthPrice2.text =
                (VipManager.getPriceWithPeriodMultiplied(
                    skuEntity2.sku,
                    "",
                    "$119.98",
                    12f,
                    skuEntity2.planId
                )) + getString(R.string.vip20_title5)
            monthPrice3.text = VipManager.getPriceWithPeriod(skuEntity2.sku, "", "$9.99", skuEntity2.planId)
            monthPrice4.text =
                (VipManager.getPriceWithPeriodMultiplied(
                    skuEntity2.sku,
                    "",
                    "$119.98",
                    12f,
                    skuEntity2.planId
                )) + getString(R.string.vip20_title5)
        } else {
            monthLayout2.visibility = View.GONE
            monthLayout.visibility = View.GONE
        }

        // Each plan row repeats the same selection update on both groups, so the upper and bottom
        // choices never disagree. startPurchase is called with true right away, so a tap is also a
        // buy attempt.
        yearLayout2.setOnClickListener {
            selectedIndex = 0
            yearLayout2.isSelected = true
            monthLayout2.isSelected = false
            halfLayout2.isSelected = false
            ratio2.visibility = View.VISIBLE
            ratio.visibility = View.VISIBLE
            selectYear2.setImageResource(R.drawable.vip5_select_icon)
            selectMonth2.setImageResource(R.mipmap.vip20_select_no_icon)
            selectHalf2.setImageResource(R.mipmap.vip20_select_no_icon)
            yearLayout.isSelected = true
            monthLayout.isSelected = false
            halfLayout.isSelected = false
            selectYear.setImageResource(R.drawable.vip5_select_icon)
            selectMonth.setImageResource(R.mipmap.vip20_select_no_icon)
            selectHalf.setImageResource(R.mipmap.vip20_select_no_icon)
            // 默认选中年价格
            if (discountActive) {
                sku = skuId
                planId = skuPrice
                countTimeLayout?.visibility = View.VISIBLE

            } else {
                sku = skuEntity.sku
                planId = skuEntity.planId
            }

            startPurchase(sku, planId, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Picking half-year only hides the countdown. discountActive stays true and the timer
        // keeps running, so returning to the year row still buys the discount.
        halfLayout2.setOnClickListener {
            sku = skuEntity3.sku
            planId = skuEntity3.planId
            selectedIndex = 1
            yearLayout2.isSelected = false
            monthLayout2.isSelected = false
            halfLayout2.isSelected = true
            ratio2.visibility = View.INVISIBLE
            ratio.visibility = View.INVISIBLE
            selectYear2.setImageResource(R.mipmap.vip20_select_no_icon)
            selectMonth2.setImageResource(R.mipmap.vip20_select_no_icon)
            selectHalf2.setImageResource(R.drawable.vip5_select_icon)

            yearLayout.isSelected = false
            monthLayout.isSelected = false
            halfLayout.isSelected = true
            selectYear.setImageResource(R.mipmap.vip20_select_no_icon)
            selectMonth.setImageResource(R.mipmap.vip20_select_no_icon)
            selectHalf.setImageResource(R.drawable.vip5_select_icon)
            if (discountActive) {
                countTimeLayout?.visibility = View.GONE

            }
            startPurchase(sku, planId, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Same as the half-year row but for the monthly plan, with index 2.
        monthLayout2.setOnClickListener {
            sku = skuEntity2.sku
            planId = skuEntity2.planId
            selectedIndex = 2
            yearLayout2.isSelected = false
            monthLayout2.isSelected = true
            halfLayout2.isSelected = false
            ratio2.visibility = View.INVISIBLE
            ratio.visibility = View.INVISIBLE
            selectYear2.setImageResource(R.mipmap.vip20_select_no_icon)
            selectMonth2.setImageResource(R.drawable.vip5_select_icon)
            selectHalf2.setImageResource(R.mipmap.vip20_select_no_icon)
            yearLayout.isSelected = false
            monthLayout.isSelected = true
            halfLayout.isSelected = false
            selectYear.setImageResource(R.mipmap.vip20_select_no_icon)
            selectMonth.setImageResource(R.drawable.vip5_select_icon)
            selectHalf.setImageResource(R.mipmap.vip20_select_no_icon)
            if (discountActive) {
                countTimeLayout?.visibility = View.GONE

            }
            startPurchase(sku, planId, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Upper-group twin of the bottom year row; both must be kept identical when edited.
        yearLayout.setOnClickListener {
            // 默认选中年
            selectedIndex = 0
            yearLayout2.isSelected = true
            monthLayout2.isSelected = false
            halfLayout2.isSelected = false
            ratio2.visibility = View.VISIBLE
            ratio.visibility = View.VISIBLE
            selectYear2.setImageResource(R.drawable.vip5_select_icon)
            selectMonth2.setImageResource(R.mipmap.vip20_select_no_icon)
            selectHalf2.setImageResource(R.mipmap.vip20_select_no_icon)
            yearLayout.isSelected = true
            monthLayout.isSelected = false
            halfLayout.isSelected = false
            selectYear.setImageResource(R.drawable.vip5_select_icon)
            selectMonth.setImageResource(R.mipmap.vip20_select_no_icon)
            selectHalf.setImageResource(R.mipmap.vip20_select_no_icon)
            // 默认选中年价格
            if (discountActive) {
                sku = skuId
                planId = skuPrice
                countTimeLayout?.visibility = View.VISIBLE

            } else {
                sku = skuEntity.sku
                planId = skuEntity.planId
            }

            startPurchase(sku, planId, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(it)

        }
        // Upper-group twin of the bottom half-year row.
        halfLayout.setOnClickListener {
            sku = skuEntity3.sku
            planId = skuEntity3.planId
            selectedIndex = 1
            yearLayout2.isSelected = false
            monthLayout2.isSelected = false
            halfLayout2.isSelected = true
            ratio2.visibility = View.INVISIBLE
            ratio.visibility = View.INVISIBLE
            selectYear2.setImageResource(R.mipmap.vip20_select_no_icon)
            selectMonth2.setImageResource(R.mipmap.vip20_select_no_icon)
            selectHalf2.setImageResource(R.drawable.vip5_select_icon)

            yearLayout.isSelected = false
            monthLayout.isSelected = false
            halfLayout.isSelected = true
            selectYear.setImageResource(R.mipmap.vip20_select_no_icon)
            selectMonth.setImageResource(R.mipmap.vip20_select_no_icon)
            selectHalf.setImageResource(R.drawable.vip5_select_icon)
            if (discountActive) {
                countTimeLayout?.visibility = View.GONE

            }
            startPurchase(sku, planId, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Upper-group twin of the bottom month row.
        monthLayout.setOnClickListener {
            // 选中月
            sku = skuEntity2.sku
            planId = skuEntity2.planId
            selectedIndex = 2
            yearLayout2.isSelected = false
            monthLayout2.isSelected = true
            halfLayout2.isSelected = false
            ratio2.visibility = View.INVISIBLE
            ratio.visibility = View.INVISIBLE
            selectYear2.setImageResource(R.mipmap.vip20_select_no_icon)
            selectMonth2.setImageResource(R.drawable.vip5_select_icon)
            selectHalf2.setImageResource(R.mipmap.vip20_select_no_icon)
            yearLayout.isSelected = false
            monthLayout.isSelected = true
            halfLayout.isSelected = false
            selectYear.setImageResource(R.mipmap.vip20_select_no_icon)
            selectMonth.setImageResource(R.drawable.vip5_select_icon)
            selectHalf.setImageResource(R.mipmap.vip20_select_no_icon)
            if (discountActive) {
                countTimeLayout?.visibility = View.GONE

            }
            startPurchase(sku, planId, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The buy button goes through onClick, which buys whatever plan is currently held in sku
        // and planId.
        findViewById<View>(R.id.buy_container).setOnClickListener(this)
        val payPolicy = findViewById<TextView>(R.id.pay_policy)
        // Assigning paint.flags replaces every paint flag with underline alone, rather than adding
        // it.
        payPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        payPolicy.setOnClickListener { openPayPolicy(this, it) }
        val morePrivacy = findViewById<TextView>(R.id.pay_privacy_policy)
        morePrivacy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        morePrivacy.setOnClickListener { openMorePrivacy(this, it) }

        val morePrivacy2 = findViewById<TextView>(R.id.pay_policy2)
        morePrivacy2.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // These second pair of links open the same two URL resources as the first pair, through
        // their own handlers.
        morePrivacy2.setOnClickListener { openPayPolicyLink(this, it) }
        val morePrivacySecond = findViewById<TextView>(R.id.pay_privacy_policy2)
        morePrivacySecond.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        morePrivacySecond.setOnClickListener { openMorePrivacyLink(this, it) }
    }

    /**
     * Cancelling fadeOutSet fires its onAnimationEnd, which starts fadeInSet. Cancelling fadeInSet
     * on the next line stops that run, so this order matters. The player is released last.
     */
    override fun onDestroy() {
        super.onDestroy()
        buyContainer?.stopFlicker()
        rippleBackground?.stopRipple()
        countDownTimer?.cancel()
        fadeOutSet?.cancel()
        fadeInSet?.cancel()
        player?.release()
    }

    /**
     * Replacing the timer through the setter does not cancel the previous one; the caller must do
     * that.
     */
    fun getCountDownTimer(): CountDownTimer? = countDownTimer

    fun setCountDownTimer(timer: CountDownTimer?) {
        countDownTimer = timer
    }

    /**
     * Cancelling fade-out first can start fade-in through its end listener, so fade-in is
     * cancelled after it, before both sets are replaced. The whole swap lasts about 1000 ms: a 500
     * ms fade-out, then a 500 ms fade-in with slide.
     */
    private fun playEntranceAnimations() {
        fadeOutSet?.cancel()
        fadeInSet?.cancel()

        fadeOutSet = AnimatorSet()
        fadeInSet = AnimatorSet()

        val yearPrice = findViewById<TextView>(R.id.year)
        val yearPpPrice = findViewById<TextView>(R.id.year_price)

        // Both fade-outs last 500 ms and end at alpha 0, which hides the old price text before it
        // is replaced.
        val yearOutFade = ObjectAnimator.ofFloat(yearPrice, View.ALPHA, 0.1f, 0f).apply {
            duration = 500
        }
        val yearInFade = ObjectAnimator.ofFloat(yearPrice, View.ALPHA, 0f, 1f).apply {
            duration = 500
        }
        // The fade-in slides each view from 200 px below its layout position back to 0 while its
        // alpha goes from 0 to 1.
        val yearInSlide = ObjectAnimator.ofFloat(yearPrice, View.TRANSLATION_Y, 200f, 0f).apply {
            duration = 500
        }

        val year2OutFade = ObjectAnimator.ofFloat(yearPpPrice, View.ALPHA, 1f, 0f).apply {
            duration = 500
        }
        val year2InFade = ObjectAnimator.ofFloat(yearPpPrice, View.ALPHA, 0f, 1f).apply {
            duration = 500
        }
        val year2InSlide = ObjectAnimator.ofFloat(yearPpPrice, View.TRANSLATION_Y, 200f, 0f).apply {
            duration = 500
        }

        // play().with() runs both fade-outs together, and the four fade-in animators likewise
        // start together.
        fadeOutSet?.play(yearOutFade)?.with(year2OutFade)

        fadeInSet?.play(yearInFade)
            ?.with(year2InFade)
            ?.with(yearInSlide)
            ?.with(year2InSlide)

        fadeInSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit
            override fun onAnimationEnd(animation: Animator) = Unit
        })

        fadeOutSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit

            // New prices are written only once the old ones are invisible. The upper yearly texts
            // and both struck-through originals take the discount sku and planId; the bottom
            // yearly price texts are not changed here.
            override fun onAnimationEnd(animation: Animator) {
                val years = findViewById<TextView>(R.id.year_original)
                val bottomYears = findViewById<TextView>(R.id.bottom_year_original)
                val yearPrice = findViewById<TextView>(R.id.year)
                val yearPpPrice = findViewById<TextView>(R.id.year_price)

                yearPrice.text =
                    VipManager.getPeriodPrice(skuId, "", "$3.33", 12f, skuPrice)
                yearPpPrice.text =
                    VipManager.getPriceWithPeriod(skuId, "", "$39.99", skuPrice)
                bottomYears.text =
                    VipManager.getPriceWithPeriod(skuId, "", "$99.99", skuPrice)
                years.text = bottomYears.text

                // Alpha and translation are reset before fadeInSet starts, so the views begin from
                // a known state.
                yearPrice.alpha = 0.1f
                yearPpPrice.alpha = 0.1f
                yearPrice.translationY = -200f
                yearPpPrice.translationY = -200f
                fadeInSet?.start()
            }
        })

        fadeOutSet?.start()
    }

    /**
     * The old timer is cancelled first so two timers never write the same labels. The new one
     * counts down from remainingMillis in 10 ms steps.
     */
    private fun startCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = object : CountDownTimer(remainingMillis, 10L) {
            override fun onTick(millisUntilFinished: Long) {
                remainingMillis = millisUntilFinished
                // Worked example: 12345 ms left gives second = 12345 % 60000 / 1000 = 12, then i =
                // 1234 and millis = 34. The labels show "12" and "34", where the second label is
                // hundredths of a second, zero-padded to two digits.
                var i = millisUntilFinished.toInt()
                val second = i % 60000 / 1000
                i /= 10
                val millis = i % 100
                secondText?.apply {
                    val sb = StringBuilder()
                    if (second < 10) sb.append("0")
                    sb.append(second)
                    text = sb.toString()
                }
                runSecondText?.apply {
                    val sb = StringBuilder()
                    if (millis < 10) sb.append("0")
                    sb.append(millis)
                    text = sb.toString()
                }
            }

            // Ending the discount moves the selection back to the regular yearly sku only if the
            // discount plan is still selected. A half-year or month choice is left alone.
            override fun onFinish() {
                discountActive = false
                if (sku == skuId) {
                    sku = getYearSku().sku
                    planId = getYearSku().planId
                }

                // Both groups' yearly price texts are rewritten from the base class's year sku, so
                // the discount prices disappear everywhere, and the countdown is hidden.
                val entity = getYearSku()
                val bottomYears = findViewById<TextView>(R.id.bottom_year)
                val bottomYears2 = findViewById<TextView>(R.id.bottom_year_price)
                val years = findViewById<TextView>(R.id.year)
                val years2 = findViewById<TextView>(R.id.year_price)

                bottomYears.text = VipManager.getPeriodPrice(
                    entity.sku,
                    "",
                    sthVBmsDzYlQ.jeYuTTt,
                    12f,
                    entity.planId
                )
                bottomYears2.text = VipManager.getPriceWithPeriod(
                    entity.sku,
                    "",
                    "$39.99",
                    entity.planId
                )
                years.text = VipManager.getPeriodPrice(
                    entity.sku,
                    "",
                    "$3.33",
                    12f,
                    entity.planId
                )
                years2.text = VipManager.getPriceWithPeriod(
                    entity.sku,
                    "",
                    "$39.99",
                    entity.planId
                )
                countTimeLayout?.visibility = View.GONE
            }
        }
        countDownTimer?.start()
    }

    /**
     * Unlike the plan rows, the buy button uses the two-argument startPurchase.
     */
    override fun onClick(v: View) {
        startPurchase(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    override fun onResume() {
        super.onResume()
        // Resumes the looping video that onPause stopped.
        player?.play()
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    /**
     * The retain dialog is shown at most once: retainShown is checked here and set after it is
     * shown. The 300 ms delay runs in lifecycleScope, so it is cancelled if the activity is
     * destroyed first, and selectedIndex tells the dialog which plan was chosen.
     */
    override fun onPayCancelled() {
        val hasShownRetain = retainShown
        if (hasShownRetain) return
        lifecycleScope.launch {
            // 延迟300毫秒后再显示挽留弹窗
            kotlinx.coroutines.delay(300)
            // 显示挽留弹窗
            VipNavigator.showRetainPayVip(this@GuideVip58NActivity, selectedIndex)
            retainShown = true
        }
    }

    /**
     * Runs on the main thread via EventBus. The first event while no discount runs switches sku
     * and planId to the discounted plan without changing the selection marks or selectedIndex. It
     * then restarts the countdown from 30000 ms and replays the animation from the start, and that
     * animation's end triggers the price swap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(skuTemp: SkuEntity) {
        if (!discountActive) {
            skuId = skuTemp.sku
            skuPrice = skuTemp.planId
            sku = skuId
            planId = skuPrice
            discountActive = true
            remainingMillis = 30000L
            startCountDown()
            discountAnim?.visibility = View.VISIBLE
            discountAnim?.setProgress(0f)
            discountAnim?.playAnimation()
            countTimeLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * MainActivity receives fromActivity under "extra_activity_from" only when it is non-empty.
     */
    override fun navigateToMain() {
        if (hasNavigated) {
            return
        }
        hasNavigated = true
        val bundle = Bundle()
        if (!TextUtils.isEmpty(fromActivity)) {
            bundle.putString("extra_activity_from", fromActivity)
        }
        ContextUtil.startActivityWithBundle(getContext(), MainActivity::class.java, bundle)
    }


    /**
     * The remote pay1 map takes priority. When it is null or empty, the base lookup is used. When
     * the map is present but lacks the key, a new SkuEntity() is returned instead of falling back.
     */
    override fun getSkuByKey(key: String): SkuEntity {
        val mData = RemoteSkuUtils.pay1
            ?: return super.getSkuByKey(key)

        if (mData.isEmpty() == true) {
            return super.getSkuByKey(key)
        }

        return mData[key] ?: SkuEntity()
    }

    /**
     * Opens the URL held in the pay_privacy_url string and records the tap for auto-tracking.
     */
    private fun openPayPolicy(activity: GuideVip58NActivity, view: View) {
        ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Opens the URL held in the more_privacy_url string and records the tap.
     */
    private fun openMorePrivacy(activity: GuideVip58NActivity, view: View) {
        ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Same target as openPayPolicy, used by the second pay-policy link.
     */
    private fun openPayPolicyLink(activity: GuideVip58NActivity, view: View) {
        ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Same target as openMorePrivacy, used by the second privacy link.
     */
    private fun openMorePrivacyLink(activity: GuideVip58NActivity, view: View) {
        ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
