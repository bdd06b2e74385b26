/*
 * A guide step that asks the user to pick one of five options; after the pick it moves on by
 * itself. Each option tap marks only that option as selected, stores its index, logs an analytics
 * event, enables the next button and starts a coroutine that calls goToNextStep after 500 ms. The
 * next button and the skip tip cancel that pending coroutine before they advance or skip, so only
 * one step change fires. The entry animation runs on the first onResume only: the title and tip
 * fade in while the options slide in from the right edge.
 */
package com.evdavan.aio.fragment.old_guide_v5

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.Constant
import util.FirebaseEvent
import util.FirebaseUtil
import util.SensorsEventUtils

/**
 * 老用户 v5 重走引导页：五个选项单选，选中后延时自动进入下一步。
 */
class GuidedOldPlanV5Fragment8 : GuideBaseFragment() {

    /**
     * All view fields are bound in onRootViewCreated; no other method in this class may run before
     * that.
     */
    private lateinit var nextButton: TextView
    private lateinit var option1: LinearLayoutCompat
    private lateinit var option2: LinearLayoutCompat
    private lateinit var option3: LinearLayoutCompat
    private lateinit var option4: LinearLayoutCompat
    private lateinit var option5: LinearLayoutCompat

    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    /**
     * 0 to 4, matching option1 to option5; it starts at 0, so the first option's index is reported
     * even before any tap.
     */
    private var selectedIndex = 0

    private var titleAnimatorSet: AnimatorSet? = null
    private var optionFadeAnimatorSet: AnimatorSet? = null
    private var optionSlideAnimatorSet: AnimatorSet? = null
    private var nextFadeAnimator: ObjectAnimator? = null
    /**
     * Set on the first startAnimator call and never cleared, so coming back to this page does not
     * replay the entry animation.
     */
    private var animatorStarted = false
    /**
     * The pending auto-advance; any later option tap, the next button or the skip tip cancels it.
     */
    private var itemNextJob: Job? = null

    override fun getLayoutId(): Int = R.layout.guided_old_plan_v5_fragment8

