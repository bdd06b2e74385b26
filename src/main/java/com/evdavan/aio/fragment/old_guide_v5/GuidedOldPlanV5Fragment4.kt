/*
 * Shows one onboarding step with five option cards. Tapping a card marks only that card as
 * selected, stores its index (0 to 4), sends an analytics event and, after a 500 ms delay, calls
 * goToNextStep. The next button and the tips view each cancel that pending delay first, then call
 * goToNextStep or skipStep and disable both views. onRootViewCreated parks the cards off-screen to
 * the right. The first onResume then slides and fades them in, together with the title, the tips
 * and the next button, and onDestroy cancels those animators.
 */
package com.evdavan.aio.fragment.old_guide_v5

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.Constant
import util.FirebaseEvent
import util.FirebaseUtil
import util.SensorsEventUtils

class GuidedOldPlanV5Fragment4 : GuideBaseFragment() {
    private lateinit var optionCard1: LinearLayoutCompat
    private lateinit var optionCard2: LinearLayoutCompat
    private lateinit var optionCard3: LinearLayoutCompat
    private lateinit var optionCard4: LinearLayoutCompat
    private lateinit var optionCard5: LinearLayoutCompat
    private lateinit var nextButton: TextView
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView

    /**
     * Defaults to 0, so getSelectedIndex returns 0 even when no card was tapped. It can also be
     * overwritten from outside through setSelectedIndex.
     */
    private var selectedIndex = 0
    private var titleAnimatorSet: AnimatorSet? = null
    private var optionFadeAnimatorSet: AnimatorSet? = null
    private var optionSlideAnimatorSet: AnimatorSet? = null
    private var nextFadeAnimator: ObjectAnimator? = null
    /**
     * Set by the first startAnimator call and never reset here, so the entrance animation plays
     * once per fragment instance even though onResume may run many times.
     */
    private var animationStarted = false
    /**
     * Holds the pending delayed advance started by scheduleNext, so any later tap can cancel it.
     */
    private var nextJob: Job? = null

    override fun getLayoutId(): Int = R.layout.guided_old_plan_v5_fragment4

    override fun onRootViewCreated() {
        optionCard1 = getRootView().findViewById(R.id.select1)
        optionCard2 = getRootView().findViewById(R.id.select2)
        optionCard3 = getRootView().findViewById(R.id.select3)
        optionCard4 = getRootView().findViewById(R.id.select4)
        optionCard5 = getRootView().findViewById(R.id.select5)
        nextButton = getRootView().findViewById(R.id.next)
        applyBottomNavigationMargin(nextButton)
        // Every card listener follows the same order: clear all cards so only one stays selected,
        // store its index, log its event, enable next, and restart the delay. Tapping card 1 and
        // then card 3 within 500 ms cancels the first job, so only index 2 advances.
        optionCard1.setOnClickListener {
            clearSelection()
            selectedIndex = 0
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und24")
            it.isSelected = true
            nextButton.isEnabled = true
            scheduleNext()

        }
        optionCard2.setOnClickListener {
            clearSelection()
            selectedIndex = 1
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und34")
            it.isSelected = true
            nextButton.isEnabled = true
            scheduleNext()

        }
        optionCard3.setOnClickListener {
            clearSelection()
            selectedIndex = 2
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und44")
            it.isSelected = true
            nextButton.isEnabled = true
            scheduleNext()

        }
        optionCard4.setOnClickListener {
            clearSelection()
            selectedIndex = 3
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und55")
            it.isSelected = true
            nextButton.isEnabled = true
            scheduleNext()

        }
        optionCard5.setOnClickListener {
            clearSelection()
            selectedIndex = 4
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und66")
            it.isSelected = true
            nextButton.isEnabled = true
            scheduleNext()

        }

        // Next stays disabled until a card has been tapped.
        nextButton.isEnabled = false
        nextButton.setOnClickListener {
            // Cancelling first stops a still-pending delayed job from calling goToNextStep again
            // after this manual tap.
            nextJob?.cancel()
            goToNextStep()
            nextButton.isEnabled=false
            tipsView.isEnabled = false

        }

        // These views are looked up after the listeners above, which is fine because those
        // listeners read tipsView only when tapped.
        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)
        // Starts 100 px lower to match the start value of titleSlide in startAnimator.
        titleView.translationY = 100f

        // 备用入口：当 reGuideSkip=true 时隐藏
        tipsView.visibility = if (Constant.reGuideSkip) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        tipsView.setOnClickListener {
            // Cancels the pending advance so the delayed goToNextStep cannot follow skipStep.
            nextJob?.cancel()
            skipStep()
            FirebaseEvent.sendClickInfo(requireContext(),"Backup_Click_Free","old_skip_2")
            SensorsEventUtils.clickNormal("10067","30027","30027")
            nextButton.isEnabled = false
            tipsView.isEnabled = false
        }

