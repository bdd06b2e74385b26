/*
 * Runs the guide's first welcome step. Half a second after each resume, it fades the title and tip
 * in while sliding them up, then advances to the next step 3 s later. The views are looked up in
 * onRootViewCreated, which must run before startAnimator touches these lateinit fields.
 */
package com.evdavan.aio.fragment.old_guide_v6

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.SensorsEventUtils

class GuidedOldPlanV6Fragment1 : GuideBaseFragment() {

    private lateinit var titleWelcome: TextView
    private lateinit var titleWelcomeDis: TextView
    private var animatorSet: AnimatorSet? = null
    private var job: Job? = null
    private var animStarted = false

    private fun startAnimator() {
        // This flag is set before any work, so a later resume returns here and does not queue a
        // second goToNextStep.
        if (animStarted) return
        animStarted = true
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        var animator = ObjectAnimator.ofFloat(titleWelcome, "alpha", 0f, 1f)
        animator.duration = 800
        var animator2 = ObjectAnimator.ofFloat(titleWelcome, "translationY", 100f, 0f)
        animator2.duration = 800

        var animator3 = ObjectAnimator.ofFloat(titleWelcomeDis, "alpha", 0f, 1f)
        animator3.duration = 800
        var animator4 = ObjectAnimator.ofFloat(titleWelcomeDis, "translationY", 100f, 0f)
        animator4.duration = 800

        // All four animators start together, so both views fade in and rise from 100 to 0 over the
        // same 800 ms.
        animatorSet?.play(animator)?.with(animator2)?.with(animator3)?.with(animator4)
        animatorSet?.start()
        lifecycleScope.launch {
            // The delay counts from when the animation starts, leaving 2.2 s after it ends.
            // lifecycleScope drops the pending step if the fragment is destroyed first.
            delay(3000)
            goToNextStep()
        }
    }

    override fun getLayoutId(): Int = R.layout.guided_old_plan_v6_fragment1

    override fun onRootViewCreated() {
        SensorsEventUtils.showGuide("10092", "老用户重走", "v6")
        titleWelcome = getRootView().findViewById(R.id.top_title)
        titleWelcomeDis = getRootView().findViewById(R.id.top_tips)
        // This offset matches the animators' start value, so the slide begins without a jump.
        titleWelcome?.translationY = 100f
        titleWelcomeDis?.translationY = 100f
    }

    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
    }

    override fun onPause() {
        super.onPause()
        job?.cancel()
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            // Every resume launches this coroutine, but only the first call gets past the
            // animStarted check.
            delay(500)
            startAnimator()
        }
    }

}
