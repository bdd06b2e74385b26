/*
 * Plays one step of a guided onboarding flow: a bundled raw video is shown at full screen width
 * while the title and tips text fade in and slide up, and the next button fades in and becomes
 * clickable only after its fade ends. onRootViewCreated finds the views and sizes the video once
 * the player is prepared. onResume logs the page view, runs the entrance animation and starts or
 * resumes the video, while onPause pauses it and onDestroy cancels the animators. The
 * animatorStarted flag persists across resumes, so the entrance plays only once per fragment
 * instance.
 */
package com.evdavan.aio.fragment.guide_v5

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.music.MusicPlayerUtils
import util.FirebaseEvent
import util.FirebaseUtil
import util.SensorsEventUtils

class GuidedPlanV5Fragment9 : GuideBaseFragment() {

    private lateinit var nextButton: TextView
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    private var videoView: VideoView? = null

    var position: Int = 0

    private var animatorSet: AnimatorSet? = null
    private var nextAnimator: ObjectAnimator? = null
    private var animatorStarted = false

    override fun getLayoutId(): Int = R.layout.guided_plan_v5_fragment9

    override fun onRootViewCreated() {
        nextButton = getRootView().findViewById(R.id.next)
        // The button stays disabled until nextAnimator ends, so it cannot be tapped while it is
        // invisible or still fading in.
        nextButton.isEnabled = false
        nextButton.setOnClickListener { view ->
            goToNextStep()
            // Disabling the button after a tap stops repeated taps from advancing more than once.
            // Only nextAnimator's end listener enables it, and that animator runs once, so it
            // stays disabled for this instance.
            nextButton.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        applyBottomNavigationMargin(nextButton)

        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)

        // This offset matches the 100f start value of the translationY animators, so the text does
        // not jump when the slide begins.
        titleView.translationY = 100f
        tipsView.translationY = 100f

        videoView = getRootView().findViewById(R.id.videoView)
        videoView?.setVideoURI(
            Uri.parse("android.resource://" + MusicPlayerUtils.packageName + "/" + R.raw.guide_v5_9)
        )
        videoView?.setOnPreparedListener { mp ->
            // Scale the video to the screen width, keeping its aspect ratio
            val videoWidth = mp.videoWidth
            val videoHeight = mp.videoHeight
            val displayMetrics = resources.displayMetrics
            val width = displayMetrics.widthPixels
            // For example, a 1080 px wide screen and a 720x1280 video give a ratio of 1.5 and a
            // scaled height of 1920.
            val ratio = width / (videoWidth * 1.0f)
            val layoutParams = videoView?.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = width
            try {
                val scaledHeight = videoHeight * ratio
                // If both video dimensions are 0, the ratio is infinite and 0 times infinity is
                // NaN. In that case the existing height is kept.
                if (!java.lang.Float.isNaN(scaledHeight)) {
                    layoutParams.height = scaledHeight.toInt()
                }
            } catch (e: Exception) {
                val message = e.message
                if (message != null) {
                    FirebaseUtil.crashlyticsLog("videoHeight", message)
                }
            }
            videoView?.layoutParams = layoutParams
            mp.seekTo(1)
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            // The view's background stays visible until real frames render and is then cleared.
            // Returning true marks every info event as handled.
            videoView?.setOnInfoListener { _, what, _ ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    videoView?.setBackgroundColor(Color.TRANSPARENT)
                }
                true
            }
        }
    }

    private fun startAnimator() {
        // onResume calls this on every resume, and this guard limits the entrance animation to the
        // first call.
        if (animatorStarted) return
        animatorStarted = true

        animatorSet?.cancel()
        nextAnimator?.cancel()

        animatorSet = AnimatorSet()
        val titleAlpha = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).apply {
            duration = 800
        }
        val titleTrans = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f).apply {
            duration = 800
        }
        val tipsAlpha = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).apply {
            duration = 800
        }
        val tipsTrans = ObjectAnimator.ofFloat(tipsView, "translationY", 100f, 0f).apply {
            duration = 800
        }
        // All four animators start together and share the same 800 ms duration.
        animatorSet?.play(titleAlpha)?.with(titleTrans)?.with(tipsAlpha)?.with(tipsTrans)
        animatorSet?.start()

        nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f)
        nextAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // The button is enabled only on end. A cancel, such as the one in onDestroy, leaves it
            // disabled.
            override fun onAnimationEnd(animation: Animator) {
                nextButton.isEnabled = true
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        nextAnimator?.duration = 800
        nextAnimator?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
        nextAnimator?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // The video pauses only while it is playing, and onResume's start call resumes it from the
        // paused position.
        if (videoView?.isPlaying == true) {
            videoView?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        val context = requireContext()
        FirebaseEvent.sendPageInfo(context, "Ad_Records_Show", "guide_trackslp_v5_step9")
        SensorsEventUtils.showGuide("10027", "新用户", "v5")
        startAnimator()
        videoView?.start()
    }
}
