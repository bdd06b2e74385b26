/*
 * Shows the first page of a returning-user guide. On creation it logs page-view events, binds the
 * titles and the next button, and shifts both titles down 100 px. Each resume waits 500 ms and
 * then starts a one-time sequence: the titles fade in and slide up, and 800 ms later the next
 * button fades in. When the button fade ends, the button is enabled and a 3-second job moves the
 * activity to its next page. Pausing cancels that job and pauses the button fade, and destroying
 * cancels both animator sets.
 */
package com.evdavan.aio.fragment.old_guide_v4

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.FirebaseEvent
import util.SensorsEventUtils

class GuidedOldPlanV4Fragment1 : GuideBaseFragment() {

    /**
     * Root view set in onCreateView and read by init, so it must be assigned before init runs.
     */
    private lateinit var contentView: View

    private lateinit var titleWelcome: TextView
    private lateinit var titleWelcomeDis: TextView

    private lateinit var next: RelativeLayout

    private var titleAnimatorSet: AnimatorSet? = null
    private var nextAnimatorSet: AnimatorSet? = null

    /**
     * Stops startAnimator from running again, because onResume calls it on every resume.
     */
    private var animationStarted: Boolean = false
    /**
     * Set only when the button fade ends, and cancelled in onPause so the auto-advance cannot fire
     * while the page is not resumed.
     */
    private var delayJob: Job? = null

    override fun getLayoutId(): Int = R.layout.guided_old_plan_v4_fragment1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        contentView = inflater.inflate(getLayoutId(), null)
        init()
        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
        titleAnimatorSet?.cancel()
        nextAnimatorSet?.cancel()
    }

    override fun onPause() {
        super.onPause()
        delayJob?.cancel()
        nextAnimatorSet?.pause()
    }

    override fun onResume() {
        super.onResume()
        nextAnimatorSet?.resume()
        // After the first run, startAnimator returns at once, so later resumes only continue the
        // paused button fade.
        lifecycleScope.launch {
            delay(500)
            startAnimator()
        }
    }


    private fun init() {
        FirebaseEvent.sendPageInfo(requireContext(), "Guide_Special_Show", "reguide_intro_v4_step1")
        SensorsEventUtils.showGuide("10037", "老用户重走", "v4")
        titleWelcome = contentView.findViewById(R.id.top_title)
        titleWelcomeDis = contentView.findViewById(R.id.top_tips)
        next = contentView.findViewById(R.id.next)
        applyBottomNavigationMargin(next)
        next.setOnClickListener(NextClickListener(this))

        // 100f matches the start value of the translationY animators, so the titles do not jump
        // when the slide begins.
        titleWelcome.translationY = 100f
        titleWelcomeDis.translationY = 100f
    }

    private fun fadeInNext() {
        nextAnimatorSet?.cancel()
        nextAnimatorSet = AnimatorSet()
        val alphaAnimator = ObjectAnimator.ofFloat(next, "alpha", 0F, 1F)
        alphaAnimator.duration = 800
        nextAnimatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // The button stays unusable until it is fully visible.
                next.isEnabled = true

                // Advance to the next page automatically if the user does not tap within 3 seconds
                delayJob = lifecycleScope.launch {
                    delay(3000)
                    (activity as OldGuidedPlanV4Activity).goToNextPage()
                    // Disabling the button after navigating blocks a second goToNextPage from a
                    // late tap.
                    next.isEnabled = false
                }
                delayJob?.start()

            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        nextAnimatorSet?.play(alphaAnimator)

        nextAnimatorSet?.start()
        // If the page was paused during the 800 ms wait, the fade starts and then stops at once,
        // and onResume continues it.
        if (!isResumed) nextAnimatorSet?.pause()
    }

    private fun onNextClicked(view: View) {
        val activity = this.activity as OldGuidedPlanV4Activity

        activity.goToNextPage()
        // Disabled so repeated taps cannot call goToNextPage again.
        next.isEnabled = false

    }

    private fun startAnimator() {
        if (animationStarted) {
            return
        }

        animationStarted = true
        titleAnimatorSet?.cancel()
        titleAnimatorSet = AnimatorSet()
        val animOneTy = ObjectAnimator.ofFloat(titleWelcome, "alpha", 0F, 1F)
        animOneTy.duration = 800

        val animOneAy = ObjectAnimator.ofFloat(titleWelcome, "translationY", 100F, 0F)
        animOneAy.duration = 800

        val animTwoTy = ObjectAnimator.ofFloat(titleWelcomeDis, "alpha", 0F, 1F)
        animTwoTy.duration = 800

        val animTwoAy = ObjectAnimator.ofFloat(titleWelcomeDis, "translationY", 100F, 0F)
        animTwoAy.duration = 800

        titleAnimatorSet?.let { set ->
            set.play(animOneTy).with(animOneAy).with(animTwoTy).with(animTwoAy)
            set.start()
        }
        lifecycleScope.launch {
            // The 800 ms wait equals the title duration, so the button fades in as the titles
            // finish. The total time from the first resume to auto-advance is 500 + 800 + 800 +
            // 3000 = 5100 ms.
            delay(800)
            fadeInNext()
        }
    }

    /**
     * Sends the tap through the companion to the fragment, then reports it with the analytics
     * click helper.
     */
    internal class NextClickListener(fragment: GuidedOldPlanV4Fragment1) : View.OnClickListener {
        override fun onClick(v: View) {
            onNextClick(fragment, v)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        private val fragment: GuidedOldPlanV4Fragment1

        init {
            this.fragment = fragment
        }
    }

    companion object {

        /**
         * Being in the same class, the companion can call the private onNextClicked.
         */
        fun onNextClick(fragment: GuidedOldPlanV4Fragment1, view: View) {
            fragment.onNextClicked(view)
        }
    }
}
