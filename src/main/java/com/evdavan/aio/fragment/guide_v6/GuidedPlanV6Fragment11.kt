/*
 * Shows one step of a guided onboarding flow in which a title, three item rows and a Lottie
 * animation appear together, and the next button becomes tappable only once its own fade-in has
 * finished. onRootViewCreated binds the views, disables the button and moves the texts 100 px down
 * so that their first frame matches where the animators start. Each onResume then calls
 * startAnimator. The animationStarted flag limits the entrance animation and the guide-shown event
 * to the first resume; later resumes only replay the Lottie and re-enable the button.
 */
package com.evdavan.aio.fragment.guide_v6

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.SensorsEventUtils

/**
 * 新手引导第11页 - V6版本
 */
class GuidedPlanV6Fragment11 : GuideBaseFragment() {

    var pageIndex: Int = 0

    private lateinit var nextButton: TextView
    private lateinit var titleView: TextView
    private lateinit var item1View: TextView
    private lateinit var item2View: TextView
    private lateinit var item3View: TextView
    private lateinit var lottieView: LottieAnimationView

    /**
     * Set on the first startAnimator call and never reset, so the entrance animation and the
     * analytics event run once per fragment instance.
     */
    private var animationStarted = false
    /**
     * Kept so that onDestroy, or a new start, can cancel animators that are still running.
     */
    private var animatorSet: AnimatorSet? = null
    private var buttonAnimator: ObjectAnimator? = null

    override fun getLayoutId(): Int = R.layout.guided_plan_v6_fragment11

    override fun onRootViewCreated() {
        nextButton = getRootView().findViewById(R.id.next)
        // Stays disabled until the button's fade-in animator ends, so the step cannot be left
        // before its content has appeared.
        nextButton.isEnabled = false
        nextButton.setOnClickListener { onNextButtonClick(this, it) }
        applyBottomNavigationMargin(nextButton)

        titleView = getRootView().findViewById(R.id.title)
        lottieView = getRootView().findViewById(R.id.lottie)
        item1View = getRootView().findViewById(R.id.item1)
        item2View = getRootView().findViewById(R.id.item2)
        item3View = getRootView().findViewById(R.id.item3)

        // These offsets equal the animators' 100f start value, so the views do not jump when the
        // animation begins.
        titleView.translationY = 100f
        item1View.translationY = 100f
        item2View.translationY = 100f
        item3View.translationY = 100f
    }

    companion object {
        /**
         * Takes the fragment as a parameter because a companion function has no instance.
         * Disabling the button after goToNextStep blocks further taps until a later resume
         * re-enables it.
         */
        private fun onNextButtonClick(fragment: GuidedPlanV6Fragment11, view: View) {
            fragment.goToNextStep()
            fragment.nextButton.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消动画
        animatorSet?.cancel()
        buttonAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        startAnimator()
    }

    private fun startAnimator() {
        // Runs on every resume, including repeats, so the Lottie restarts each time the page is
        // shown. It is launched in lifecycleScope, so the 200 ms wait is cancelled if the
        // lifecycle is destroyed first.
        lifecycleScope.launch {
            // 延时200毫秒后启动Lottie动画
            delay(200)
            lottieView.playAnimation()
        }

        // On later resumes the views already sit at their final alpha and position, so only the
        // button needs re-enabling.
        if (animationStarted) {
            nextButton.isEnabled = true
            return
        }
        SensorsEventUtils.showGuide("10053", "新用户", "v6")
        animationStarted = true

        animatorSet?.cancel()
        buttonAnimator?.cancel()
        animatorSet = AnimatorSet()
        val alpha1 = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f)
        val translationY1 = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f)
        val alpha21 = ObjectAnimator.ofFloat(item1View, "alpha", 0f, 1f)
        val translationY21 = ObjectAnimator.ofFloat(item1View, "translationY", 100f, 0f)
        val alpha31 = ObjectAnimator.ofFloat(item2View, "alpha", 0f, 1f)
        val translationY31 = ObjectAnimator.ofFloat(item2View, "translationY", 100f, 0f)
        val alpha41 = ObjectAnimator.ofFloat(item3View, "alpha", 0f, 1f)
        val translationY41 = ObjectAnimator.ofFloat(item3View, "translationY", 100f, 0f)

        // All eight animators start together. The 1000 ms set on the AnimatorSet applies to every
        // child, so the title and all three items finish at the same moment.
        animatorSet?.setDuration(1000)?.play(alpha1)?.with(translationY1)
            ?.with(alpha21)?.with(translationY21)?.with(alpha31)?.with(translationY31)?.with(alpha41)?.with(translationY41)
        animatorSet?.start()

        // Runs alongside the set over the same 1000 ms. onAnimationEnd is also delivered after
        // cancel(), so cancelling it likewise enables the button.
        buttonAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f)
        buttonAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                nextButton.isEnabled = true
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        buttonAnimator!!.setDuration(1000)
        buttonAnimator!!.start()
    }
}
