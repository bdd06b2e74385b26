/*
 * Shows one step of a guided onboarding flow. onRootViewCreated looks up the views, shifts them to
 * their starting offsets, sizes the two side-by-side panels and attaches the next and skip
 * listeners. Each onResume logs a guide-shown event and calls startAnimator, which fades and
 * slides the title, tips and panels into place, then enables the next button once its own fade-in
 * ends. The nested listeners advance or skip through base-class methods, disable both clickable
 * views and report analytics. onDestroy cancels both animators.
 */
package com.evdavan.aio.fragment.old_guide_v5

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import util.Constant
import util.FirebaseEvent
import util.SensorsEventUtils
import app.common.DensityUtils

class GuidedOldPlanV5Fragment7 : GuideBaseFragment() {

    private var animatorSet: AnimatorSet? = null

    /**
     * Set on the first startAnimator run and never cleared, so the entrance animation plays once
     * per fragment instance.
     */
    private var animationStarted = false

    private var nextAlphaAnimator: ObjectAnimator? = null

    override fun getLayoutId(): Int = R.layout.guided_old_plan_v5_fragment7

    private lateinit var nextButton: TextView

    private lateinit var tipsView: TextView

    private lateinit var titleView: TextView

    var position = 0

    private lateinit var afterLayout: LinearLayoutCompat

    private lateinit var beforeLayout: LinearLayoutCompat

    private fun startAnimator() {
        // Later resumes skip the animation and re-enable the button directly, since a click
        // listener may have disabled it.
        if (animationStarted) {
            nextButton.isEnabled = true
            return
        }
        SensorsEventUtils.showGuide("10070", "新用户", "v5")
        animationStarted = true

        // Cancels any earlier animators before their references are replaced.
        animatorSet?.cancel()
        nextAlphaAnimator?.cancel()
        animatorSet = AnimatorSet()

        // These start values match the offsets set in onRootViewCreated (100, 150, 200), so the
        // views do not jump when the animation begins.
        val next = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).setDuration(1000)
        val nexty = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f).setDuration(1000)

        val beforeAlpha = ObjectAnimator.ofFloat(beforeLayout, "alpha", 0f, 1f).setDuration(1000)
        val beforeTransX =
            ObjectAnimator.ofFloat(beforeLayout, "translationX", 150f, 0f).setDuration(1000)
        val afterAlpha = ObjectAnimator.ofFloat(afterLayout, "alpha", 0f, 1f).setDuration(1500)
        val afterTransX =
            ObjectAnimator.ofFloat(afterLayout, "translationX", 200f, 0f).setDuration(1500)
        val tipsAlpha = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).setDuration(800)
        // play().with() starts all seven animators together; the after panel is the last to
        // settle, at 1500ms, and the tips fade finishes first, at 800ms.
        animatorSet?.play(next)
            ?.with(nexty)
            ?.with(tipsAlpha)
            ?.with(beforeAlpha)
            ?.with(beforeTransX)
            ?.with(afterAlpha)
            ?.with(afterTransX)

        animatorSet?.start()

        // Runs alongside the set rather than after it; the button stays disabled from
        // onRootViewCreated until this 1000ms fade ends.
        nextAlphaAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f)
        nextAlphaAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                nextButton.isEnabled = true
            }

            // A cancelled fade leaves the button disabled until the early-return branch of the
            // next startAnimator call.
            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        nextAlphaAnimator?.duration = 1000
        nextAlphaAnimator?.start()
    }

    class GuidedOldPlanV5Fragment7SkipClickListener(private val fragment: GuidedOldPlanV5Fragment7) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            onSkipClick(fragment, v)
        }

        companion object {

            private fun onSkipClick(fragment: GuidedOldPlanV5Fragment7, v: View?) {
                trackSkipClick(fragment, v)
            }

            private fun trackSkipClick(fragment: GuidedOldPlanV5Fragment7, v: View?) {
                // The nested listener can reach the outer class's private views because Kotlin
                // lets nested classes access them.
                fragment.skipStep()
                FirebaseEvent.sendClickInfo(
                    fragment.requireContext(),
                    "Backup_Click_Free",
                    "old_skip_7"
                )
                SensorsEventUtils.clickNormal(
                    "10070",
                    "30030",
                    "30030"
                )
                // Disables both clickable views so neither can start another transition from this
                // step.
                fragment.nextButton.isEnabled = false
                fragment.tipsView.isEnabled = false
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    class GuidedOldPlanV5Fragment7NextClickListener(private val fragment: GuidedOldPlanV5Fragment7) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            onNextClick(fragment, v)
        }

        companion object {

            private fun onNextClick(fragment: GuidedOldPlanV5Fragment7, v: View?) {
                disableViews(fragment, v)
            }

            private fun disableViews(fragment: GuidedOldPlanV5Fragment7, v: View?) {
                fragment.goToNextStep()
                fragment.nextButton.isEnabled = false
                fragment.tipsView.isEnabled = false
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    override fun onRootViewCreated() {
        nextButton = getRootView().findViewById(R.id.next)
        // Kept disabled until the next button's fade-in finishes in startAnimator.
        nextButton.isEnabled = false
        nextButton.setOnClickListener(GuidedOldPlanV5Fragment7NextClickListener(this))
        applyBottomNavigationMargin(nextButton)

        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)

        // INVISIBLE rather than GONE, so the layout keeps the tips view's space when skipping is
        // turned off.
        tipsView.visibility = if (Constant.reGuideSkip) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        afterLayout = getRootView().findViewById(R.id.after)
        beforeLayout = getRootView().findViewById(R.id.before)

        titleView.translationY = 100f
        beforeLayout.translationX = 150f
        afterLayout.translationX = 200f

        // Half of the screen width left after 32dp of margins, plus 10dp
        val sw = (resources.displayMetrics.widthPixels -
                DensityUtils.dpToPx(context, 32f)) / 2f +
                DensityUtils.dpToPx(context, 10f)

        // For example, on a 1080px screen where dpToPx gives 96 for 32dp and 30 for 10dp, sw =
        // (1080 - 96) / 2 + 30 = 522.
        val lp = beforeLayout.layoutParams

        // toInt truncates any fractional pixel; both panels get the same width.
        lp.width = sw.toInt()
        beforeLayout.layoutParams = lp

        val alp = afterLayout.layoutParams
        alp.width = sw.toInt()
        afterLayout.layoutParams = alp

        tipsView.setOnClickListener(GuidedOldPlanV5Fragment7SkipClickListener(this))
    }

    /**
     * Stops animators that still hold references to this fragment's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
        nextAlphaAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        SensorsEventUtils.showGuide("10070", "老用户重走", "v5")
        // Logged before startAnimator, which logs its own event on the first run.
        startAnimator()
    }
}
