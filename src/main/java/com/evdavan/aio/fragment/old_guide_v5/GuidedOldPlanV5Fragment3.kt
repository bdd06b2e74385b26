/*
 * Shows one step of a guided flow with an entrance animation, then lets the user either advance or
 * skip. When the view is created, onRootViewCreated looks up the views, shifts them to the
 * animation's start offsets and disables the next button. Each onResume sends page events and
 * calls startAnimator, which fades and slides the views in over 800 ms and enables both buttons
 * when the set ends. Clicking next or tips disables both buttons and clears hasStartedAnimator, so
 * the next resume replays the animation. The step field is held here and read or written through
 * getStep and setStep.
 */
package com.evdavan.aio.fragment.old_guide_v5

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import util.Constant
import util.FirebaseEvent
import util.SensorsEventUtils

class GuidedOldPlanV5Fragment3 : GuideBaseFragment() {

    private var animatorSet: AnimatorSet? = null
    private var nextAnimator: ObjectAnimator? = null
    private var step = 0
    // The entrance animation runs once per view, and again when the user comes back to this step
    private var hasStartedAnimator = false
    private lateinit var nextButton: TextView
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    private lateinit var contentView: TextView
    private lateinit var item4View: ImageView
    private lateinit var item2View: TextView
    private lateinit var item3View: TextView

    private fun startAnimator() {
        if (hasStartedAnimator) {
            return
        }
        hasStartedAnimator = true
        // Cancels any earlier run before building new animators, so two sets never drive the same
        // views at once.
        animatorSet?.cancel()
        nextAnimator?.cancel()
        animatorSet = AnimatorSet()
        var anim = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f)
        anim.duration = 800
        var anim2 = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f)
        anim2.duration = 800

        var anim3 = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f)
        anim3.duration = 800
        var anim4 = ObjectAnimator.ofFloat(contentView, "translationY", 100f, 0f)
        anim4.duration = 800

        var anim5 = ObjectAnimator.ofFloat(item4View, "alpha", 0f, 1f)
        anim5.duration = 800
        var anim6 = ObjectAnimator.ofFloat(item4View, "translationY", 100f, 0f)
        anim6.duration = 800

        var anim7 = ObjectAnimator.ofFloat(item2View, "alpha", 0f, 1f)
        anim7.duration = 800
        var anim8 = ObjectAnimator.ofFloat(item2View, "translationX", -200f, 0f)
        anim8.duration = 800

        var anim9 = ObjectAnimator.ofFloat(item3View, "alpha", 0f, 1f)
        anim9.duration = 800
        var anim10 = ObjectAnimator.ofFloat(item3View, "translationX", -400f, 0f)
        anim10.duration = 800


        var anim22 = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f)
        anim22.duration = 800

        // Every animator is chained with with(), so all of them start together; each lasts 800 ms,
        // so the whole set ends after about 800 ms.
        animatorSet?.play(anim)?.with(anim2)?.with(anim22)?.with(anim3)?.with(anim4)?.with(anim5)?.with(anim6)?.with(anim7)?.with(anim9)?.with(anim8)?.with(anim10)

        animatorSet?.addListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Android also calls onAnimationEnd after a cancel, so cancelling the set here or in
            // onDestroy enables the buttons too.
            override fun onAnimationEnd(animation: Animator) {
                nextButton.isEnabled = true
                tipsView.isEnabled = true
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        animatorSet?.start()


        // Runs apart from the set, so the listener above does not wait for it; it fades the button
        // in over the same 800 ms.
        nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f)
        nextAnimator?.setDuration(800)
        nextAnimator?.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.guided_old_plan_v5_fragment3
    }

    override fun onRootViewCreated() {
        nextButton = getRootView().findViewById<TextView>(R.id.next)
        applyBottomNavigationMargin(nextButton)
        // Stays disabled until the whole animator set ends, about 800 ms after the resume that starts it.
        nextButton.isEnabled = false
        // Cleared on every view creation, so a recreated view plays its entrance again.
        hasStartedAnimator = false
        nextButton.setOnClickListener(View.OnClickListener { view ->
            goToNextStep()
            nextButton.isEnabled = false
            tipsView.isEnabled = false
            hasStartedAnimator = false
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        })

        titleView = getRootView().findViewById<TextView>(R.id.title)
        tipsView = getRootView().findViewById<TextView>(R.id.tips)
        contentView = getRootView().findViewById<TextView>(R.id.content)
        item4View = getRootView().findViewById<ImageView>(R.id.item4)
        item2View = getRootView().findViewById<TextView>(R.id.item2)
        item3View = getRootView().findViewById<TextView>(R.id.item3)

        // INVISIBLE keeps the tips view's space in the layout while hiding it when
        // Constant.reGuideSkip is set.
        tipsView.visibility = if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE
        // These offsets match the animators' start values (for example, item3 begins 400 px left
        // and slides to 0), so views do not jump when the animation starts.
        titleView.translationY = 100f
        contentView.translationY = 100f
        item4View.translationY = 100f
        item2View.translationX = -200f
        item3View.translationX = -400f

        tipsView.setOnClickListener(View.OnClickListener { view ->
            skipStep()
            FirebaseEvent.sendClickInfo(requireContext(), "Backup_Click_Free", "old_skip_7")
            SensorsEventUtils.clickNormal("10066", "30026", "30026")
            nextButton.isEnabled = false
            tipsView.isEnabled = false
            hasStartedAnimator = false
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops both animators so they no longer drive this fragment's views after it is
        // destroyed.
        animatorSet?.cancel()
        nextAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(requireContext(), "Guide_Special_Show", "reguide_pic_v5_step7")
        SensorsEventUtils.showGuide("10066", "\u8001\u7528\u6237\u91cd\u8d70", "v5")
        // Does nothing on repeat resumes while hasStartedAnimator is still true.
        startAnimator()
    }

    fun getStep(): Int {
        return step
    }

    fun setStep(step: Int) {
        this.step = step
    }
}
