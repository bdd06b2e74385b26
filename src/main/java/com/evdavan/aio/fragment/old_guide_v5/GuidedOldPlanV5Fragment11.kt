/*
 * One step of a guided flow that shows a title with one phrase tinted yellow, fades and slides it
 * in with the tips link and two buttons, and then lets the user advance. Views are bound in
 * onRootViewCreated, and the entrance animation starts on the first onResume only. The buttons
 * stay disabled until the main AnimatorSet ends. Tapping next or no calls goToNextStep, while the
 * tips link calls skipStep and logs analytics. Any of these taps disables all three controls, and
 * onDestroy cancels every animator still running.
 */
package com.evdavan.aio.fragment.old_guide_v5

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import util.Constant
import util.FirebaseEvent
import util.SensorsEventUtils
import util.StringUtil

/**
 * 老用户引导 - 11
 */
class GuidedOldPlanV5Fragment11 : GuideBaseFragment() {

    private lateinit var rootLayout: RelativeLayout
    private lateinit var contentView: TextView

    private lateinit var noButton: TextView
    private lateinit var nextButton: TextView
    private lateinit var tipsView: TextView

    /**
     * Only assigned here and never read in this class.
     */
    var index = 0

    private var animatorSet: AnimatorSet? = null
    private var nextAnimator: ObjectAnimator? = null
    private var noAnimator: ObjectAnimator? = null
    /**
     * Guards startAnimator so the entrance runs once per fragment instance, even though onResume
     * can fire many times.
     */
    private var animationStarted = false

    override fun getLayoutId(): Int {
        return R.layout.guided_old_plan_v5_fragment10
    }

    override fun onRootViewCreated() {
        rootLayout = getRootView().findViewById(R.id.root_layout)
        rootLayout.setBackgroundResource(R.mipmap.old_guide_v5_page11_bg)

        noButton = getRootView().findViewById(R.id.no)
        nextButton = getRootView().findViewById(R.id.next)
        applyBottomNavigationMargin(nextButton)

        // Both buttons start disabled and are enabled only in the AnimatorSet's onAnimationEnd, so
        // a tap cannot land before the text has appeared.
        nextButton.isEnabled = false
        noButton.isEnabled = false

        nextButton.setOnClickListener {
            goToNextStep()
            // Disabling all three controls after a tap keeps a second tap from advancing or
            // skipping again.
            nextButton.isEnabled = false
            tipsView.isEnabled = false
            noButton.isEnabled = false
        }

        noButton.setOnClickListener {
            goToNextStep()
            nextButton.isEnabled = false
            tipsView.isEnabled = false
            noButton.isEnabled = false
        }


        tipsView = getRootView().findViewById(R.id.tips)
        // INVISIBLE keeps the link's layout space but hides it and stops it from taking taps when
        // the re-guide skip flag is set.
        tipsView.visibility = if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE


        contentView = getRootView().findViewById(R.id.content)

        val sourceContent = resources.getString(R.string.old_v5_page11_title)
        val colorContents = arrayOf(
            resources.getString(R.string.old_v5_page11_core)
        )

        // The core string is passed as the part of the title to tint with #FFF200.
        val content = StringUtil.buildColorSpan(sourceContent, Color.parseColor("#FFF200"), *colorContents)
        contentView.text = content
        // The 100 px offset matches the start value of the translation animator, so the text does
        // not jump when the slide begins.
        contentView.translationY = 100f

        // Unlike the buttons, the tips link calls skipStep and sends a Firebase click event and a
        // Sensors click event before disabling the controls.
        tipsView.setOnClickListener {
            skipStep()
            FirebaseEvent.sendClickInfo(requireContext(), "Backup_Click_Free", "old_skip_7")
            SensorsEventUtils.clickNormal("10074", "30034", "30034")

            nextButton.isEnabled = false
            tipsView.isEnabled = false
            noButton.isEnabled = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops animators that still hold references to this fragment's views after it
        // is destroyed.
        animatorSet?.cancel()
        nextAnimator?.cancel()
        noAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(requireContext(), "Guide_Special_Show", "reguide_pic_v5_step7")
        SensorsEventUtils.showGuide("10074", "老用户重走", "v5")

        startAnimator()
    }

    private fun startAnimator() {
        // On a later resume this returns at once, so the buttons keep whatever enabled state they
        // had.
        if (animationStarted) return
        animationStarted = true

        animatorSet?.cancel()
        nextAnimator?.cancel()
        noAnimator?.cancel()

        animatorSet = AnimatorSet()

        val alphaAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f)
        alphaAnimator.duration = 800

        val translationAnimator = ObjectAnimator.ofFloat(contentView, "translationY", 100f, 0f)
        translationAnimator.duration = 800

        val tipsTranslationAnimator = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f)
        tipsTranslationAnimator.duration = 800

        // The tips fade, the text slide and the text fade all start together and each lasts 800
        // ms.
        animatorSet?.play(tipsTranslationAnimator)?.with(translationAnimator)?.with(alphaAnimator)

        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }
            override fun onAnimationEnd(animation: Animator) {
                // onAnimationEnd is the only place that enables the buttons, so a change to the
                // set's length also changes when they become tappable.
                nextButton.isEnabled = true
                noButton.isEnabled = true
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        // 启动动画
        animatorSet?.start()

        // The button fades run outside the set, so the listener does not wait for them, but their
        // matching 800 ms makes them finish with it.
        nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f)
        nextAnimator?.duration = 800
        nextAnimator?.start()

        noAnimator = ObjectAnimator.ofFloat(noButton, "alpha", 0f, 1f)
        noAnimator?.duration = 800
        noAnimator?.start()

    }

}
