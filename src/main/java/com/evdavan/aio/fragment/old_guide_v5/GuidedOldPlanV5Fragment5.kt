/*
 * Shows one step of a guide as an animated page and logs its events. onRootViewCreated binds the
 * views, styles the "3x" text, sets start offsets and wires the two buttons, so it must run before
 * onResume, which logs the page view and starts the entrance. The header views fade and slide up
 * together, and when that set ends the four list items slide in sideways. Only when the item set
 * ends is the next button enabled. Both the next and skip handlers disable both buttons after they
 * fire. The animator fields and the animationStarted flag are shared by the lifecycle methods and
 * the two animation methods.
 */
package com.evdavan.aio.fragment.old_guide_v5

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import util.Constant
import util.FirebaseEvent
import util.SensorsEventUtils
import util.StringUtil

class GuidedOldPlanV5Fragment5 : GuideBaseFragment() {
    var pageIndex = 0

    private lateinit var nextButton: TextView
    private lateinit var skipButton: TextView
    private lateinit var titleView: TextView
    private lateinit var contentView: TextView
    private lateinit var contentView1: TextView
    private lateinit var contentView2: TextView

    private lateinit var firstItem: LinearLayoutCompat
    private lateinit var secondItem: LinearLayoutCompat
    private lateinit var thirdItem: LinearLayoutCompat
    private lateinit var fourthItem: LinearLayoutCompat

    private lateinit var backgroundImage: ImageView

    private var entranceAnimatorSet: AnimatorSet? = null
    private var itemsAnimatorSet: AnimatorSet? = null
    private var nextAnimator: ObjectAnimator? = null

    /**
     * Set once in startAnimator and never cleared here, so the entrance plays only on the first
     * onResume of this instance and later resumes only log.
     */
    private var animationStarted = false

    override fun getLayoutId(): Int = R.layout.guided_old_plan_v5_fragment5

    override fun onRootViewCreated() {
        nextButton = getRootView().findViewById(R.id.next)
        applyBottomNavigationMargin(nextButton)
        // Stays disabled until the item animation's onAnimationEnd turns it on, so the user cannot
        // advance before the list has appeared.
        nextButton.isEnabled = false
        nextButton.setOnClickListener {
            goToNextStep()
            // Disabling both buttons after the call stops a second tap from calling goToNextStep
            // or skipStep again.
            nextButton.isEnabled = false
            skipButton.isEnabled = false
        }
        
        titleView = getRootView().findViewById(R.id.title)
        skipButton = getRootView().findViewById(R.id.tips)
        backgroundImage = getRootView().findViewById(R.id.imageBg)
        contentView = getRootView().findViewById(R.id.content)
        contentView1 = getRootView().findViewById(R.id.content1)
        contentView2 = getRootView().findViewById(R.id.content2)
        
        firstItem = getRootView().findViewById(R.id.item1)
        secondItem = getRootView().findViewById(R.id.item2)
        thirdItem = getRootView().findViewById(R.id.item3)
        fourthItem = getRootView().findViewById(R.id.item4)

        // INVISIBLE rather than GONE keeps the skip button's layout space, so the layout does not
        // shift when it is hidden.
        skipButton.visibility = if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE

        // Highlight "3x" in yellow and at a larger size
        val tips = requireContext().resources.getString(R.string.old_v5_page5_tips2)
        val colored: SpannableStringBuilder = StringUtil.buildColorSpan(tips, Color.parseColor("#FFF200"), "3x")
        // Applies the size span to the already coloured builder, so "3x" ends up both yellow and
        // larger.
        val sized: SpannableStringBuilder = StringUtil.buildSizeSpan(colored, 26, true, "3x")
        contentView1.text = sized

        // These offsets equal the animators' start values (100 down for the header, -100 left for
        // items one to three, +100 right for item four), so nothing jumps when the animations
        // begin.
        titleView.translationY = 100f
        backgroundImage.translationY = 100f
        contentView.translationY = 100f
        contentView2.translationY = 100f
        firstItem.translationX = -100f
        secondItem.translationX = -100f
        thirdItem.translationX = -100f
        fourthItem.translationX = 100f

        skipButton.setOnClickListener {
            // This button skips the step (see the host's onSkipStep) and logs the skip events.
            skipStep()
            FirebaseEvent.sendClickInfo(requireContext(), "Backup_Click_Free", "old_skip_7")
            SensorsEventUtils.clickNormal("10068", "30028", "30028")
            nextButton.isEnabled = false
            skipButton.isEnabled = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // itemsAnimatorSet is not cancelled in this method.
        entranceAnimatorSet?.cancel()
        nextAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The page view is logged on every resume, even when startAnimator returns early through
        // its guard.
        FirebaseEvent.sendPageInfo(requireContext(), "Guide_Special_Show", "reguide_pic_v5_step7")
        SensorsEventUtils.showGuide("10068", "\u8001\u7528\u6237\u91cd\u8d70", "v5")
        startAnimator()
    }

    private fun startAnimator() {
        if (animationStarted) return
        animationStarted = true
        // Any earlier entrance or fade animator is cancelled before new ones are made, so two
        // animators never drive the same property at once.
        entranceAnimatorSet?.cancel()
        nextAnimator?.cancel()
        
        entranceAnimatorSet = AnimatorSet().apply {
           val animator = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).apply { duration=800 }
           val animator1 = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f).apply { duration=800 }
           val animator2 = ObjectAnimator.ofFloat(backgroundImage, "alpha", 0f, 1f).apply { duration=800 }
           val animator3 = ObjectAnimator.ofFloat(backgroundImage, "translationY", 100f, 0f).apply { duration=800 }
           val animator4 = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f).apply { duration=800 }
           val animator5 = ObjectAnimator.ofFloat(contentView, "translationY", 100f, 0f).apply { duration=800 }
           val animator6 = ObjectAnimator.ofFloat(contentView1, "alpha", 0f, 1f).apply { duration=800 }
           val animator7 = ObjectAnimator.ofFloat(contentView1, "translationY", 100f, 0f).apply { duration=800 }
           val animator8 = ObjectAnimator.ofFloat(contentView2, "alpha", 0f, 1f).apply { duration=800 }
           val animator9 = ObjectAnimator.ofFloat(contentView2, "translationY", 100f, 0f).apply { duration=800 }
           val animator10 = ObjectAnimator.ofFloat(skipButton, "alpha", 0f, 1f).apply { duration=800 }

