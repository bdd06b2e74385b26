/*
 * Presents a single-choice guide step with four option rows. Tapping a row clears every row, marks
 * that row selected, shows its matching image, stores its index in selectedIndex, logs an event
 * and enables next. On the first resume, the title rises and fades in, the four rows slide in from
 * the right edge with staggered durations, and the next button fades in. Tapping next advances the
 * guide and disables the button until an option is tapped again.
 */
package com.evdavan.aio.fragment.guide_v5

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import util.FirebaseEvent
import util.FirebaseUtil
import util.SensorsEventUtils

class GuidedPlanV5Fragment8 : GuideBaseFragment() {

    /**
     * Holds 0 to 3 for the last tapped option. It starts at 0 before any tap, so its value alone
     * does not show whether a choice was made.
     */
    var selectedIndex = 0

    private lateinit var option1 : LinearLayoutCompat
    private lateinit var option2 : LinearLayoutCompat
    private lateinit var option3 : LinearLayoutCompat
    private lateinit var option4 : LinearLayoutCompat

    /**
     * These images pair by position with option1 to option4. After any tap, only the image for the
     * chosen option is visible.
     */
    private lateinit var firstItem : ImageView
    private lateinit var secondItem : ImageView
    private lateinit var thirdItem : ImageView
    private lateinit var fourthItem : ImageView

    private lateinit var titleView : TextView

    private lateinit var nextButton : TextView

    override fun getLayoutId(): Int {
        return R.layout.guided_plan_v5_fragment8
    }

    override fun onRootViewCreated() {
        option1 = getRootView().findViewById(R.id.select1)
        option2 = getRootView().findViewById(R.id.select2)
        option3 = getRootView().findViewById(R.id.select3)
        option4 = getRootView().findViewById(R.id.select4)

        firstItem = getRootView().findViewById(R.id.item1)
        secondItem = getRootView().findViewById(R.id.item2)
        thirdItem = getRootView().findViewById(R.id.item3)
        fourthItem = getRootView().findViewById(R.id.item4)

        nextButton = getRootView().findViewById(R.id.next)

        applyBottomNavigationMargin(nextButton)

        // Each option listener follows the same order. clearSelection runs first so that only one
        // row ends up selected and only one image visible, then the tapped row and its image are
        // marked.
        option1.setOnClickListener {
          clearSelection()
            selectedIndex = 0
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und24")

            option1.isSelected = true
            nextButton.isEnabled = true
            firstItem.visibility = View.VISIBLE

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        option2.setOnClickListener {
         clearSelection()
            selectedIndex = 1
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und34")

            option2.isSelected = true
            nextButton.isEnabled = true
            secondItem.visibility = View.VISIBLE

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        option3.setOnClickListener {
         clearSelection()
            selectedIndex = 2
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und44")

            option3.isSelected = true
            nextButton.isEnabled = true
            thirdItem.visibility = View.VISIBLE

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        option4.setOnClickListener {
            clearSelection()
            selectedIndex = 3

            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und55")

            option4.isSelected = true
            nextButton.isEnabled = true
            fourthItem.visibility = View.VISIBLE

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Enabled only by picking an option, not by the fade of nextAnimator.
        nextButton.isEnabled = false

        nextButton.setOnClickListener {
            goToNextStep()
            // The button stays disabled until an option listener runs again. Tapping the option
            // that is already chosen is enough.
            nextButton.isEnabled = false

            SensorsDataAutoTrackHelper.trackViewOnClick(it)

        }

        titleView = getRootView().findViewById(R.id.title)
        titleView.translationY = 100F

        // The rows are parked one screen width to the right, the same value the slide animators
        // start from, so they stay off screen until they slide in without a jump.
        val width : Float = resources.displayMetrics.widthPixels.toFloat()
        option1.translationX = width
        option2.translationX = width
        option3.translationX = width
        option4.translationX = width

    }

    /**
     * Cancels all four animators so none keeps updating views after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        titleSet?.cancel()
        optionFadeSet?.cancel()
        optionSlideSet?.cancel()
        nextAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()

        FirebaseEvent.sendPageInfo(requireContext(), "Ad_Records_Show", "guide_muchslp_v5_step8")
        SensorsEventUtils.showGuide("10026", "新用户", "v5")

        startAnimator()

    }

    private var titleSet: AnimatorSet? = null
    private var optionFadeSet: AnimatorSet? = null
    private var optionSlideSet: AnimatorSet? = null
    private var nextAnimator: ObjectAnimator? = null

    /**
     * Set by the first startAnimator call and never cleared in this class, so the entrance runs
     * once per instance.
     */
    private var animating: Boolean = false

    private fun startAnimator() {
        if (animating) {
            return
        }
        animating = true
        titleSet?.cancel()
        optionFadeSet?.cancel()
        optionSlideSet?.cancel()
        nextAnimator?.cancel()

        titleSet = AnimatorSet()
        optionFadeSet = AnimatorSet()
        optionSlideSet = AnimatorSet()

        val width : Float = resources.displayMetrics.widthPixels.toFloat()


        val titleFade = ObjectAnimator.ofFloat(titleView, "alpha", 0F, 1F).setDuration(800)
        val titleRise = ObjectAnimator.ofFloat(titleView, "translationY", 100F, 0F).setDuration(800)

        titleSet?.play(titleFade)?.with(titleRise)
        titleSet?.start()

        // All slides start together, so option1 lands at 680 ms, option2 at 720 ms, option3 at 760
        // ms and option4 at 800 ms, and they arrive in order 1 to 4.
        val option1Fade = ObjectAnimator.ofFloat(option1, "alpha", 0F, 1F).setDuration(680)
        val option1Slide = ObjectAnimator.ofFloat(option1, "translationX", width, 0F).setDuration(680)

        val option2Fade = ObjectAnimator.ofFloat(option2, "alpha", 0F, 1F).setDuration(720)
        val option2Slide = ObjectAnimator.ofFloat(option2, "translationX", width, 0F).setDuration(720)

        val option3Fade = ObjectAnimator.ofFloat(option3, "alpha", 0F, 1F).setDuration(760)
        val option3Slide = ObjectAnimator.ofFloat(option3, "translationX", width, 0F).setDuration(760)

        val option4Fade = ObjectAnimator.ofFloat(option4, "alpha", 0F, 1F).setDuration(800)
        val option4Slide = ObjectAnimator.ofFloat(option4, "translationX", width, 0F).setDuration(800)


        // Fades and slides sit in separate sets but start back to back. Each option's fade and
        // slide share a duration, so they stay in step.
        optionFadeSet?.playTogether(option1Fade, option2Fade, option3Fade, option4Fade)
        optionFadeSet?.start()

        optionSlideSet?.playTogether(option1Slide, option2Slide, option3Slide, option4Slide)
        optionSlideSet?.start()


        // This fade has no end listener; the button is enabled only through the option taps.
        nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0F, 1F).setDuration(800)
        nextAnimator?.start()
    }

    private fun clearSelection() {
        option1.isSelected = false
        option2.isSelected = false
        option3.isSelected = false
        option4.isSelected = false

        // INVISIBLE keeps each image's layout space, so the rows do not shift when the marker
        // moves.
        firstItem.visibility = View.INVISIBLE
        secondItem.visibility = View.INVISIBLE
        thirdItem.visibility = View.INVISIBLE
        fourthItem.visibility = View.INVISIBLE
    }

}