    override fun onRootViewCreated() {
        nextButton = getRootView().findViewById(R.id.next)
        option1 = getRootView().findViewById(R.id.select1)
        option2 = getRootView().findViewById(R.id.select2)
        option3 = getRootView().findViewById(R.id.select3)
        option4 = getRootView().findViewById(R.id.select4)
        option5 = getRootView().findViewById(R.id.select5)
        applyBottomNavigationMargin(nextButton)

        // All five listeners share one order: clear every option, record the index, log, mark this
        // option, enable next, then reschedule. A second tap within 500 ms restarts the delay, so
        // only the last choice advances.
        option1.setOnClickListener {
            clearSelection()
            selectedIndex = 0
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und24")
            option1.isSelected = true
            nextButton.isEnabled = true
            scheduleNextStep()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        option2.setOnClickListener {
            clearSelection()
            selectedIndex = 1
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und34")
            option2.isSelected = true
            nextButton.isEnabled = true
            scheduleNextStep()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        option3.setOnClickListener {
            clearSelection()
            selectedIndex = 2
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und44")
            option3.isSelected = true
            nextButton.isEnabled = true
            scheduleNextStep()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        option4.setOnClickListener {
            clearSelection()
            selectedIndex = 3
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und55")
            option4.isSelected = true
            nextButton.isEnabled = true
            scheduleNextStep()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        option5.setOnClickListener {
            clearSelection()
            selectedIndex = 4
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und66")
            option5.isSelected = true
            nextButton.isEnabled = true
            scheduleNextStep()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Stays disabled until an option is tapped.
        nextButton.isEnabled = false
        nextButton.setOnClickListener {
            // Cancelling first stops the delayed job from calling goToNextStep a second time after
            // this manual call.
            itemNextJob?.cancel()
            goToNextStep()
            // Disabling both controls blocks a second next or skip tap while the step changes.
            nextButton.isEnabled = false
            tipsView.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)
        // Matches the slide animator's start value of 100, so the title does not jump to 0 and
        // back before the animation begins.
        titleView.translationY = 100f
        // The skip tip is hidden when Constant.reGuideSkip is set, but it still fades in with the
        // title.
        tipsView.visibility = if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE
        tipsView.setOnClickListener {
            // The skip path also cancels the pending auto-advance, so skipStep and goToNextStep
            // cannot both run.
            itemNextJob?.cancel()
            skipStep()
            FirebaseEvent.sendClickInfo(requireContext(), "Backup_Click_Free", "old_skip_2")
            SensorsEventUtils.clickNormal("10071", "30031", "30031")
            nextButton.isEnabled = false
            tipsView.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Each option starts one full screen width to the right, the same start value its slide
        // animator uses, so it is off screen until the slide begins.
        val screenWidth = resources.displayMetrics.widthPixels.toFloat()
        option1.translationX = screenWidth
        option2.translationX = screenWidth
        option3.translationX = screenWidth
        option4.translationX = screenWidth
        option5.translationX = screenWidth
    }

    /**
     * Cancels the four animators held by this class; itemNextJob runs in lifecycleScope, which is
     * cancelled when the lifecycle is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        titleAnimatorSet?.cancel()
        optionFadeAnimatorSet?.cancel()
        optionSlideAnimatorSet?.cancel()
        nextFadeAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(requireContext(), "Guide_Special_Show", "reguide_get_v5_step2")
        SensorsEventUtils.showGuide("10071", "老用户重走", "v5")
        startAnimator()
    }

    /**
     * On the first run all the animator fields are still null, so the cancels only matter if the
     * guard is ever reset. The title group, both option groups and the next fade all start at the
     * same moment.
     */
    private fun startAnimator() {
        if (!animatorStarted) {
            animatorStarted = true
            titleAnimatorSet?.cancel()
            optionFadeAnimatorSet?.cancel()
            optionSlideAnimatorSet?.cancel()
            nextFadeAnimator?.cancel()

            titleAnimatorSet = AnimatorSet()
            optionFadeAnimatorSet = AnimatorSet()
            optionSlideAnimatorSet = AnimatorSet()

            val screenWidth = resources.displayMetrics.widthPixels.toFloat()

            val titleFadeAnimator = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).apply {
                duration = 800
            }
            val titleSlideAnimator = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f).apply {
                duration = 800
            }
            val tipsFadeAnimator = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).apply {
                duration = 800
            }
            // play().with().with() runs the title fade, the title slide and the tip fade together
            // for 800 ms.
            titleAnimatorSet?.play(titleFadeAnimator)?.with(titleSlideAnimator)?.with(tipsFadeAnimator)
            titleAnimatorSet?.start()

            // All options start together, but their durations grow by 40 ms per row (640, 680,
            // 720, 760, 800), so the top row lands first and option5 lands last. On a 1080 px wide
            // screen, option3 covers 1080 px in 720 ms.
            val option1FadeAnimator = ObjectAnimator.ofFloat(option1, "alpha", 0f, 1f).apply {
                duration = 640
            }
            val option1SlideAnimator = ObjectAnimator.ofFloat(option1, "translationX", screenWidth, 0f).apply {
                duration = 640
            }
            val option2FadeAnimator = ObjectAnimator.ofFloat(option2, "alpha", 0f, 1f).apply {
                duration = 680
            }
            val option2SlideAnimator = ObjectAnimator.ofFloat(option2, "translationX", screenWidth, 0f).apply {
                duration = 680
            }
            val option3FadeAnimator = ObjectAnimator.ofFloat(option3, "alpha", 0f, 1f).apply {
                duration = 720
            }
            val option3SlideAnimator = ObjectAnimator.ofFloat(option3, "translationX", screenWidth, 0f).apply {
                duration = 720
            }
            val option4FadeAnimator = ObjectAnimator.ofFloat(option4, "alpha", 0f, 1f).apply {
                duration = 760
            }
            val option4SlideAnimator = ObjectAnimator.ofFloat(option4, "translationX", screenWidth, 0f).apply {
                duration = 760
            }
            val option5FadeAnimator = ObjectAnimator.ofFloat(option5, "alpha", 0f, 1f).apply {
                duration = 800
            }
            val option5SlideAnimator = ObjectAnimator.ofFloat(option5, "translationX", screenWidth, 0f).apply {
                duration = 800
            }

            optionFadeAnimatorSet?.playTogether(
                option1FadeAnimator,
                option2FadeAnimator,
                option3FadeAnimator,
                option4FadeAnimator,
                option5FadeAnimator
            )
            optionFadeAnimatorSet?.start()
            optionSlideAnimatorSet?.playTogether(
                option1SlideAnimator,
                option2SlideAnimator,
                option3SlideAnimator,
                option4SlideAnimator,
                option5SlideAnimator
            )
            optionSlideAnimatorSet?.start()

            // The next button only fades in; it stays disabled until an option is tapped.
            nextFadeAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f).apply {
                duration = 800
            }
            nextFadeAnimator?.start()
        }
    }

    /**
     * Cancels any earlier job, so at most one auto-advance is pending. lifecycleScope runs on the
     * main thread, so goToNextStep runs on the UI thread; cancelling during the 500 ms delay means
     * it is never called.
     */
    private fun scheduleNextStep() {
        itemNextJob?.cancel()
        itemNextJob = lifecycleScope.launch {
            delay(500)
            goToNextStep()
        }
    }

    /**
     * Clearing every option before one is marked keeps at most one option selected.
     */
    private fun clearSelection() {
        option1.isSelected = false
        option2.isSelected = false
        option3.isSelected = false
        option4.isSelected = false
        option5.isSelected = false
    }

    /**
     * Stores the index only; it does not change which option view is selected or whether next is
     * enabled.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }
}
