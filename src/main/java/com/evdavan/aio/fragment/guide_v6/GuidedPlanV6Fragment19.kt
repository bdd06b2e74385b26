/*
 * Plays a one-shot intro screen: it starts the Lottie logo and fades the title in over 800 ms
 * while a second title animator runs from 100 to 0, then calls goToNextStep after three seconds.
 * The animatorStarted flag stops later resumes from replaying the animations or scheduling another
 * advance.
 */
package com.evdavan.aio.fragment.guide_v6

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.adjust.sdk.fR.XpeSESMxKK
import com.airbnb.lottie.LottieAnimationView
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GuidedPlanV6Fragment19 : GuideBaseFragment() {

    private lateinit var logo: LottieAnimationView
    private lateinit var title: TextView

    private var animatorStarted = false
    private var animatorSet: AnimatorSet? = null

    override fun getLayoutId(): Int {
        return R.layout.guided_plan_v5_fragment12
    }

    override fun onRootViewCreated() {
        title = getRootView().findViewById(R.id.title)
        // The title starts 100 pixels below its laid-out position until the animation runs.
        title.translationY = 100F
        logo = getRootView().findViewById(R.id.logo)
    }

    override fun onResume() {
        super.onResume()
        startAnimator()
    }

    private fun startAnimator() {
        if (animatorStarted) return

        animatorStarted = true

        logo.playAnimation()

        animatorSet = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(title, "alpha", 0F, 1F),
                ObjectAnimator.ofFloat(title, XpeSESMxKK.goRgvojbgEKC, 100F, 0F)
            )
            duration = 800L
            start()
        }

        // The delayed advance runs in lifecycleScope, so it is cancelled if the fragment is
        // destroyed before the three seconds pass.
        lifecycleScope.launch {
            delay(3000L)
            goToNextStep()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
    }
}
