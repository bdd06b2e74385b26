/*
 * Plays an intro step once, on the first resume: it logs a page-view event, starts the Lottie
 * logo, and fades and slides the title up over 800 ms. Three seconds later it calls goToNextStep.
 * The started flag keeps later resumes from replaying the animations or launching another advance.
 */
package com.evdavan.aio.fragment.guide_v5

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.evdavan.aio.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.FirebaseEvent
import util.glide.constants.StringConstants

class GuidedPlanV5Fragment12 : GuideBaseFragment() {
    /**
     * Set on the first startAnimator call, so coming back to the screen skips both the animations
     * and the delayed advance.
     */
    private var started = false
    private lateinit var titleView: TextView
    private lateinit var logoView: LottieAnimationView
    private var animatorSet: AnimatorSet? = null

    override fun getLayoutId(): Int {
        return R.layout.guided_plan_v5_fragment12
    }

    override fun onRootViewCreated() {
        titleView = getRootView().findViewById(R.id.title)

        // Starts 100 px low, matching the animator's start value, so the title does not jump when
        // the slide begins.
        titleView.translationY = 100f

        logoView = getRootView().findViewById(R.id.logo)
    }

    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(
            requireContext(),
            "Ad_Records_Show",
            StringConstants.guideLogoStepName
        )
        startAnimator()
    }

    private fun startAnimator() {
        if (started) {
            return
        }
        started = true
        logoView.playAnimation()
        animatorSet = AnimatorSet()

        val placeholderAllAnimator = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f)
        val placeholderAllTranslationAnimator =
            ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f)
        animatorSet?.play(placeholderAllAnimator)?.with(placeholderAllTranslationAnimator)
        animatorSet?.duration = 800
        animatorSet?.start()

        // Move on to the next step automatically after three seconds
        lifecycleScope.launch {
            // The delay runs in lifecycleScope, so it is cancelled if the lifecycle is destroyed
            // before the three seconds pass.
            delay(3000L)
            goToNextStep()
        }
    }
}
