/*
 * Runs one step of a guided flow in which the user picks one of five options, each shown as a
 * tappable layout. When the root view is created, the code wires the listeners and moves the title
 * and options to their start positions. onResume then plays a one-time entrance animation that
 * brings them into place. Picking an option sends events, marks that layout alone as selected,
 * stores its position and schedules an automatic advance; the next and tips views act at once and
 * cancel that pending advance.
 */
package com.evdavan.aio.fragment.old_guide_v6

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
import util.FirebaseEvent
import util.FirebaseUtil
import util.SensorsEventUtils

class GuidedOldPlanV6Fragment2 : GuideBaseFragment() {
    private lateinit var select1Layout: LinearLayoutCompat
    private lateinit var select2Layout: LinearLayoutCompat
    private lateinit var select3Layout: LinearLayoutCompat
    private lateinit var select4Layout: LinearLayoutCompat
    private lateinit var select5Layout: LinearLayoutCompat
    private lateinit var nextButton: TextView
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    /**
     * Position of the chosen option, from 0 for select1 to 4 for select5. It reads 0 before any
     * pick.
     */
    private var selectedIndex = 0
    private var animatorSet: AnimatorSet? = null
    private var animatorSet2: AnimatorSet? = null
    private var animatorSet3: AnimatorSet? = null
    private var objectAnimator: ObjectAnimator? = null
    /**
     * Set by the first startAnimator call and never cleared, so the entrance animation plays once
     * per fragment instance even when onResume runs again.
     */
    private var isAnimatorStart = false
    /**
     * Pending delayed advance from nextStep, kept so another pick, the next button or the tips
     * view can cancel it before it fires.
     */
    private var nextJob: Job? = null

    // Moves on to the next step shortly after an option has been picked
    private fun nextStep() {
        // Cancelling the earlier job turns quick repeated taps into a single goToNextStep, 500 ms
        // after the last tap. lifecycleScope also cancels the job when the fragment's lifecycle is
        // destroyed.
        nextJob?.cancel()
        nextJob = lifecycleScope.launch {
            delay(500)
            goToNextStep()
        }
    }

    /**
     * Clears every option so the calling listener can then mark exactly one layout as selected.
     */
    private fun resetAllSelected() {
        select1Layout.isSelected = false
        select2Layout.isSelected = false
        select3Layout.isSelected = false
        select4Layout.isSelected = false
        select5Layout.isSelected = false
    }

