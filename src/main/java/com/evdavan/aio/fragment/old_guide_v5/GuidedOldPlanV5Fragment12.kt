/*
 * A timed step in the guided flow that plays a Lottie logo, fades and slides up the title, and
 * advances on its own after three seconds. The whole sequence is started from the first onResume,
 * and a flag keeps it from running twice.
 */
package com.evdavan.aio.fragment.old_guide_v5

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

/**
 * 老用户引导 - 12
 */
class GuidedOldPlanV5Fragment12 : GuideBaseFragment() {

    private lateinit var logoView: LottieAnimationView
    private lateinit var titleView: TextView


    private var animatorSet: AnimatorSet? = null
    private var animationStarted = false

    override fun getLayoutId(): Int {
        return R.layout.guided_plan_v5_fragment12
    }

    override fun onRootViewCreated() {
        titleView = getRootView().findViewById(R.id.title)
        // The 100 px offset matches the start value of the translation animator below.
        titleView.translationY = 100f
        logoView = getRootView().findViewById(R.id.logo)
    }

    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(requireContext(), "Ad_Records_Show", "guide_logo_v5_step12")

        startAnimator()
    }

    private fun startAnimator() {
        // Without this guard, each resume would start another delayed goToNextStep.
        if (animationStarted) return
        animationStarted = true

        logoView.playAnimation()

        animatorSet = AnimatorSet()

        val alphaAnimator = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f)
        val translationAnimator = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f)

        animatorSet?.play(alphaAnimator)?.with(translationAnimator)
        // Setting the duration on the set applies 800 ms to both child animators.
        animatorSet?.duration = 800
        // 启动动画
        animatorSet?.start()

        // lifecycleScope cancels this coroutine when the fragment is destroyed, so goToNextStep
        // does not fire if the user leaves within the 3000 ms wait.
        lifecycleScope.launch {
            delay(3000)
            goToNextStep()
        }
    }

}
