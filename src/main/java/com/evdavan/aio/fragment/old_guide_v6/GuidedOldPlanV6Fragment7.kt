/*
 * Runs one guide step that shows a title, a content text, three images and a skip link, all
 * brought in by one entry animation. There is no video on this screen. The flow otherwise matches
 * the video step: onRootViewCreated binds the views and sets their start offsets, and onResume
 * logs the page and calls startAnimator. The next button stays disabled until the animator set
 * ends, and each tap disables both buttons until a later resume enables them again.
 */
package com.evdavan.aio.fragment.old_guide_v6

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import util.Constant
import util.FirebaseEvent
import util.SensorsEventUtils

class GuidedOldPlanV6Fragment7 : GuideBaseFragment() {

    /**
     * These lateinit fields are assigned in onRootViewCreated, which must run before startAnimator
     * or either click handler uses them.
     */
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    private lateinit var contentView: TextView
    private lateinit var item2View: ImageView
    private lateinit var item3View: ImageView
    private lateinit var item4View: ImageView

    private lateinit var nextButton: TextView

    var position: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.guided_old_plan_v6_fragment7
    }

    override fun onRootViewCreated() {
        nextButton = getRootView().findViewById(R.id.next)
        applyBottomNavigationMargin(nextButton)
        // This is enabled again in the animator set's onAnimationEnd, or on a later resume after it ended.
        nextButton.isEnabled = false
        // goToNextStep runs first, then both buttons are disabled so a second quick tap does
        // nothing until the next resume.
        nextButton.setOnClickListener {
            goToNextStep()
            nextButton.isEnabled = false
            tipsView.isEnabled = false
        }
        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)
        contentView = getRootView().findViewById(R.id.content)

        item4View = getRootView().findViewById(R.id.item4)

        item2View = getRootView().findViewById(R.id.item2)
        item3View = getRootView().findViewById(R.id.item3)

        //初始化位移
        titleView.translationY = 100f


        contentView.translationY = 100f
        item4View.translationY = 100f
        // Each horizontal offset equals the start value of its translationX animator. Item3 starts
        // 400 pixels left, twice as far as item2, so over the same 800 ms it moves twice as fast.
        item2View.translationX = -200f
        item3View.translationX = -400f

        // When Constant.reGuideSkip is true, the skip link is made invisible but still takes up
        // its layout space.
        tipsView.visibility = if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE
        tipsView.setOnClickListener {
            // This tap skips the step (see the host's onSkipStep).
            skipStep()
            FirebaseEvent.sendClickInfo(requireContext(), "Backup_Click_Free", "old_skip_7")
            SensorsEventUtils.clickNormal("10098", "30041", "30041")
            nextButton.isEnabled = false
            tipsView.isEnabled = false
        }
    }

    private var animatorSet: AnimatorSet? = null
    private var fadeAnimator: ObjectAnimator? = null
    /**
     * This flag stays true once set, so the animation plays only on the first resume of this
     * instance.
     */
    private var animationStarted = false
    private fun startAnimator() {
        // 如果动画已经开始，则不重复启动
        if (animationStarted) {
            // A null or finished set both count as not running, so later resumes enable both
            // buttons.
            if (animatorSet?.isRunning != true) {
                nextButton.isEnabled = true
                tipsView.isEnabled = true
            }
            return
        }
        animationStarted = true

        animatorSet?.cancel()
        fadeAnimator?.cancel()

        animatorSet = AnimatorSet()
        animatorSet?.apply {
            val showTitle = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).setDuration(800)
            val showTitleY = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f).setDuration(800)
            val showContent = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f).setDuration(800)
            val showContentY = ObjectAnimator.ofFloat(contentView, "translationY", 100f, 0f).setDuration(800)
            val showItem4 = ObjectAnimator.ofFloat(item4View, "alpha", 0f, 1f).setDuration(800)
            val showItem4Y = ObjectAnimator.ofFloat(item4View, "translationY", 100f, 0f).setDuration(800)
            val showItem2 = ObjectAnimator.ofFloat(item2View, "alpha", 0f, 1f).setDuration(800)
            val showItem3 = ObjectAnimator.ofFloat(item3View, "alpha", 0f, 1f).setDuration(800)
            val showItem2X = ObjectAnimator.ofFloat(item2View, "translationX", -200f, 0f).setDuration(800)
            val showItem3X = ObjectAnimator.ofFloat(item3View, "translationX", -400f, 0f).setDuration(800)
            // All eleven animators here are given 800 ms, so the whole set ends 800 ms after it
            // starts.
            val showTips = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).setDuration(800)

            // 动画集
            play(showTitle)
                .with(showTitleY)
                .with(showTips)
                .with(showContent).with(showContentY)
                .with(showItem4).with(showItem4Y)
                .with(showItem2)
                .with(showItem3)
                .with(showItem2X)
                .with(showItem3X)

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // This also runs after a cancel, such as the one in onDestroy. tipsView is not
                // enabled here.
                override fun onAnimationEnd(animation: Animator) {
                    nextButton.isEnabled = true
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
        }?.run {
            start()
        }
        // The button fade is started on its own beside the set, so the button can fade in while it
        // is still disabled.
        fadeAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f).also {
            it.duration = 800
            it.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
        fadeAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(requireContext(), "Guide_Special_Show",
            "reguide_pic_v4_step7")
        SensorsEventUtils.showGuide("10098", "老用户重走", "v6")
        // On the first resume this starts the entry animation. On later resumes it only enables
        // the buttons, once the set is no longer running.
        startAnimator()
    }
}
