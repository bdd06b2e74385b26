/*
 * Runs a timed, one-time intro sequence for a guide step. A 500 ms delay after resume starts the
 * sequence. A welcome heading and its subline pop in, then fade and shrink out while a Lottie
 * animation plays. Later, a gradient-tinted title and the next button fade in. The next button
 * stays disabled until that fade ends. After that the step advances either when the user taps next
 * or when 3 seconds pass with no tap. animatorSet is reused for the welcome in/out pair, and
 * disableNextJob links the auto-advance timer to the manual click path.
 */
package com.evdavan.aio.fragment.guide_v6

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.SensorsEventUtils
import kotlin.math.roundToInt

class GuidedPlanV6Fragment : GuideBaseFragment() {

    private lateinit var titleWelcome: TextView
    private lateinit var titleWelcomeDis: TextView
    private lateinit var title: TextView
    private lateinit var next: LinearLayoutCompat


    private lateinit var lottie: LottieAnimationView


    override fun getLayoutId(): Int = R.layout.guided_plan_v6_fragment

    private var animatorSet: AnimatorSet? = null
    private var titleAnimatorSet: AnimatorSet? = null
    /**
     * onResume runs on every resume, so this flag keeps the analytics event and the whole sequence
     * to once per fragment instance.
     */
    private var hasStartedFirstAnimator = false
    /**
     * Holds the auto-advance coroutine so a manual tap can cancel it and goToNextStep is not
     * reached twice.
     */
    private var disableNextJob: Job? = null

    override fun onRootViewCreated() {

        titleWelcome = getRootView().findViewById(R.id.title_welcome)
        titleWelcomeDis = getRootView().findViewById(R.id.title_welcome_dis)
        title = getRootView().findViewById(R.id.title1)
        next = getRootView().findViewById(R.id.next)
        lottie = getRootView().findViewById(R.id.lottie)

        // Kept disabled until animateTitleIn finishes, so a tap cannot advance the step before the
        // title is visible.
        next.isEnabled = false
        applyBottomNavigationMargin(next)
        next.setOnClickListener { view -> performNextClick(view) }

        val originalParams = title.layoutParams as RelativeLayout.LayoutParams
        // Puts the title a tenth of the screen height below its parent's top; on a 2000 px tall
        // display that is 200 px.
        originalParams.topMargin = (resources.displayMetrics.heightPixels * 0.1f).roundToInt()

        title.layoutParams = originalParams

        // Rough text width, taken as the text size times the character count: 48 px text with 10
        // characters gives 480 px. This sets where the gradient reaches its end colour.
        val dWidth = ( title.paint.textSize  * title.text.length)

        // The gradient runs diagonally from (0,0) to (dWidth, textSize). CLAMP holds the end
        // colour for any glyphs past that point.
        val gradient = LinearGradient(
            0f, 0f,
            dWidth,
            title.paint.textSize,
            Color.parseColor("#FFF7DB"),
            Color.parseColor("#FFF2C5"),
            Shader.TileMode.CLAMP
        )
        title.paint.shader = gradient
        title.invalidate() // 刷新
    }



