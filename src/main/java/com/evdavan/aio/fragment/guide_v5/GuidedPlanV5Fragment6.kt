/*
 * Shows a guide step with a single-choice list of four options that slide in from the right edge
 * and fade in with staggered timing, under a title that rises into place. Each option click clears
 * all four options, marks the tapped one and shows its icon. It also records selectedIndex as 0 to
 * 3, sends its own analytics event and enables the next button. The next button stays disabled
 * until a choice is made, and tapping it calls goToNextStep and disables it again. Entrance
 * animations run once per fragment instance, guarded by animationStarted across resumes.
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

class GuidedPlanV5Fragment6 : GuideBaseFragment() {
    private lateinit var option1:LinearLayoutCompat
    private lateinit var option2:LinearLayoutCompat
    private lateinit var option3:LinearLayoutCompat
    private lateinit var option4:LinearLayoutCompat
    private lateinit var itemIcon1:ImageView
    private lateinit var itemIcon2:ImageView
    private lateinit var itemIcon3:ImageView
    private lateinit var itemIcon4:ImageView
    private lateinit var nextButton:TextView
    private lateinit var titleView:TextView
    /**
     * Index of the chosen option, 0 to 3 for option1 to option4; it starts at 0, the same value
     * option1 sets.
     */
    var selectedIndex = 0

    private var titleAnimatorSet: AnimatorSet? = null
    private var alphaAnimatorSet: AnimatorSet? = null
    private var translationAnimatorSet: AnimatorSet? = null
    private var nextAnimator: ObjectAnimator? = null
    /**
     * Set on the first startAnimator call so later resumes do not replay the entrance animations.
     */
    private var animationStarted = false

    override fun getLayoutId() = R.layout.guided_plan_v5_fragment6

    /**
     * Clears every option's selected state and hides every icon, so after a handler marks the
     * tapped view only one option looks chosen.
     */
    private fun resetOptions() {
        option1.isSelected = false
        option2.isSelected = false
        option3.isSelected = false
        option4.isSelected = false
        itemIcon1.visibility = View.INVISIBLE
        itemIcon2.visibility = View.INVISIBLE
        itemIcon3.visibility = View.INVISIBLE
        itemIcon4.visibility = View.INVISIBLE
    }


    override fun onRootViewCreated() {
        option1 = getRootView().findViewById(R.id.select1)
        option2 = getRootView().findViewById(R.id.select2)
        option3 = getRootView().findViewById(R.id.select3)
        option4 = getRootView().findViewById(R.id.select4)
        itemIcon1 = getRootView().findViewById(R.id.item1)
        itemIcon2 = getRootView().findViewById(R.id.item2)
        itemIcon3 = getRootView().findViewById(R.id.item3)
        itemIcon4 = getRootView().findViewById(R.id.item4)
        nextButton = getRootView().findViewById(R.id.next)
        applyBottomNavigationMargin(nextButton)
        option1.setOnClickListener(Fragment6Option1ClickListener(this))
        option2.setOnClickListener(Fragment6Option2ClickListener(this))
        option3.setOnClickListener(Fragment6Option3ClickListener(this))
        option4.setOnClickListener(Fragment6Option4ClickListener(this))
        // Enabled only by an option handler, not by the end of the fade-in, so the button can
        // become visible while still disabled.
        nextButton.isEnabled = false
        nextButton.setOnClickListener(Fragment6NextClickListener(this))
        titleView = getRootView().findViewById(R.id.title)
        titleView.translationY = 100f
        // Options start one screen width to the right, which is the start value of the
        // translationX animators, so they stay offscreen until the slide-in begins.
        var screenWidth = resources.displayMetrics.widthPixels.toFloat()
        option1.translationX = screenWidth
        option2.translationX = screenWidth
        option3.translationX = screenWidth
        option4.translationX = screenWidth
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops entrance animators that may still be running when the fragment is destroyed.
        titleAnimatorSet?.cancel()
        alphaAnimatorSet?.cancel()
        translationAnimatorSet?.cancel()
        nextAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(
            requireContext(),
            "Ad_Records_Show",
            "guide_howslp_v5_step6"
        )
        SensorsEventUtils.showGuide(
            "10024",
            "新用户",
            "v5"
        )
        startAnimator()
    }

    private fun startAnimator() {
        // There is no else branch here, because the button's enabled state comes only from option
        // clicks, not from the animation.
        if (!animationStarted) {
            animationStarted = true
            titleAnimatorSet?.cancel()
            alphaAnimatorSet?.cancel()
            translationAnimatorSet?.cancel()
            nextAnimator?.cancel()

            titleAnimatorSet = AnimatorSet()
            alphaAnimatorSet = AnimatorSet()
            translationAnimatorSet = AnimatorSet()

            val screenWidth: Float = resources.displayMetrics.widthPixels.toFloat()
            titleAnimatorSet?.play(ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).apply {
                duration = 800L
            })?.with(ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f).apply {
                duration = 800L
            })
            titleAnimatorSet?.start()
            // Durations step up by 40 ms from 680 to 800, so option1 settles first and option4
            // last. The alpha and translation sets start together and use the same per-option
            // durations, so each option's fade and slide end at the same moment.
            alphaAnimatorSet?.playTogether(
                ObjectAnimator.ofFloat(option1, "alpha", 0f, 1f).apply {
                    duration = 680L
                },
                ObjectAnimator.ofFloat(option2, "alpha", 0f, 1f).apply {
                    duration = 720L
                },
                ObjectAnimator.ofFloat(option3, "alpha", 0f, 1f).apply {
                    duration = 760L
                },
                ObjectAnimator.ofFloat(option4, "alpha", 0f, 1f).apply {
                    duration = 800L
                })
            alphaAnimatorSet?.start()
            translationAnimatorSet?.playTogether(
                ObjectAnimator.ofFloat(
                    option1,
                    "translationX",
                    screenWidth,
                    0f
                ).apply {
                    duration = 680L
                },
                ObjectAnimator.ofFloat(
                    option2,
                    "translationX",
                    screenWidth,
                    0f
                ).apply {
                    duration = 720L
                },
                ObjectAnimator.ofFloat(
                    option3,
                    "translationX",
                    screenWidth,
                    0f
                ).apply {
                    duration = 760L
                },
                ObjectAnimator.ofFloat(
                    option4,
                    "translationX",
                    screenWidth,
                    0f
                ).apply {
                    duration = 800L
                })
            translationAnimatorSet?.start()
            // Has no listener: the button just fades in and remains disabled until an option is
            // chosen.
            nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f).apply {
                duration = 800L
            }
            nextAnimator?.start()
        }

    }

    companion object {
        private fun getNextButton(fragment: GuidedPlanV5Fragment6): TextView = fragment.nextButton

        /**
         * Every option handler keeps the same order: reset all options, record the index, send its
         * event, mark the passed view selected, enable next and show its icon. resetOptions must
         * come first, or it would clear the new selection.
         */
        private fun handleOption1Click(fragment: GuidedPlanV5Fragment6, anchorView: View) {
            fragment.resetOptions()
            fragment.selectedIndex = 0
            FirebaseUtil.sendEvent(
                fragment.requireContext(),
                "obd_2304_und24"
            )
            anchorView.isSelected = true
            getNextButton(fragment).isEnabled = true
            fragment.itemIcon1.visibility = View.VISIBLE
            SensorsDataAutoTrackHelper.trackViewOnClick(anchorView)
        }

        @JvmStatic
        fun dispatchOption2Click(fragment: GuidedPlanV5Fragment6, anchorView: View) =
            handleOption2Click(fragment, anchorView)

        @JvmStatic
        fun dispatchOption4Click(fragment: GuidedPlanV5Fragment6, anchorView: View) =
            handleOption4Click(fragment, anchorView)

        @JvmStatic
        fun dispatchOption1Click(fragment: GuidedPlanV5Fragment6, anchorView: View) =
            handleOption1Click(fragment, anchorView)

        @JvmStatic
        fun dispatchOption3Click(fragment: GuidedPlanV5Fragment6, anchorView: View) =
            handleOption3Click(fragment, anchorView)

        @JvmStatic
        fun dispatchNextClick(fragment: GuidedPlanV5Fragment6, anchorView: View) =
            handleNextClick(fragment, anchorView)

        private fun handleOption2Click(fragment: GuidedPlanV5Fragment6, anchorView: View) {
            fragment.resetOptions()
            // The index is fixed in each handler rather than read from the view: option2 is 1,
            // option3 is 2 and option4 is 3.
            fragment.selectedIndex = 1
            FirebaseUtil.sendEvent(
                fragment.requireContext(),
                "obd_2304_und34"
            )
            anchorView.isSelected = true
            getNextButton(fragment).isEnabled = true
            fragment.itemIcon2.visibility = View.VISIBLE
            SensorsDataAutoTrackHelper.trackViewOnClick(anchorView)
        }

        private fun handleOption3Click(fragment: GuidedPlanV5Fragment6, anchorView: View) {
            fragment.resetOptions()
            fragment.selectedIndex = 2
            FirebaseUtil.sendEvent(
                fragment.requireContext(),
                "obd_2304_und44"
            )
            anchorView.isSelected = true
            getNextButton(fragment).isEnabled = true
            fragment.itemIcon3.visibility = View.VISIBLE
            SensorsDataAutoTrackHelper.trackViewOnClick(anchorView)
        }

        private fun handleOption4Click(fragment: GuidedPlanV5Fragment6, anchorView: View) {
            fragment.resetOptions()
            fragment.selectedIndex = 3
            FirebaseUtil.sendEvent(
                fragment.requireContext(),
                "obd_2304_und55"
            )
            anchorView.isSelected = true
            getNextButton(fragment).isEnabled = true
            fragment.itemIcon4.visibility = View.VISIBLE
            SensorsDataAutoTrackHelper.trackViewOnClick(anchorView)
        }

        /**
         * Disables next after advancing so a second tap cannot call goToNextStep again. Returning
         * to this step leaves it disabled until another option is tapped, because startAnimator
         * does nothing on later resumes.
         */
        private fun handleNextClick(fragment: GuidedPlanV5Fragment6, anchorView: View) {
            fragment.goToNextStep()
            getNextButton(fragment).isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(anchorView)
        }
    }
}
