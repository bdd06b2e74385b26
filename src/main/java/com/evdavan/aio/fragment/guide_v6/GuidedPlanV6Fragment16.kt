/*
 * Shows one step of a guided onboarding flow. A gradient-painted title, a tips text and a content
 * block fade in and slide up together, while a Next button fades in alongside them. The button
 * becomes usable only after its own fade-in ends. onRootViewCreated binds the views and applies
 * the starting offsets. onFirstResume reports the page view and starts the animations, and
 * onDestroy cancels whatever is still running. Clicking Next moves the guide forward and disables
 * the button again.
 */
package com.evdavan.aio.fragment.guide_v6

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import util.SensorsEventUtils

class GuidedPlanV6Fragment16 : GuideBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.guided_plan_v6_fragment16
    }

    private lateinit var nextButton: TextView
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    private lateinit var contentLayout: LinearLayoutCompat
    private var animatorSet: AnimatorSet? = null
    private var onAnimator: ObjectAnimator? = null
    var position: Int = 0
    override fun onRootViewCreated() {
        nextButton = getRootView().findViewById(R.id.next)
        // Stays disabled until the fade-in listener in startAnimator enables it, so the step
        // cannot be skipped mid-animation.
        nextButton.isEnabled = false
        nextButton.setOnClickListener { view -> onNextClick(view) }
        applyBottomNavigationMargin(nextButton)
        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)
        contentLayout = getRootView().findViewById(R.id.content)
        titleView.translationY = 100.0f
        tipsView.translationY = 100.0f
        // All three views start 100 pixels low to match the 100f start of their translationY
        // animators, which avoids a jump when the slide begins.
        contentLayout.translationY = 100.0f
        // Sizes the gradient from the text size times the character count, an estimate of the text
        // bounds. For example, a 50px size with 8 characters spans 400px. CLAMP holds the end
        // colors beyond that span.
        val mLinearGradient: Shader = LinearGradient(
            0f,
            0f,
            titleView.paint.textSize * titleView.text.length,
            titleView.paint.textSize,
            Color.parseColor("#66EBFF"), Color.parseColor("#7E81FF"),

            Shader.TileMode.CLAMP
        )
        titleView.paint.setShader(mLinearGradient)
        titleView.invalidate()
    }

    /**
     * Disables the button right after advancing so a double tap cannot move the guide twice. The
     * click is then reported to the analytics tracker.
     */
    fun onNextClick(v: View) {
        goToNextStep()
        nextButton.isEnabled = false
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onFirstResume() {
        SensorsEventUtils.showGuide("10060", "新用户", "v6")
        startAnimator()
    }

    private var initialized = false

    /**
     * Cancels any previous set and button animator before building new ones, so repeated calls
     * never leave competing animations on the same views.
     */
    private fun startAnimator() {
        if (animatorSet != null) {
            animatorSet!!.cancel()
        }
        if (onAnimator != null) {
            onAnimator!!.cancel()
        }
        animatorSet = AnimatorSet()
        val alphaAnimator1 = ObjectAnimator.ofFloat(titleView, "alpha", 0.0f, 1.0f)
        alphaAnimator1.setDuration(800)
        val translationY1 =
            ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f)
        translationY1.setDuration(800)
        val alphaAnimator2 = ObjectAnimator.ofFloat(tipsView, "alpha", 0.0f, 1.0f)
        alphaAnimator2.setDuration(800)
        val translationY2 =
            ObjectAnimator.ofFloat(tipsView, "translationY", 100f, 0f)
        translationY2.setDuration(800)
        val alphaAnimator3 = ObjectAnimator.ofFloat(contentLayout, "alpha", 0.0f, 1.0f)
        alphaAnimator3.setDuration(800)
        val translationY3 =
            ObjectAnimator.ofFloat(contentLayout, "translationY", 100f, 0f)
        translationY3.setDuration(800)
        // with() chains all six animators from the same play() builder, so title, tips and content
        // fade and rise in parallel over 800 ms.
        animatorSet?.play(alphaAnimator1)?.with(translationY1)?.with(alphaAnimator2)
            ?.with(translationY2)?.with(alphaAnimator3)?.with(translationY3)
        animatorSet?.start()


        onAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0.0f, 1.0f)
        onAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Enables the button only when the fade completes. onAnimationCancel is empty, so a
            // cancelled fade keeps it disabled.
            override fun onAnimationEnd(animation: Animator) {
                nextButton.setEnabled(true)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        onAnimator?.setDuration(800)
        onAnimator?.start()
    }

    /**
     * Cancels both animators so none keeps updating views after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (animatorSet != null) {
            animatorSet!!.cancel()
        }
        if (onAnimator != null) {
            onAnimator!!.cancel()
        }
    }


}