    private fun animateTitleIn() {
        titleAnimatorSet?.cancel()

        titleAnimatorSet = AnimatorSet().apply {
            val nextAnimator =
                ObjectAnimator.ofFloat(next, "alpha", 0f, 1f).apply {
                    duration = 800L
                }
            val titleAnimator =
                ObjectAnimator.ofFloat(title, "alpha", 0f, 1f).apply {
                    duration = 400
                }
            // The set ends once its longest child finishes, so the button is enabled after 800 ms,
            // when the next fade completes, not after the 400 ms title fade.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    next.isEnabled = true

                    // Move on automatically if the user does not tap "next" within 3 seconds
                    disableNextJob = lifecycleScope.launch {
                        delay(3000L)
                        goToNextStep()
                        // Runs only if the 3 s wait completes; a tap cancels this coroutine in
                        // performNextClick and disables the button there instead.
                        next.isEnabled = false
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            play(nextAnimator).with(titleAnimator)
        }

        titleAnimatorSet?.start()
    }

    private fun startAnimator() {
        if (hasStartedFirstAnimator) return

        hasStartedFirstAnimator = true
        SensorsEventUtils.showGuide("10045", "新用户", "v6")

        animatorSet?.cancel()

        animatorSet = AnimatorSet().apply {

            val titleWelcomeAlphaAnimator =
                ObjectAnimator.ofFloat(titleWelcome, "alpha", 0f, 1f).apply {
                    duration = 400
                }
            val titleWelcomeYAnimator =
                ObjectAnimator.ofFloat(titleWelcome, "scaleY", 0f, 1f).apply {
                    duration = 400
                }
            val titleWelcomeXAnimator =
                ObjectAnimator.ofFloat(titleWelcome, "scaleX", 0f, 1f).apply {
                    duration = 400
                }

            val titleWelcomeDisAlphaAnimator =
                ObjectAnimator.ofFloat(titleWelcomeDis, "alpha", 0f, 1f).apply {
                    duration = 400
                }
            val titleWelcomeDisYAnimator =
                ObjectAnimator.ofFloat(titleWelcomeDis, "scaleY", 0f, 1f).apply {
                    duration = 400
                }
            val titleWelcomeDisXAnimator =
                ObjectAnimator.ofFloat(titleWelcomeDis, "scaleX", 0f, 1f).apply {
                    duration = 400
                }

            // All six animators start together, so both texts grow from nothing and fade in as one
            // 400 ms step.
            play(titleWelcomeAlphaAnimator).with(titleWelcomeXAnimator).with(titleWelcomeYAnimator)
                .with(titleWelcomeDisAlphaAnimator).with(titleWelcomeDisYAnimator).with(titleWelcomeDisXAnimator)


            // Set on the AnimatorSet, the interpolator applies to every child. Scale first dips
            // below 0 and then overshoots past 1 before settling, which gives the pop effect.
            interpolator = AnticipateOvershootInterpolator()

        }

        animatorSet?.start()

        // This coroutine and the one below both count from the same moment, so the fade-out starts
        // at 1 s and the title at 4 s, not one after the other.
        lifecycleScope.launch {
            delay(1000L)
            animateWelcomeOut()
            lottie.playAnimation()
        }

        lifecycleScope.launch {
            delay(4000L)
            animateTitleIn()
        }
    }


    private fun animateWelcomeOut() {

        // By 1 s the 400 ms entry set has normally finished. Cancelling it here only matters if it
        // is still running, and the exit animators start from explicit 1f values anyway.
        animatorSet?.cancel()

        animatorSet = AnimatorSet().apply {

            val titleWelcomeAlphaAnimator =
                ObjectAnimator.ofFloat(titleWelcome, "alpha", 1f, 0f).apply {
                    duration = 500
                }
            val titleWelcomeYAnimator =
                ObjectAnimator.ofFloat(titleWelcome, "scaleY", 1f, 0f).apply {
                    duration = 500
                }
            val titleWelcomeXAnimator =
                ObjectAnimator.ofFloat(titleWelcome, "scaleX", 1f, 0f).apply {
                    duration = 500
                }

            val titleWelcomeDisAlphaAnimator =
                ObjectAnimator.ofFloat(titleWelcomeDis, "alpha", 1f, 0f).apply {
                    duration = 500
                }
            val titleWelcomeDisYAnimator =
                ObjectAnimator.ofFloat(titleWelcomeDis, "scaleY", 1f, 0f).apply {
                    duration = 500
                }
            val titleWelcomeDisXAnimator =
                ObjectAnimator.ofFloat(titleWelcomeDis, "scaleX", 1f, 0f).apply {
                    duration = 500
                }

            play(titleWelcomeAlphaAnimator).with(titleWelcomeXAnimator).with(titleWelcomeYAnimator)
                .with(titleWelcomeDisAlphaAnimator).with(titleWelcomeDisYAnimator).with(titleWelcomeDisXAnimator)


            // A linear exit avoids the anticipate dip, so the texts shrink steadily to zero over
            // 500 ms.
            interpolator = LinearInterpolator()

        }

        animatorSet?.start()
    }

    /**
     * Cancelling the timer first keeps the pending auto-advance from calling goToNextStep a second
     * time after this tap.
     */
    private fun performNextClick(view: View) {
        disableNextJob?.cancel()
        goToNextStep()
        next.isEnabled = false
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }


    /**
     * Stops any running view animators. Coroutines launched in lifecycleScope are cancelled with
     * the lifecycle itself.
     */
    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
        titleAnimatorSet?.cancel()
    }


    override fun onResume() {
        super.onResume()

        // The sequence starts 500 ms after resume. If nobody taps, the step advances about 8.3 s
        // later: 0.5 s, then 4 s, then the 0.8 s fade, then the 3 s wait.
        lifecycleScope.launch {
            delay(500)
            startAnimator()
        }
    }

}