    override fun onRootViewCreated() {
        select1Layout = getRootView().findViewById(R.id.select1)
        select2Layout = getRootView().findViewById(R.id.select2)
        select3Layout = getRootView().findViewById(R.id.select3)
        select4Layout = getRootView().findViewById(R.id.select4)
        select5Layout = getRootView().findViewById(R.id.select5)
        nextButton = getRootView().findViewById(R.id.next)
        applyBottomNavigationMargin(nextButton)
        // Each of the five listeners follows the same order: clear all, store its index, send its
        // events, select its own layout, enable next, then schedule the automatic advance.
        select1Layout.setOnClickListener {
            resetAllSelected()
            selectedIndex = 0
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und24")
            select1Layout.isSelected = true
            nextButton.isEnabled = true
            SensorsEventUtils.obSelectProperty("more_restful")
            nextStep()
        }
        select2Layout.setOnClickListener {
            resetAllSelected()
            selectedIndex = 1
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und34")
            select2Layout.isSelected = true
            nextButton.isEnabled = true
            SensorsEventUtils.obSelectProperty("track_sleep")
            nextStep()
        }
        select3Layout.setOnClickListener {
            resetAllSelected()
            selectedIndex = 2
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und44")
            select3Layout.isSelected = true
            nextButton.isEnabled = true
            SensorsEventUtils.obSelectProperty("hear_talk")
            nextStep()
        }
        select4Layout.setOnClickListener {
            resetAllSelected()
            selectedIndex = 3
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und55")
            select4Layout.isSelected = true
            nextButton.isEnabled = true
            SensorsEventUtils.obSelectProperty("improve_quality")
            nextStep()
        }
        select5Layout.setOnClickListener {
            resetAllSelected()
            selectedIndex = 4
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und66")
            select5Layout.isSelected = true
            nextButton.isEnabled = true
            SensorsEventUtils.obSelectProperty("other_reasons")
            nextStep()
        }
        // Next stays disabled until an option is tapped, because only the option listeners enable
        // it.
        nextButton.isEnabled = false
        nextButton.setOnClickListener {
            // Cancels the automatic advance so a tap during the 500 ms wait does not call
            // goToNextStep a second time.
            nextJob?.cancel()
            goToNextStep()
            nextButton.isEnabled = false
            // tipsView is assigned further down, after this listener is set. This works because
            // the lambda reads the field only on click, after onRootViewCreated has finished.
            tipsView.isEnabled = false
        }
        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)
        // Matches the starting value of the 100-to-0 translationY animation in startAnimator, so
        // the title does not jump when that animation begins.
        titleView.translationY = 100f
        tipsView.visibility = View.VISIBLE
        // Cancels any pending advance before skipping, then disables both buttons so no second
        // transition can start.
        tipsView.setOnClickListener {
            nextJob?.cancel()
            skipStep()
            FirebaseEvent.sendClickInfo(requireContext(), "Backup_Click_Free", "old_skip_2")
            SensorsEventUtils.clickNormal("10093", "30036", "30036")
            nextButton.isEnabled = false
            tipsView.isEnabled = false
        }
        // Each option starts one full screen width to the right, the same start value the slide-in
        // animators use, so the options stay off screen until they move in.
        val screenWidth = resources.displayMetrics.widthPixels
        select1Layout.translationX = screenWidth.toFloat()
        select2Layout.translationX = screenWidth.toFloat()
        select3Layout.translationX = screenWidth.toFloat()
        select4Layout.translationX = screenWidth.toFloat()
        select5Layout.translationX = screenWidth.toFloat()
    }

    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
        animatorSet2?.cancel()
        animatorSet3?.cancel()
        objectAnimator?.cancel()
    }

    override fun getLayoutId(): Int {
        return R.layout.guided_old_plan_v5_fragment2
    }

    /**
     * Runs on every resume, so the events are sent each time, while startAnimator acts only on the
     * first call.
     */
    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(requireContext(), "Guide_Special_Show", "reguide_get_v5_step2")
        SensorsEventUtils.showGuide("10093", "老用户重走", "v6")
        startAnimator()
    }

    /**
     * Starts four animations at the same moment: the title fade and rise with the tips fade, the
     * option fades, the option slides and the next button fade. Option durations grow by 40 ms,
     * from 640 ms for select1 to 800 ms for select5. All options start together but the lower ones
     * settle later, which gives a top-to-bottom cascade. Everything ends at 800 ms.
     */
    private fun startAnimator() {
        if (!isAnimatorStart) {
            isAnimatorStart = true
            animatorSet?.cancel()
            animatorSet2?.cancel()
            animatorSet3?.cancel()
            objectAnimator?.cancel()
            animatorSet = AnimatorSet()
            animatorSet2 = AnimatorSet()
            animatorSet3 = AnimatorSet()
            val screenWidth = resources.displayMetrics.widthPixels.toFloat()
            val titleAnim = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).apply {
                duration = 800
            }
            val titleAnim2 = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f).apply {
                duration = 800
            }
            val tipsAlpha = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).apply {
                duration = 800
            }
            animatorSet?.play(titleAnim)?.with(titleAnim2)?.with(tipsAlpha)
            animatorSet?.start()
            val select1FadeIn =
                ObjectAnimator.ofFloat(select1Layout, "alpha", 0f, 1f).apply {
                    duration = 640
                }
            val select1Move =
                ObjectAnimator.ofFloat(select1Layout, "translationX", screenWidth, 0f).apply {
                    duration = 640
                }
            val select2FadeIn =
                ObjectAnimator.ofFloat(select2Layout, "alpha", 0f, 1f).apply {
                    duration = 680
                }
            val select2Move =
                ObjectAnimator.ofFloat(select2Layout, "translationX", screenWidth, 0f).apply {
                    duration = 680
                }
            val select3FadeIn =
                ObjectAnimator.ofFloat(select3Layout, "alpha", 0f, 1f).apply {
                    duration = 720
                }
            val select3Move =
                ObjectAnimator.ofFloat(select3Layout, "translationX", screenWidth, 0f).apply {
                    duration = 720
                }
            val select4FadeIn =
                ObjectAnimator.ofFloat(select4Layout, "alpha", 0f, 1f).apply {
                    duration = 760
                }
            val select4Move =
                ObjectAnimator.ofFloat(select4Layout, "translationX", screenWidth, 0f).apply {
                    duration = 760
                }
            val select5FadeIn =
                ObjectAnimator.ofFloat(select5Layout, "alpha", 0f, 1f).apply {
                    duration = 800
                }
            val select5Move =
                ObjectAnimator.ofFloat(select5Layout, "translationX", screenWidth, 0f).apply {
                    duration = 800
                }
            // Fades and slides sit in separate sets that start back to back, so each option's pair
            // stays in step; select3, for example, fades and slides over 720 ms.
            animatorSet2?.playTogether(
                select1FadeIn, select2FadeIn, select3FadeIn, select4FadeIn, select5FadeIn
            )
            animatorSet2?.start()
            animatorSet3?.playTogether(
                select1Move,
                select2Move,
                select3Move,
                select4Move,
                select5Move
            )
            animatorSet3?.start()
            objectAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f).apply {
                duration = 800
            }
            objectAnimator?.start()
        }
    }

    /**
     * Only stores the value and does not change which layout is shown as selected. The values 0 to
     * 4 correspond to select1 through select5.
     */
    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    /**
     * Returns the index from the last option tap or setSelectedIndex call, or 0 if neither has
     * happened.
     */
    fun getSelectedIndex(): Int {
        return selectedIndex
    }
}
