/*
 * Shows a logo page. On its first resume it plays the Lottie logo and fades and slides the title
 * up over 800 ms. After three seconds it asks the hosting OldGuidedPlanV4Activity for the next
 * page. This is the eighth and last fragment that activity adds, so that request ends the guide
 * through finishWithVip. animationStarted keeps the logo, the title animation and the delayed
 * advance from running again on later resumes.
 */
package com.evdavan.aio.fragment.old_guide_v4

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.FirebaseEvent

class GuidedOldPlanV4Fragment8 : GuideBaseFragment() {

    private lateinit var contentView: View

    private lateinit var titleView: TextView

    private lateinit var logoView: LottieAnimationView

    private var animatorSet: AnimatorSet? = null

    private var animationStarted = false

    private fun init() {
        titleView = contentView.findViewById(R.id.title)
        // Matches the start value of the translationY animator, so the title starts 100 px lower.
        titleView.translationY = 100f
        logoView = contentView.findViewById(R.id.logo)
    }

    private fun startAnimator() {
        if (animationStarted) return
        animationStarted = true
        logoView.playAnimation()

        animatorSet = AnimatorSet()
        val title = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f)
        val titley = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f)
        // The duration set on the AnimatorSet applies to both of its animators.
        animatorSet?.play(title)?.with(titley)
        animatorSet?.setDuration(800)
        animatorSet?.start()

        // Move on to the next page once the logo has been shown for a while
        lifecycleScope.launch {
            // The coroutine belongs to the fragment's lifecycleScope, so it is cancelled if the
            // fragment is destroyed before the 3000 ms delay ends, and then no page change
            // happens.
            delay(3000L)
            (activity as OldGuidedPlanV4Activity).goToNextPage()
        }
    }

    override fun getLayoutId(): Int = R.layout.guided_plan_v5_fragment12

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        contentView = inflater.inflate(getLayoutId(), null)
        init()
        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the title animation if the fragment is destroyed while it is still running.
        animatorSet?.cancel()
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(requireContext(), "Ad_Records_Show", "guide_logo_v5_step12")
        startAnimator()
    }
}
