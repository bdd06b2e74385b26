/*
 * Shows one guide step: a highlighted message that fades and slides in, two buttons that both go
 * forward, and a tips view that skips. onRootViewCreated binds the views, disables the buttons and
 * wires the clicks. Each onResume sends page events and calls startAnimator, which plays the
 * entrance animation only on its first call. When the animation set ends, the buttons are turned
 * on; on later resumes, the buttons and the tips view are turned on again if that set is no longer
 * running.
 */
package com.evdavan.aio.fragment.old_guide_v6

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import util.Constant
import util.FirebaseEvent
import util.SensorsEventUtils
import util.StringUtil

class GuidedOldPlanV6Fragment8 : GuideBaseFragment() {
    private lateinit var nextButton: TextView
    private lateinit var noButton: TextView
    private lateinit var tipsView: TextView
    private lateinit var rootLayout: RelativeLayout
    private lateinit var contentView: TextView
    var pageIndex = 0
    private var animatorSet: AnimatorSet? = null
    private var nextAnimator: ObjectAnimator? = null
    private var noAnimator: ObjectAnimator? = null
    /**
     * Set on the first startAnimator call and never cleared, so the entrance plays once for each
     * fragment instance.
     */
    private var animationStarted = false

    /**
     * Fades in the tips view and the content over 800 ms while sliding the content from
     * translationY 100 to 0, and fades in both buttons over the same time.
     */
    private fun startAnimator() {
        if (animationStarted) {
            // On a repeat call, such as a resume after a click took the user onward, all three
            // views are turned on again, unless the first set is still playing and its end
            // listener will do it.
            if (animatorSet?.isRunning != true) {
                nextButton.isEnabled = true
                noButton.isEnabled = true
                tipsView.isEnabled = true
            }
            return
        }
        animationStarted = true

        // 取消之前的动画
        animatorSet?.cancel()
        nextAnimator?.cancel()
        noAnimator?.cancel()

        animatorSet = AnimatorSet()

        val showContentAnimator: ObjectAnimator =
            ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f)
        showContentAnimator.setDuration(800)
        val showContentTranslateAnimator: ObjectAnimator =
            ObjectAnimator.ofFloat(contentView, "translationY", 100f, 0f)
        showContentTranslateAnimator.setDuration(800)
        val showTipsAnimator: ObjectAnimator = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f)
        showTipsAnimator.setDuration(800)

        // All three animators start together. The button fades run outside the set, so the end
        // listener does not wait for them.
        animatorSet!!.play(showTipsAnimator).with(showContentTranslateAnimator)
            .with(showContentAnimator)

        animatorSet!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Turns on only the two buttons. The tips view is not disabled at creation, so it can
            // be tapped during the entrance.
            override fun onAnimationEnd(animation: Animator) {
                nextButton.isEnabled = true
                noButton.isEnabled = true
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })

        animatorSet!!.start()

        nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f)
        nextAnimator!!.setDuration(800)
        nextAnimator!!.start()

        noAnimator = ObjectAnimator.ofFloat(noButton, "alpha", 0f, 1f)
        noAnimator!!.setDuration(800)
        noAnimator!!.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.guided_old_plan_v5_fragment10
    }

    override fun onRootViewCreated() {
        noButton = getRootView().findViewById(R.id.no)
        nextButton = getRootView().findViewById(R.id.next)
        applyBottomNavigationMargin(nextButton)

        // Both buttons start disabled, so they cannot be tapped while the entrance plays.
        nextButton.isEnabled = false
        noButton.isEnabled = false
        rootLayout = getRootView().findViewById(R.id.root_layout)
        rootLayout.setBackgroundResource(R.mipmap.old_guide_v6_page9_bg)

        // Each handler disables all three views after acting, so a second tap cannot fire another
        // step. tipsView is read only when a tap happens, after it has been bound further down.
        nextButton.setOnClickListener(View.OnClickListener {
            goToNextStep()
            nextButton.isEnabled = false
            tipsView.isEnabled = false
            noButton.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        noButton.setOnClickListener(View.OnClickListener {
            goToNextStep()
            nextButton.isEnabled = false
            tipsView.isEnabled = false
            noButton.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })

        tipsView = getRootView().findViewById(R.id.tips)
        // INVISIBLE rather than GONE keeps the view's space in the layout when reGuideSkip hides
        // it.
        tipsView.visibility =
            if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE

        contentView = getRootView().findViewById(R.id.content)
        val guideTitle = resources.getString(R.string.old_v6_page8_title)
        val highlightStrings = arrayOf(
            resources.getString(R.string.old_v6_page8_core),
            resources.getString(R.string.old_v6_page8_core1)
        )

        val highlightColor = Color.parseColor("#FFF200")
        // The spread operator passes both highlight strings as separate vararg values.
        val titleSpannable = StringUtil.buildColorSpan(guideTitle, highlightColor, *highlightStrings)
        contentView.text = titleSpannable
        // Matches the 100f start value of the slide animator, so the text does not jump when the
        // animation begins.
        contentView.translationY = 100f
        tipsView.setOnClickListener(View.OnClickListener {
            skipStep()
            FirebaseEvent.sendClickInfo(
                requireContext(),
                "Backup_Click_Free",
                "old_skip_7"
            )
            SensorsEventUtils.clickNormal(
                "10099",
                "30042",
                "30042"
            )

            nextButton.isEnabled = false
            tipsView.isEnabled = false
            noButton.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
        nextAnimator?.cancel()
        noAnimator?.cancel()
    }

    override fun onResume() {
        // Page events go out on every resume, while startAnimator animates only on the first.
        super.onResume()
        FirebaseEvent.sendPageInfo(
            requireContext(), "Guide_Special_Show",
            "reguide_pic_v5_step7"
        )
        SensorsEventUtils.showGuide("10099", "老用户重走", "v6")
        startAnimator()
    }
}