        // Each card is shifted one screen width to the right, the same start value its slide
        // animator uses, so the card stays off-screen until the animator brings it back to 0.
        val screenWidth = resources.displayMetrics.widthPixels.toFloat()
        optionCard1.translationX = screenWidth
        optionCard2.translationX = screenWidth
        optionCard3.translationX = screenWidth
        optionCard4.translationX = screenWidth
        optionCard5.translationX = screenWidth
    }

    private fun scheduleNext() {
        // lifecycleScope cancels the job when the lifecycle is destroyed, so the delayed call does
        // not outlive the fragment. Cancelling here keeps at most one advance pending.
        nextJob?.cancel()
        nextJob = lifecycleScope.launch {
            delay(500)
            goToNextStep()
        }
    }


    private fun clearSelection() {
        optionCard1.isSelected = false
        optionCard2.isSelected = false
        optionCard3.isSelected = false
        optionCard4.isSelected = false
        optionCard5.isSelected = false
    }

    private fun startAnimator() {
        // Guards against replaying the entrance on every later onResume.
        if (animationStarted) return
        animationStarted = true
        titleAnimatorSet?.cancel()
        optionFadeAnimatorSet?.cancel()
        optionSlideAnimatorSet?.cancel()
        nextFadeAnimator?.cancel()

        titleAnimatorSet = AnimatorSet()
        optionFadeAnimatorSet = AnimatorSet()
        optionSlideAnimatorSet = AnimatorSet()

        val screenWidth = resources.displayMetrics.widthPixels.toFloat()
        // Title fade, title slide and tips fade run together for 800 ms.
        val titleFade = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).apply { duration = 800 }
        val titleSlide = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f).apply { duration = 800 }
        val tipFade = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).apply {
            duration = 800
        }
        titleAnimatorSet?.play(titleFade)?.with(titleSlide)?.with(tipFade)
        titleAnimatorSet?.start()



        // Durations rise by 40 ms per card, from 640 to 800 ms. All cards start at once, but lower
        // cards land later; for example, card 3 is in place at 720 ms. Each card's fade and slide
        // share a duration, so its alpha and position finish together.
        val card1Fade = ObjectAnimator.ofFloat(optionCard1, "alpha", 0f, 1f).apply { duration = 640 }
        val card1Slide = ObjectAnimator.ofFloat(optionCard1, "translationX", screenWidth, 0f).apply { duration = 640 }
        val card2Fade = ObjectAnimator.ofFloat(optionCard2, "alpha", 0f, 1f).apply { duration = 680 }
        val card2Slide = ObjectAnimator.ofFloat(optionCard2, "translationX", screenWidth, 0f).apply { duration = 680 }
        val card3Fade = ObjectAnimator.ofFloat(optionCard3, "alpha", 0f, 1f).apply { duration = 720 }
        val card3Slide = ObjectAnimator.ofFloat(optionCard3, "translationX", screenWidth, 0f).apply { duration = 720 }
        val card4Fade = ObjectAnimator.ofFloat(optionCard4, "alpha", 0f, 1f).apply { duration = 760 }
        val card4Slide = ObjectAnimator.ofFloat(optionCard4, "translationX", screenWidth, 0f).apply { duration = 760 }
        val card5Fade = ObjectAnimator.ofFloat(optionCard5, "alpha", 0f, 1f).apply { duration = 800 }
        val card5Slide = ObjectAnimator.ofFloat(optionCard5, "translationX", screenWidth, 0f).apply { duration = 800 }
        // The fade set and the slide set start back to back, so they run in parallel.
        optionFadeAnimatorSet?.playTogether(card1Fade, card2Fade, card3Fade, card4Fade, card5Fade)
        optionFadeAnimatorSet?.start()
        optionSlideAnimatorSet?.playTogether(card1Slide, card2Slide, card3Slide, card4Slide, card5Slide)
        optionSlideAnimatorSet?.start()

        // Also 800 ms, so the button finishes with the title and the last card.
        nextFadeAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f).apply {
            duration = 800
        }
        nextFadeAnimator?.start()
    }

    /**
     * The page events are sent on every resume, while startAnimator only animates on the first
     * one.
     */
    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(requireContext(),"Guide_Special_Show","reguide_get_v5_step2")
        SensorsEventUtils.showGuide("10067","老用户重走","v5")
        startAnimator()
    }

    /**
     * Lets outside code read or override the chosen index without tapping a card.
     */
    fun setSelectedIndex(index: Int) { this.selectedIndex = index }

    fun getSelectedIndex(): Int = selectedIndex

    override fun onDestroy() {
        super.onDestroy()
        // Stops any animators still running. The null-safe calls do nothing if startAnimator never
        // ran.
        titleAnimatorSet?.cancel()
        optionFadeAnimatorSet?.cancel()
        optionSlideAnimatorSet?.cancel()
        nextFadeAnimator?.cancel()
    }
}
