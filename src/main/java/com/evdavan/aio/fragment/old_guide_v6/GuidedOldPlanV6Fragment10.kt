/*
 * Runs the guide's closing logo step. On each resume it logs a page event; on the first resume
 * only, it plays the Lottie logo, fades the title in while raising it, and advances to the next
 * step after 3 s.
 */
package com.evdavan.aio.fragment.old_guide_v6

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.FirebaseEvent

class GuidedOldPlanV6Fragment10 : GuideBaseFragment() {

    private lateinit var logo: LottieAnimationView
    private lateinit var title: TextView
    private var animatorSet: AnimatorSet? = null
    private var animStarted = false

    private fun startAnimator() {
        if (animStarted) return
        animStarted = true
        logo?.playAnimation()

        animatorSet = AnimatorSet()

        var animator0 = ObjectAnimator.ofFloat(title, "alpha", 0f, 1f)
        var animator4 = ObjectAnimator.ofFloat(title, "translationY", 100f, 0f)
        animatorSet?.play(animator0)?.with(animator4)
        // A duration set on the set overrides both child animators, so each takes 800 ms.
        animatorSet?.duration = 800
        animatorSet?.start()

        lifecycleScope.launch {
            delay(3000)
            goToNextStep()
        }
    }

    override fun getLayoutId(): Int = R.layout.guided_plan_v5_fragment12

    override fun onRootViewCreated() {
        title = getRootView().findViewById(R.id.title)
        // This offset matches the animator's start value of 100, so the title rises into place
        // without jumping.
        title?.translationY = 100f
        logo = getRootView().findViewById(R.id.logo)
    }

    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(requireContext(), "Ad_Records_Show", "guide_logo_v5_step12")
        // The page event is sent on every resume, while the animStarted guard keeps the animation
        // and step change to one run.
        startAnimator()
    }

}
