/*
 * Shows an animated guide page: on first resume after its view is created, six text views fade in
 * while rising 100 px into place, the next button fades in, and a Lottie animation starts 200 ms
 * later. onRootViewCreated finds the views, disables the button and pre-offsets the texts.
 * onResume calls startAnimator, which the started flag limits to one run per view. The button is
 * enabled when its fade ends or on a later resume, and each click disables it again.
 */
package com.evdavan.aio.fragment.guide_v6

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.SensorsEventUtils

class GuidedPlanV6Fragment5 : GuideBaseFragment() {
    private lateinit var nextButton: TextView
    /**
     * Both animators are kept so a new run and onDestroy can cancel them.
     */
    private var animatorSet: AnimatorSet? = null
    private var nextAnimator: ObjectAnimator? = null
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    private lateinit var lottieTipsView: TextView
    private lateinit var lottieView: LottieAnimationView
    private lateinit var item1View: TextView
    private lateinit var item2View: TextView
    private lateinit var item3View: TextView
    var page = 0

    override fun getLayoutId(): Int {
        return R.layout.guided_plan_v6_fragment5
    }

    override fun onRootViewCreated() {
        nextButton = getRootView().findViewById(R.id.next)
        // A new view starts in the offset state, so its entrance animation must run again.
        started = false
        // Stays disabled until the nextAnimator listener or a later resume enables it.
        nextButton.isEnabled = false
        nextButton.setOnClickListener { view ->
            goToNextStep()
            // Prevent repeated clicks while moving to the next page
            nextButton.isEnabled = false
            // Reports the click to the Sensors Data auto-tracking helper.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        applyBottomNavigationMargin(nextButton)
        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)
        lottieTipsView = getRootView().findViewById(R.id.lottie_tips)
        lottieView = getRootView().findViewById(R.id.lottie)
        item1View = getRootView().findViewById(R.id.item1)
        item2View = getRootView().findViewById(R.id.item2)
        item3View = getRootView().findViewById(R.id.item3)

        // These offsets equal the 100f start value of the translationY animators in startAnimator,
        // so the views do not jump when the animation begins.
        titleView.translationY = 100f
        tipsView.translationY = 100f
        lottieTipsView.translationY = 100f
        item1View.translationY = 100f
        item2View.translationY = 100f
        item3View.translationY = 100f
    }


    /**
     * Cancelling nextAnimator also calls its listener's onAnimationEnd, which enables nextButton.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (animatorSet != null) {
            animatorSet!!.cancel()
        }
        if (nextAnimator != null) {
            nextAnimator!!.cancel()
        }
    }

    private var started = false

    /**
     * Runs on every resume; startAnimator uses the started flag so the entrance animation and
     * guide event fire only once per created view.
     */
    override fun onResume() {
        super.onResume()
        startAnimator()
    }
    private fun startAnimator() {
        // On a later resume, such as returning to this page, the views are already in place, so
        // only the button is enabled again.
        if (started) {
            nextButton.isEnabled = true
            return
        }
        SensorsEventUtils.showGuide("10049", "新用户", "v6")
        started = true
        // Old animators are cancelled before being replaced, so two runs never drive the same
        // views at once.
        if (animatorSet != null) {
            animatorSet!!.cancel()
        }
        if (nextAnimator != null) {
            nextAnimator!!.cancel()
        }
        animatorSet = AnimatorSet()
        val titleAlpha = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f)
        val titleTrans = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f)

        val tipsAlpha = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f)
        val tipsTrans = ObjectAnimator.ofFloat(tipsView, "translationY", 100f, 0f)

        val lottieTipsAlpha = ObjectAnimator.ofFloat(lottieTipsView, "alpha", 0f, 1f)
        val lottieTipsTrans = ObjectAnimator.ofFloat(lottieTipsView, "translationY", 100f, 0f)

        val item1Alpha = ObjectAnimator.ofFloat(item1View, "alpha", 0f, 1f)
        val item1Trans = ObjectAnimator.ofFloat(item1View, "translationY", 100f, 0f)

        val item2Alpha = ObjectAnimator.ofFloat(item2View, "alpha", 0f, 1f)
        val item2Trans = ObjectAnimator.ofFloat(item2View, "translationY", 100f, 0f)

        val item3Alpha = ObjectAnimator.ofFloat(item3View, "alpha", 0f, 1f)
        val item3Trans = ObjectAnimator.ofFloat(item3View, "translationY", 100f, 0f)

        // The set's 1000 ms duration applies to every child, and the with() chain starts all
        // twelve together: each view goes from alpha 0 to 1 and from translationY 100 to 0 over
        // the same second.
        animatorSet?.setDuration(1000)
        animatorSet?.play(titleAlpha)?.with(titleTrans)
            ?.with(tipsAlpha)
            ?.with(tipsTrans)
            ?.with(lottieTipsAlpha)
            ?.with(lottieTipsTrans)
            ?.with(item1Alpha)
            ?.with(item1Trans)
            ?.with(item2Alpha)
            ?.with(item2Trans)
            ?.with(item3Alpha)
            ?.with(item3Trans)
        animatorSet?.start()

        // The button fades in over the same 1000 ms as the texts.
        nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f)

        nextAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Enabling only here stops taps on a button that is not yet fully visible.
                nextButton.isEnabled = true
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        nextAnimator?.setDuration(1000)
        nextAnimator?.start()

        // The lifecycleScope coroutine is cancelled if the fragment's lifecycle is destroyed
        // during the 200 ms delay, so playAnimation is then skipped.
        lifecycleScope.launch {
            delay(200)
            lottieView.playAnimation()
        }
    }
}
