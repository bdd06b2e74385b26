/*
 * Presents a guide step with a highlighted message over its own background; the next and no
 * buttons both go forward and the tips view skips. onRootViewCreated binds the views, keeps the
 * buttons disabled and wires the clicks. Each onResume sends page events and calls startAnimator.
 * On its first call, startAnimator fades and slides in the content, fades in the tips view and the
 * buttons, and turns the buttons on when its set ends. onDestroy cancels all three animators.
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

class GuidedOldPlanV6Fragment9 : GuideBaseFragment() {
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
     * Guards startAnimator so the entrance plays only once for this fragment instance.
     */
    private var animationStarted = false

    private fun startAnimator() {
        // Later calls, such as each further onResume, return at once and leave the enabled state
        // of the buttons and tips view as it is.
        if (animationStarted) return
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

        // play(...).with(...) starts the tips fade, the content slide and the content fade at the
        // same moment, each lasting 800 ms.
        animatorSet!!.play(showTipsAnimator).with(showContentTranslateAnimator)
            .with(showContentAnimator)

        animatorSet!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Only this listener turns the buttons on. The tips view is not touched here.
            override fun onAnimationEnd(animation: Animator) {
                nextButton.isEnabled = true
                noButton.isEnabled = true
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })

        animatorSet!!.start()

        // The button fades start separately from the set, so the end listener does not wait for
        // them.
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
        rootLayout = getRootView().findViewById(R.id.root_layout)
        rootLayout.setBackgroundResource(R.mipmap.old_guide_v6_page10_bg)

        noButton = getRootView().findViewById(R.id.no)
        nextButton = getRootView().findViewById(R.id.next)
        applyBottomNavigationMargin(nextButton)

        // Buttons start disabled so they cannot be tapped while the entrance plays.
        nextButton.isEnabled = false
        noButton.isEnabled = false
        // After going forward, all three views are disabled so repeat taps do nothing. tipsView is
        // read only on tap, after it is bound further down.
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
        // INVISIBLE keeps the tips view's layout space when reGuideSkip hides it.
        tipsView.visibility =
            if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE

        contentView = getRootView().findViewById(R.id.content)
        val guideTitle = resources.getString(R.string.old_v5_page11_title)
        val highlightStrings = arrayOf(
            resources.getString(R.string.old_v5_page11_core)
        )

        val highlightColor = Color.parseColor("#FFF200")
        val titleSpannable = StringUtil.buildColorSpan(guideTitle, highlightColor, *highlightStrings)
        contentView.text = titleSpannable
        // Equals the slide animator's 100f start value, so the text does not jump when the
        // animation begins.
        contentView.translationY = 100f
        tipsView.setOnClickListener(View.OnClickListener {
            // The two buttons both go forward; the tips view skips.
            skipStep()
            FirebaseEvent.sendClickInfo(
                requireContext(),
                "Backup_Click_Free",
                "old_skip_7"
            )
            SensorsEventUtils.clickNormal(
                "10100",
                "30043",
                "30043"
            )
            // Disabling all three views keeps a second tap from starting another skip or step.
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
        super.onResume()
        // Page events go out on every resume, unlike the animation, which runs once.
        FirebaseEvent.sendPageInfo(
            requireContext(), "Guide_Special_Show",
            "reguide_pic_v5_step7"
        )
        SensorsEventUtils.showGuide("10100", "老用户重走", "v6")
        startAnimator()
    }
}
