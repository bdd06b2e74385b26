/*
 * Shows one step of a guided onboarding flow in which a title rises into place while two panels
 * slide in from the right, and the next button unlocks when its own fade-in ends.
 * onRootViewCreated binds the views, pre-offsets them to the animators' start values and sizes
 * both panels from the screen width. Each onResume calls startAnimator, and the animationStarted
 * flag limits the animation and the guide-shown event to the first call. Later resumes only
 * re-enable the button, which a click disables again after advancing the flow.
 */
package com.evdavan.aio.fragment.guide_v6

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import util.SensorsEventUtils
import app.common.DensityUtils

/**
 * 新手引导第12页 - V6版本
 */
class GuidedPlanV6Fragment12 : GuideBaseFragment() {

    var pageIndex: Int = 0

    private lateinit var titleView: TextView
    private lateinit var afterView: LinearLayoutCompat
    private lateinit var beforeView: LinearLayoutCompat
    private lateinit var nextButton: TextView

    /**
     * Never reset, so the entrance animation and the analytics event fire once per fragment
     * instance.
     */
    private var animationStarted = false
    private var animatorSet: AnimatorSet? = null
    private var buttonAnimator: ObjectAnimator? = null

    override fun getLayoutId(): Int = R.layout.guided_plan_v6_fragment12

    override fun onRootViewCreated() {
        nextButton = getRootView().findViewById(R.id.next)
        // Enabled only in the fade-in's onAnimationEnd, or directly on later resumes.
        nextButton.isEnabled = false
        nextButton.setOnClickListener { onNextButtonClick(this, it) }
        applyBottomNavigationMargin(nextButton)

        titleView = getRootView().findViewById(R.id.title)
        afterView = getRootView().findViewById(R.id.after)
        beforeView = getRootView().findViewById(R.id.before)

        // These offsets match each animator's start value (title 100 px down, before panel 150 px
        // right, after panel 200 px right), so nothing jumps on the first frame.
        titleView.translationY = 100f
        beforeView.translationX = 150f
        afterView.translationX = 200f

        val screenWidth = resources.displayMetrics.widthPixels
        val padding = DensityUtils.dpToPx(context, 32f)
        // Half of the screen width minus a 32 dp margin, plus 10 dp. For example, on a 1080 px
        // screen where dpToPx yields 96 and 30, this gives (1080 − 96) / 2 + 30 = 522 px per
        // panel.
        val width = ((screenWidth - padding) / 2f + DensityUtils.dpToPx(context, 10f)).toInt()

        // The params are assigned back to the view so that the new width is applied, rather than
        // only changing the object in place.
        val beforeLayoutParams = beforeView.layoutParams
        beforeLayoutParams.width = width
        beforeView.layoutParams = beforeLayoutParams

        val afterLayoutParams = afterView.layoutParams
        afterLayoutParams.width = width
        afterView.layoutParams = afterLayoutParams
    }

    companion object {
        /**
         * Disables the button after advancing, which blocks repeated taps until a later resume
         * re-enables it.
         */
        private fun onNextButtonClick(fragment: GuidedPlanV6Fragment12, view: View) {
            fragment.goToNextStep()
            fragment.nextButton.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消动画
        animatorSet?.cancel()
        buttonAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        startAnimator()
    }

    private fun startAnimator() {
        // On later resumes the views are already in their final state, so only the button is
        // re-enabled.
        if (animationStarted) {
            nextButton.isEnabled = true
            return
        }
        SensorsEventUtils.showGuide("10056", "新用户", "v6")
        animationStarted = true

        // Stops any earlier animators before new ones replace the references.
        animatorSet?.cancel()
        buttonAnimator?.cancel()
        animatorSet = AnimatorSet()
        // 第一个动画 - 淡入和上移
        val alpha1 = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f)
        alpha1.duration = 1000

        val translationY1 = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f)
        translationY1.duration = 1000

        // 第二个动画 - 淡入和从右侧滑入
        val alpha2 = ObjectAnimator.ofFloat(beforeView, "alpha", 0f, 1f)
        alpha2.duration = 1000

        val translationX2 = ObjectAnimator.ofFloat(beforeView, "translationX", 150f, 0f)
        translationX2.duration = 1000

        // 第三个动画 - 淡入和从右侧滑入，时长1500ms
        val alpha3 = ObjectAnimator.ofFloat(afterView, "alpha", 0f, 1f)
        alpha3.duration = 1500

        val translationX3 = ObjectAnimator.ofFloat(afterView, "translationX", 200f, 0f)
        translationX3.duration = 1500

        // 所有动画同时播放
        animatorSet?.play(alpha1)?.with(translationY1)?.with(alpha2)
            ?.with(translationX2)?.with(alpha3)?.with(translationX3)
        animatorSet?.start()

        buttonAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f)
        // onAnimationEnd also fires after cancel(), so the cancel in onDestroy enables the button
        // as well.
        buttonAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                nextButton.isEnabled = true
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        buttonAnimator!!.setDuration(1000)
        buttonAnimator!!.start()
    }
}
