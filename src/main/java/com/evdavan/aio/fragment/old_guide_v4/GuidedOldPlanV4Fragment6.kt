/*
 * Shows one onboarding page for returning users: a bundled video plays while the title and tips
 * fade in, and Next stays disabled until that intro animation ends. onCreateView inflates the
 * layout and init wires the views and loads the raw video. onResume logs the page view, starts the
 * animation once and restarts the video, while onPause pauses it. Preparing the video triggers its
 * sizing, and the first rendered frame clears its background. Both click handlers hand control to
 * the host OldGuidedPlanV4Activity and disable both buttons.
 */
package com.evdavan.aio.fragment.old_guide_v4

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.widget.LinearLayoutCompat

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import com.evdavan.aio.music.MusicPlayerUtils

import util.Constant
import util.FirebaseEvent
import util.FirebaseUtil
import util.SensorsEventUtils

class GuidedOldPlanV4Fragment6 : GuideBaseFragment() {
    private lateinit var contentView: View
    private lateinit var tipsView: TextView
    private lateinit var nextButton: TextView
    private lateinit var titleView: TextView
    private var videoView: VideoView? = null
    private var animatorSet: AnimatorSet? = null
    private var fadeAnimator: ObjectAnimator? = null
    /**
     * Lets startAnimator run the intro only on the first onResume, so later resumes only restart
     * the video.
     */
    private var animationStarted = false
    var pageIndex = 0

    override fun getLayoutId(): Int = R.layout.guided_old_plan_v4_fragment6

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        contentView = inflater.inflate(getLayoutId(), null)
        init()
        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
        fadeAnimator?.cancel()
    }

    override fun onPause() {
        super.onPause()
        if (videoView?.isPlaying == true) {
            videoView?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(requireContext(), "Guide_Special_Show", "reguide_voice_v4_step6")
        SensorsEventUtils.showGuide("10042", "老用户重走", "v4")
        startAnimator()
        videoView?.start()
    }

    private fun init() {
        nextButton = contentView.findViewById(R.id.next)
        applyBottomNavigationMargin(nextButton)
        // Stays disabled until the AnimatorSet in startAnimator reaches onAnimationEnd, so the
        // user cannot advance mid-intro.
        nextButton.isEnabled = false
        nextButton.setOnClickListener { proceedToNext(this, it) }
        titleView = contentView.findViewById(R.id.title)
        tipsView = contentView.findViewById(R.id.tips)
        // Matches the 100f start value of the slide animator, so the title does not jump when the
        // animation begins.
        titleView.translationY = 100f
        // INVISIBLE keeps the tips' layout space, so the page does not reflow when skipping is
        // off.
        tipsView.visibility = if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE
        tipsView.setOnClickListener { onSkipClicked(this, it) }

        videoView = contentView.findViewById(R.id.videoView)
        videoView?.setVideoURI(
            Uri.parse(
                "android.resource://"
                        + MusicPlayerUtils.packageName + "/"
                        + R.raw.old_page6_video
            )
        )
        // Sizing waits for this callback because the player knows the video's dimensions only
        // after it is prepared.
        videoView?.setOnPreparedListener { adjustVideoLayout(this, it) }
    }

    private fun startAnimator() {
        if (!animationStarted) {
            animationStarted = true
            // Both fields are still null here because the flag above blocks any second run, so
            // these cancels do nothing.
            animatorSet?.cancel()
            fadeAnimator?.cancel()
            animatorSet = AnimatorSet()
            val animator = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f)
            animator.duration = 800L
            val animator2 = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f)
            animator2.duration = 800L
            val animator3 = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f)
            animator3.duration = 800L
            // Runs the title fade, the title slide and the tips fade together, all lasting 800 ms.
            animatorSet?.play(animator)?.with(animator2)?.with(animator3)
            animatorSet?.addListener(object : Animator.AnimatorListener {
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
            animatorSet?.start()

            // Kept out of the set, so Next fades in alongside the set but its end does not decide
            // when Next is enabled.
            fadeAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f)
            fadeAnimator?.duration = 800L
            fadeAnimator?.start()
        }
    }

    companion object {
        private fun proceedToNext(parent: GuidedOldPlanV4Fragment6, v1: View?) {
            (parent.activity as OldGuidedPlanV4Activity).goToNextPage()
            // Disabling both buttons blocks a second tap from starting another navigation while
            // the page changes.
            parent.nextButton.isEnabled = false
            parent.tipsView.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(v1)
        }

        private fun onSkipClicked(parent: GuidedOldPlanV4Fragment6, v1: View?) {
            (parent.activity as OldGuidedPlanV4Activity).skipGuide()
            FirebaseEvent.sendClickInfo(
                parent.requireContext(),
                "Backup_Click_Free",
                "old_skip_6"
            )
            SensorsEventUtils.clickNormal("10042", "30013", "10042")
            parent.nextButton.isEnabled = false
            parent.tipsView.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(v1)
        }

        // Scales the video view to the screen width, keeping the video's aspect ratio
        private fun adjustVideoLayout(parent: GuidedOldPlanV4Fragment6, mp: MediaPlayer) {
            val width = mp.videoWidth
            val height = mp.videoHeight

            val displayMetrics = parent.resources.displayMetrics
            val videoDisplayX = displayMetrics.widthPixels

            // Example: a 1080 px wide screen and a 720x1280 video give s = 1.5, so the view
            // becomes 1080x1920.
            val s = 1.0f * videoDisplayX / (width * 1.0f)
            val layoutParams = parent.videoView?.layoutParams as LinearLayoutCompat.LayoutParams
            layoutParams.width = videoDisplayX
            val videoHeight = height * s
            try {
                // If both video dimensions are 0, s is infinite and 0 times infinity is NaN, so
                // the height from the XML layout is kept.
                if (!videoHeight.isNaN()) {
                    layoutParams.height = videoHeight.toInt()
                }
            } catch (e2: Exception) {
                e2.message?.let {
                    FirebaseUtil.crashlyticsLog("videoHeight", it)
                }
            }

            parent.videoView?.layoutParams = layoutParams
            // Seeks to the 1 ms position of the video.
            mp.seekTo(1)
            // Mode 2 is MediaPlayer's VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING.
            mp.setVideoScalingMode(2)
            parent.videoView?.setOnInfoListener { player, what, extra ->
                clearBackgroundOnRender(parent, player, what, extra)
            }
        }

        // Removes the placeholder background once the first video frame is rendered
        private fun clearBackgroundOnRender(
            parent: GuidedOldPlanV4Fragment6,
            mediaPlayer: MediaPlayer?,
            what: Int,
            extra: Int
        ): Boolean {
            // 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, so the background is cleared only
            // once frames are drawn.
            if (what == 3) {
                parent.videoView?.setBackgroundColor(0)
            }
            // Returns true for every info event, which marks each one as handled.
            return true
        }
    }
}
