/*
 * Returning-user guide page that shows a highlighted title with next, no and tips buttons, and
 * keeps all three disabled until its entrance animation finishes. Any of the three clicks moves
 * the guide on and disables every button again: next and no call goToNextStep, and tips calls
 * skipStep and also sends analytics events. Page-show events are sent on every resume. The
 * entrance animation plays only once unless a tips click clears animationStarted, in which case
 * the next resume replays it.
 */
package com.evdavan.aio.fragment.old_guide_v5

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.google.gson.internal.sql.OiQu.BXRLVLMMQ
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import com.evdavan.aio.music.labels.ClickLabels
import util.Constant
import util.FirebaseEvent
import util.SensorsEventUtils
import util.StringUtil

class GuidedOldPlanV5Fragment10 : GuideBaseFragment() {

    private lateinit var noButton: TextView
    private lateinit var nextButton: TextView
    private lateinit var tipsView: TextView
    private lateinit var contentView: TextView
    /**
     * Only stored here; getPageIndex and setPageIndex are the only code that touches it.
     */
    private var pageIndex: Int = 0
    private var animatorSet: AnimatorSet? = null
    private var nextAnimator: ObjectAnimator? = null
    private var noAnimator: ObjectAnimator? = null
    /**
     * Guards startAnimator, since onResume calls it on every resume.
     */
    private var animationStarted = false

    private fun startAnimator() {
        if (animationStarted) return
        animationStarted = true
        // Any earlier animators are cancelled before new ones are built, so a replay does not run
        // two sets on the same views.
        animatorSet?.cancel()
        nextAnimator?.cancel()
        noAnimator?.cancel()
        animatorSet = AnimatorSet()
        val contentAlpha = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f).apply { duration = 800 }
        val contentY = ObjectAnimator.ofFloat(contentView, "translationY", 100f, 0f).apply { duration = 800 }
        val tipsAlpha = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).apply { duration = 800 }
        // The tips fade, the content rise and the content fade all start together and last 800 ms.
        animatorSet?.play(tipsAlpha)?.with(contentY)?.with(contentAlpha)
        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Button enabling is tied to the set's end, not to the separate button fades that
                // start right after it.
                nextButton.isEnabled = true
                noButton.isEnabled = true
                tipsView.isEnabled = true
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet?.start()
        // The two button fades run outside the set and last the same 800 ms, so the buttons appear
        // while they are still disabled.
        nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f).apply { duration = 800 }
        nextAnimator?.start()
        noAnimator = ObjectAnimator.ofFloat(noButton, "alpha", 0f, 1f).apply { duration = 800 }
        noAnimator?.start()
    }

    override fun getLayoutId(): Int = R.layout.guided_old_plan_v5_fragment10

    fun getPageIndex(): Int = pageIndex
    fun setPageIndex(pageIndex: Int) { this.pageIndex = pageIndex }

    override fun onRootViewCreated() {
        noButton = getRootView().findViewById(R.id.no)
        nextButton = getRootView().findViewById(R.id.next)
        // Adds the navigation bar height to the next button's bottom margin.
        applyBottomNavigationMargin(nextButton)
        // Both buttons start disabled; only the animation end listener enables them.
        nextButton.isEnabled = false
        noButton.isEnabled = false
        nextButton.setOnClickListener { handleNextClick(it) }
        noButton.setOnClickListener { handleNoClick(it) }
        tipsView = getRootView().findViewById(R.id.tips)
        // INVISIBLE rather than GONE, so the tips view keeps its space when reGuideSkip is set.
        tipsView.visibility = if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE
        contentView = getRootView().findViewById(R.id.content)
        val originContent = requireContext().resources.getString(R.string.old_v5_page10_title)
        // Passes the full title, the core string and the color 0xFFF200 to
        // StringUtil.buildColorSpan, and uses the result as the content text.
        val highlightedSpan = StringUtil.buildColorSpan(
            originContent,
            Color.parseColor("#FFF200"),
            requireContext().resources.getString(R.string.old_v5_page10_core)
        )
        contentView.text = highlightedSpan
        // Preset to the content animator's start offset so the text does not jump.
        contentView.translationY = 100f
        tipsView.setOnClickListener { handleTipsClick(it) }
    }

    private fun handleNextClick(view: View) {
        goToNextStep()
        // Buttons are disabled after the step request so a second tap cannot send another one.
        nextButton.isEnabled = false
        tipsView.isEnabled = false
        noButton.isEnabled = false
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun handleNoClick(view: View) {
        goToNextStep()
        nextButton.isEnabled = false
        tipsView.isEnabled = false
        noButton.isEnabled = false
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun handleTipsClick(view: View) {
        skipStep()
        FirebaseEvent.sendClickInfo(requireContext(), "Backup_Click_Free", BXRLVLMMQ.dOhvLfyCMnlo)
        SensorsEventUtils.clickNormal("10073", ClickLabels.TIPS_CLICK, ClickLabels.TIPS_CLICK)
        // Clearing the flag lets the entrance animation play again on the next onResume.
        animationStarted = false
        nextButton.isEnabled = false
        tipsView.isEnabled = false
        noButton.isEnabled = false
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
        nextAnimator?.cancel()
        noAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, unlike the animation, which the flag limits.
        FirebaseEvent.sendPageInfo(requireContext(), "Guide_Special_Show", "reguide_pic_v5_step7")
        SensorsEventUtils.showGuide("10073", "老用户重走", "v5")
        startAnimator()
    }
}
