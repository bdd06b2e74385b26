/*
 * Shows one animated page of a guide that is hosted by OldGuidedPlanV4Activity. init finds the
 * views and sets their start offsets. onResume then runs startAnimator, which slides and fades
 * those views into place together and enables the next button when the set ends. The next button
 * asks the activity to advance. The tips link logs click events and asks the activity to skip.
 * Both then disable both controls. The two listeners cast activity to OldGuidedPlanV4Activity, so
 * the fragment works only inside that activity.
 */
package com.evdavan.aio.fragment.old_guide_v4

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import util.Constant
import util.FirebaseEvent
import util.SensorsEventUtils

class GuidedOldPlanV4Fragment7 : GuideBaseFragment() {

    /**
     * Only setPosition and getPosition touch this value; no other code in this class reads it.
     */
    private var position = 0

    private lateinit var contentView: View

    private lateinit var nextButton: TextView

    private lateinit var tipsView: TextView

    private lateinit var titleView: TextView

    private lateinit var descriptionView: TextView

    private lateinit var item2Image: ImageView
    private lateinit var item3Image: ImageView
    private lateinit var item4Image: ImageView

    /**
     * Kept in a field so that startAnimator can cancel an earlier run and onDestroy can stop a set
     * that is still running.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * The next button's fade runs outside animatorSet, so it needs its own reference to be
     * cancelled.
     */
    private var nextButtonAnimator: ObjectAnimator? = null

    /**
     * Set at the first startAnimator call and never cleared, so each later onResume skips the
     * animation.
     */
    private var animationStarted = false

    /**
     * Holds the fragment so the click can reach both its activity and its private views.
     */
    private class NextClickListener(private val fragment: GuidedOldPlanV4Fragment7) : View.OnClickListener {
        override fun onClick(v: View) {
            (fragment.activity as OldGuidedPlanV4Activity).goToNextPage()
            // Both controls are disabled after the page change is requested, so a quick second tap
            // cannot advance or skip again.
            fragment.nextButton.isEnabled = false
            fragment.tipsView.isEnabled = false
            v.let { SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        }
    }

    /**
     * Asks the activity to skip, logs the click to both analytics tools, then disables both
     * controls the same way the next listener does.
     */
    private class TipsClickListener(private val fragment: GuidedOldPlanV4Fragment7) : View.OnClickListener {
        override fun onClick(v: View) {
            (fragment.activity as OldGuidedPlanV4Activity).skipGuide()
            FirebaseEvent.sendClickInfo(fragment.requireContext(), "Backup_Click_Free", "old_skip_7")
            SensorsEventUtils.clickNormal("10043", "30013", "10043")
            fragment.nextButton.isEnabled = false
            fragment.tipsView.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Must run after contentView is inflated, because every view lookup goes through it.
     */
    private fun init() {
        nextButton = contentView.findViewById(R.id.next)
        applyBottomNavigationMargin(nextButton)
        // The button stays disabled until animatorSet reaches onAnimationEnd.
        nextButton.isEnabled = false
        nextButton.setOnClickListener(NextClickListener(this))
        titleView = contentView.findViewById(R.id.title)
        tipsView = contentView.findViewById(R.id.tips)
        descriptionView = contentView.findViewById(R.id.content)
        item2Image = contentView.findViewById(R.id.item2)
        item3Image = contentView.findViewById(R.id.item3)
        item4Image = contentView.findViewById(R.id.item4)

        // These offsets equal the start values in startAnimator, so the first frame does not jump.
        // For example, item3 starts 400 px to the left and slides to 0.
        titleView.translationY = 100f
        descriptionView.translationY = 100f
        item2Image.translationX = -200f
        item3Image.translationX = -400f
        item4Image.translationY = 100f

        // INVISIBLE hides the link but keeps its space in the layout while Constant.reGuideSkip is
        // set.
        tipsView.visibility = if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE
        tipsView.setOnClickListener(TipsClickListener(this))
    }

    private fun startAnimator() {
        if (animationStarted) return
        animationStarted = true

        // Cancels any earlier animators before their references are replaced.
        animatorSet?.cancel()
        nextButtonAnimator?.cancel()

        animatorSet = AnimatorSet()
        val title = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).setDuration(800)
        val titley = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f).setDuration(800)
        val description = ObjectAnimator.ofFloat(descriptionView, "alpha", 0f, 1f).setDuration(800)
        val descriptiony = ObjectAnimator.ofFloat(descriptionView, "translationY", 100f, 0f).setDuration(800)
        val image4 = ObjectAnimator.ofFloat(item4Image, "alpha", 0f, 1f).setDuration(800)
        val image4y = ObjectAnimator.ofFloat(item4Image, "translationY", 100f, 0f).setDuration(800)
        val image3 = ObjectAnimator.ofFloat(item3Image, "alpha", 0f, 1f).setDuration(800)
        val image3x = ObjectAnimator.ofFloat(item3Image, "translationX", -400f, 0f).setDuration(800)
        val image2 = ObjectAnimator.ofFloat(item2Image, "alpha", 0f, 1f).setDuration(800)
        val image2x = ObjectAnimator.ofFloat(item2Image, "translationX", -200f, 0f).setDuration(800)
        val tips = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).setDuration(800)

        // play(title) combined with each with call starts all eleven animators at once, so the
        // whole set lasts 800 ms.
        animatorSet?.play(title)?.apply {
            with(titley)
            with(tips)
            with(descriptiony)
            with(description)
            with(image2)
            with(image2x)
            with(image3)
            with(image3x)
            with(image4)
            with(image4y)
        }

        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
               // The user can only move on once the set has ended.
               nextButton.isEnabled = true
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        animatorSet?.start()
        // The button fades in over the same 800 ms, but its end has no effect on whether the
        // button is enabled.
        nextButtonAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f).setDuration(800)
        nextButtonAnimator?.start()
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun getPosition(): Int {
        return position
    }

    override fun getLayoutId(): Int = R.layout.guided_old_plan_v4_fragment7

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        contentView = inflater.inflate(getLayoutId(), null)
        // init runs right after inflation because it depends on contentView.
        init()
        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops both animators so they no longer change views once the fragment is destroyed.
        animatorSet?.cancel()
        nextButtonAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Page events are logged on every resume, while startAnimator below does anything only on
        // the first one.
        FirebaseEvent.sendPageInfo(requireContext(), "Guide_Special_Show", "reguide_pic_v4_step7")
        SensorsEventUtils.showGuide("10043", "老用户重走", "v4")
        startAnimator()
    }
}