            // All eleven animators are chained with with(), so they run together and each lasts
            // 800 ms, which means the set ends after 800 ms.
            play(animator).with(animator1).with(animator10).with(animator4).with(animator5)
                .with(animator2).with(animator3).with(animator6).with(animator7).with(animator8).with(animator9)

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(valueAnimator: Animator) {
                }

                // The list items slide in once the header has finished
                override fun onAnimationEnd(valueAnimator: Animator) {
                    animateItems()
                }

                // Nothing happens on cancel, so cancelling the entrance does not enable the next
                // button by this path.
                override fun onAnimationCancel(valueAnimator: Animator) {
                }

                override fun onAnimationRepeat(valueAnimator: Animator) {
                }
            })
            start()
        }


        // Runs apart from the entrance set for the same 800 ms, so the next button becomes visible
        // while it is still disabled.
        nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f).apply { duration=800 }.apply {
            start()
        }
    }

    private fun animateItems() {
        itemsAnimatorSet?.cancel()
        // Every item pair starts together, but the durations differ (200, 500, 400 and 550 ms), so
        // the items settle in the order first, third, second, fourth. The set ends after the
        // longest, at 550 ms, which is about 1350 ms after the entrance began.
        itemsAnimatorSet = AnimatorSet().apply {
            val animator1 = ObjectAnimator.ofFloat(firstItem, "alpha", 0f, 1f).apply { duration=200 }
            val animator2 = ObjectAnimator.ofFloat(firstItem, "translationX", -100f, 0f).apply { duration=200 }
            val animator3 = ObjectAnimator.ofFloat(secondItem, "alpha", 0f, 1f).apply { duration=500 }
            val animator4 = ObjectAnimator.ofFloat(secondItem, "translationX", -100f, 0f).apply { duration=500 }
            val animator5 = ObjectAnimator.ofFloat(thirdItem, "alpha", 0f, 1f).apply { duration=400 }
            val animator6 = ObjectAnimator.ofFloat(thirdItem, "translationX", -100f, 0f).apply { duration=400 }
            val animator7 = ObjectAnimator.ofFloat(fourthItem, "alpha", 0f, 1f).apply { duration=550 }
            val animator8 = ObjectAnimator.ofFloat(fourthItem, "translationX", 100f, 0f).apply { duration=550 }

            play(animator1).with(animator2).with(animator3).with(animator4)
                .with(animator5).with(animator6).with(animator7).with(animator8)

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(valueAnimator: Animator) {
                }

                override fun onAnimationEnd(valueAnimator: Animator) {
                    // This is the only place in this class that enables the next button. If the
                    // item set is cancelled before it ends, the button stays disabled.
                    nextButton.isEnabled = true
                }

                override fun onAnimationCancel(valueAnimator: Animator) {
                }

                override fun onAnimationRepeat(valueAnimator: Animator) {
                }
            })
            start()
        }
    }
}
