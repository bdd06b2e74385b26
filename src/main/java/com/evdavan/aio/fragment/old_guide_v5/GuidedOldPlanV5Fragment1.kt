/*
 * Welcome page of the returning-user guide: it fades in and raises the title and tip texts, then
 * moves to the next step by itself after a delay. Each onResume schedules the animation 500 ms
 * later, but the animationStarted flag lets only the first run through, and that run also starts
 * the 3-second auto-advance. Both coroutines use the fragment's lifecycleScope, so they are
 * cancelled when the fragment is destroyed.
 */
package com.evdavan.aio.fragment.old_guide_v5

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

class GuidedOldPlanV5Fragment1 : GuideBaseFragment() {

    private var animatorSet: AnimatorSet? = null
    private var animationStarted = false
    private lateinit var titleWelcome: TextView
    private lateinit var titleWelcomeDis: TextView
    private var autoAdvanceJob: Job? = null

    private fun startAnimator() {
        // After the first start, later resumes do not replay the animation or schedule another
        // auto-advance.
        if (animationStarted) return
        animationStarted = true
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        val welcomeAlpha = ObjectAnimator.ofFloat(titleWelcome, "alpha", 0f, 1f).apply { duration = 800 }
        val welcomeY = ObjectAnimator.ofFloat(titleWelcome, "translationY", 100f, 0f).apply { duration = 800 }
        val disAlpha = ObjectAnimator.ofFloat(titleWelcomeDis, "alpha", 0f, 1f).apply { duration = 800 }
        val disY = ObjectAnimator.ofFloat(titleWelcomeDis, "translationY", 100f, 0f).apply { duration = 800 }
        // All four 800 ms animators start together, so both texts rise and fade in as one.
        animatorSet?.play(welcomeAlpha)?.with(welcomeY)?.with(disAlpha)?.with(disY)
        animatorSet?.start()

        // 3 秒后自动进入下一步
        lifecycleScope.launch {
            // Counted from the animation start, which is itself 500 ms after resume, so the step
            // advances about 3.5 s after the page is first shown.
            delay(3000)
            goToNextStep()
        }
    }

    override fun getLayoutId(): Int = R.layout.guided_old_plan_v5_fragment1

    override fun onRootViewCreated() {
        // Runs once per view creation, not per resume.
        SensorsEventUtils.showGuide("10064", "老用户重走", "v5")
        titleWelcome = getRootView().findViewById(R.id.top_title)
        titleWelcomeDis = getRootView().findViewById(R.id.top_tips)
        // Preset to the animators' 100 offset so the texts do not jump when the animation begins.
        titleWelcome.translationY = 100f
        titleWelcomeDis.translationY = 100f
    }

    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
    }

    override fun onPause() {
        super.onPause()
        autoAdvanceJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            delay(500)
            startAnimator()
        }
    }
}
