/*
 * Shows a guide step whose title, tips and a carousel of three user comments slide up and fade in
 * together, followed by a Lottie animation, with a next button that becomes clickable only when
 * its own fade-in ends. onRootViewCreated finds the views, paints the title gradient and hands
 * three GuideBanner models to the XBanner, and onBindBanner fills one item view from its model.
 * onFirstResume logs the page and runs startAnimator, and onDestroy cancels the view animators. A
 * click advances the guide and disables the button again.
 */
package com.evdavan.aio.fragment.guide_v6

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import com.evdavan.aio.vip.GuideVip50Activity
import com.stx.xhb.androidx.XBanner
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.SensorsEventUtils

class GuidedPlanV6Fragment18 : GuideBaseFragment() {

    private lateinit var nextButton: TextView
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    private lateinit var lottieView: LottieAnimationView
    private lateinit var bannerView: XBanner

    var position: Int = 0

    private var animatorSet: AnimatorSet? = null
    private var nextAnimator: ObjectAnimator? = null

    private var lottie1started = false

    companion object {
        @JvmStatic
        fun onNextClick(fragment: GuidedPlanV6Fragment18, view: View) {
            fragment.handleNextClick(view)
        }

        @JvmStatic
        fun onBindBanner(banner: XBanner, model: Any?, view: View, position: Int) {
            val name = view.findViewById<TextView>(R.id.name)
            val head = view.findViewById<ImageView>(R.id.head)
            val title = view.findViewById<TextView>(R.id.title)
            val date = view.findViewById<TextView>(R.id.date)
            // A model that is not a GuideBanner leaves the item view unchanged. For a GuideBanner,
            // name, head and title hold resource ids, so setText(Int) and setImageResource resolve
            // them, while date is plain text.
            if (null != model && model is GuideVip50Activity.GuideBanner) {
                name.setText(model.name)
                head.setImageResource(model.head)
                title.setText(model.title)
                date.setText(model.date)
            }
        }
    }

    private fun handleNextClick(view: View) {
        goToNextStep()
        // Disabling right after advancing stops a quick second tap from advancing again, and only
        // the end of the button's fade-in turns it back on.
        nextButton.isEnabled = false  // ✅ 禁用按钮
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun getLayoutId(): Int = R.layout.guided_plan_v6_fragment18

    override fun onRootViewCreated() {
        nextButton = getRootView()!!.findViewById<TextView>(R.id.next)
        nextButton.isEnabled = false  // ✅ 初始禁用
        nextButton.setOnClickListener(GuidedPlanV6Fragment18ClickListener(this))

        applyBottomNavigationMargin(nextButton)

        titleView = getRootView()!!.findViewById<TextView>(R.id.title)
        tipsView = getRootView()!!.findViewById<TextView>(R.id.tips)
        lottieView = getRootView()!!.findViewById<LottieAnimationView>(R.id.lottie)
        bannerView = getRootView()!!.findViewById<XBanner>(R.id.banner)

        titleView.translationY = 100f
        tipsView.translationY = 100f
        // Each animated view starts 100 px below its layout position, so startAnimator can slide
        // it up to 0.
        bannerView.translationY = 100f

        // ✅ 设置渐变
        val titleTextSize = titleView.paint.textSize
        // Estimates the title's width as one text size per character: a 50 px font with 12
        // characters spans 600 px. The gradient then runs from (0,0) to (600,50), and CLAMP holds
        // the end colours past that span.
        val width = titleTextSize * titleView.text.length
        val textSize = titleView.paint.textSize
        val linearGradient = LinearGradient(
            0f, 0f, width, textSize,
            Color.parseColor("#66EBFF"), Color.parseColor("#7E81FF"),
            Shader.TileMode.CLAMP
        )
        titleView.paint.shader = linearGradient
        titleView.invalidate()

        // Three fixed entries, each built from a string resource for the name, a mipmap for the
        // head image, a string resource for the comment, and a display date string.
        val banners: MutableList<GuideVip50Activity.GuideBanner> = ArrayList()
        banners.add(
            GuideVip50Activity.GuideBanner(
                R.string.guided1_plan1_name1,
                R.mipmap.guided_plan1_head1,
                R.string.guide_v6_p18_comment1,
                "2024-06-23"
            )
        )
        banners.add(
            GuideVip50Activity.GuideBanner(
                R.string.guided1_plan1_name2,
                R.mipmap.guided_plan1_head2,
                R.string.guide_v6_p18_comment2,
                "2024-06-29"
            )
        )
        banners.add(
            GuideVip50Activity.GuideBanner(
                R.string.guided1_plan1_name3,
                R.mipmap.guided_plan1_head3,
                R.string.vip54_comment3,
                "2024-07-02"
            )
        )
        // Each entry is shown with the guide_v6_banner_layout item layout, and loadImage sets the
        // listener XBanner calls to fill each item.
        bannerView.setBannerData(R.layout.guide_v6_banner_layout, banners)
        bannerView.loadImage(GuidedPlanV6Fragment18BannerListener())
    }

    private fun startAnimator() {
        // Cancelling any earlier run first keeps two sets from driving the same properties at once
        // if this method runs again.
        animatorSet?.cancel()
        nextAnimator?.cancel()

        animatorSet = AnimatorSet()
        val setAlphaOne = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).setDuration(800L)
        val setTranslationOne = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f).setDuration(800L)
        val setAlphaTwo = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).setDuration(800L)
        val setTranslationTwo = ObjectAnimator.ofFloat(tipsView, "translationY", 100f, 0f).setDuration(800L)
        val setAlphaThree = ObjectAnimator.ofFloat(bannerView, "alpha", 0f, 1f).setDuration(800L)
        val setTranslationThree = ObjectAnimator.ofFloat(bannerView, "translationY", 100f, 0f).setDuration(800L)

        // All six animators share one start, so the title, tips and banner fade and rise together
        // over 800 ms.
        animatorSet?.play(setAlphaOne)?.with(setTranslationOne)?.with(setAlphaTwo)?.with(setTranslationTwo)
            ?.with(setAlphaThree)?.with(setTranslationThree)
        animatorSet?.start()

        nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator) {
                    // Android also calls onAnimationEnd after a cancel, so cancelling this
                    // animator enables the button as well.
                    nextButton.isEnabled = true
                }

                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            duration = 800L
            start()
        }

        // 延迟 200ms 后播放 Lottie 动画
        lifecycleScope.launch {
            delay(200)
            lottieView.playAnimation()
        }
    }

    override fun onFirstResume() {
        SensorsEventUtils.showGuide("10062", "新用户", "v6")
        startAnimator()  // 只启动动画
    }

    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
        nextAnimator?.cancel()
    }
}
