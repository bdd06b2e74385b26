/*
 * Shows a guide step with a bundled video stretched to screen width, a title and tips that fade in
 * while sliding up, and a next button that only becomes usable once its own fade-in ends.
 * onRootViewCreated finds the views, sets their starting offsets and loads the video. onResume
 * logs the page view, runs the one-time entrance animations and starts playback, and onPause
 * pauses it. Once the player is prepared, the video is sized and an info listener is installed
 * that clears the view background. A next click calls goToNextStep and disables the button again.
 */
package com.evdavan.aio.fragment.guide_v5

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.music.MusicPlayerUtils
import util.FirebaseEvent
import util.FirebaseUtil
import util.SensorsEventUtils

class GuidedPlanV5Fragment5 : GuideBaseFragment() {
    private lateinit var nextButton:TextView
    private lateinit var titleView:TextView
    private lateinit var tipsView:TextView
    private var videoView: VideoView? = null
    var selectedIndex = 0

    private var animatorSet: AnimatorSet? = null
    private var nextAnimator: ObjectAnimator? = null
    private var animationStarted = false

    override fun getLayoutId() = R.layout.guided_plan_v5_fragment5

    override fun onRootViewCreated() {
        nextButton = getRootView().findViewById(R.id.next)
        // Stays disabled until the nextAnimator listener enables it at the end of the fade-in, or
        // a later resume finds that fade-in finished, so the step cannot be skipped while the
        // button is still invisible.
        nextButton.isEnabled = false
        nextButton.setOnClickListener(Fragment5NextClickListener(this))
        applyBottomNavigationMargin(nextButton)
        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)
        // These offsets equal the 100f start value of the translationY animators in startAnimator,
        // so the text already sits lowered before the first animation frame instead of jumping
        // down when it starts.
        titleView.translationY = 100f
        tipsView.translationY = 100f
        videoView = getRootView().findViewById<VideoView>(R.id.videoView)?.apply {
            // Points the view at the raw video by resource id through an android.resource URI;
            // playback is not started here but in onResume.
            setVideoURI(Uri.parse("android.resource://${MusicPlayerUtils.packageName}/${R.raw.guide_v5_5}"))
            setOnPreparedListener { mediaPlayer ->
                onVideoPrepared(this@GuidedPlanV5Fragment5, mediaPlayer)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any entrance animators that may still be running when the fragment is destroyed.
        animatorSet?.cancel()
        nextAnimator?.cancel()
    }

    override fun onPause() {
        super.onPause()
        videoView?.apply {
            // Pauses only while playing; onResume calls start() again, which lets VideoView
            // continue from the paused position.
            if (isPlaying) {
                pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(
            requireContext(),
            "Ad_Records_Show",
            "guide_sleepDid_v5_step5"
        )
        SensorsEventUtils.showGuide(
            "10023",
            "新用户",
            "v5"
        )
        startAnimator()
        videoView?.start()
    }

    private fun startAnimator() {
        // Runs once per fragment instance. Later resumes do not replay the fade-in, but re-enable
        // the next button once its fade-in has finished.
        if (!animationStarted) {
            animationStarted = true
            animatorSet?.cancel()
            nextAnimator?.cancel()

            // Plays four 800 ms animators together: title and tips fade from alpha 0 to 1 while
            // rising from translationY 100 to 0.
            animatorSet = AnimatorSet()
            animatorSet?.play(ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).apply {
                duration = 800L
            })?.with(ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f).apply {
                duration = 800L
            })?.with(ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).apply {
                duration = 800L
            })?.with(ObjectAnimator.ofFloat(tipsView, "translationY", 100f, 0f).apply {
                duration = 800L
            })
            animatorSet?.start()

            nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f)
            // Only onAnimationEnd acts, making nextButton clickable once it has fully faded in
            // after 800 ms.
            nextAnimator?.addListener(object : Animator.AnimatorListener {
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
            nextAnimator?.duration = 800L
            nextAnimator?.start()
        } else if (nextAnimator?.isRunning != true) {
            nextButton.isEnabled = true
        }

    }

    companion object {
        private fun getNextButton(fragment: GuidedPlanV5Fragment5): TextView = fragment.nextButton

        @JvmStatic
        fun dispatchVideoInfo(
            fragment: GuidedPlanV5Fragment5,
            player: MediaPlayer,
            what: Int,
            extra: Int
        ): Boolean = onVideoInfo(fragment, player, what, extra)

        @JvmStatic
        fun dispatchNextClick(fragment: GuidedPlanV5Fragment5, view: View) =
            handleNextClick(fragment, view)

        private fun handleNextClick(fragment: GuidedPlanV5Fragment5, anchorView: View) {
            fragment.goToNextStep()
            // Disabled right after advancing so a second tap cannot advance again; if the user
            // comes back, the else branch in startAnimator re-enables it.
            getNextButton(fragment).isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(anchorView)
        }

        @JvmStatic
        private fun onVideoPrepared(fragment: GuidedPlanV5Fragment5, mediaPlayer: MediaPlayer) {
            val videoWidth: Int = mediaPlayer.videoWidth
            val videoHeight: Int = mediaPlayer.videoHeight
            val frameWidth: Int = fragment.resources.displayMetrics.widthPixels
            // Scales the video to the full screen width while keeping its aspect ratio: for
            // example, a 720x1280 video on a 1080 px wide screen gives scale 1.5 and a height of
            // 1920.
            val scale = frameWidth / (videoWidth * 1.0f)
            val layoutParams = fragment.videoView?.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = frameWidth
            val height = videoHeight * scale
            try {
                // With videoWidth 0 the scale is Infinity, and if videoHeight is also 0 the
                // product is NaN, so the layout height is left unchanged.
                if (!height.isNaN()) {
                    layoutParams.height = height.toInt()
                }
            } catch (e: Exception) {
                e.message?.let { FirebaseUtil.crashlyticsLog("videoHeight", it) }
            }
            fragment.videoView?.layoutParams = layoutParams
            // Seeks to 1 ms, then has the player crop instead of letterbox when the view's shape
            // differs from the video's.
            mediaPlayer.seekTo(1)
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            fragment.videoView?.setOnInfoListener(Fragment5VideoInfoListener(fragment))
        }

        @JvmStatic
        private fun onVideoInfo(
            fragment: GuidedPlanV5Fragment5,
            mediaPlayer: MediaPlayer,
            what: Int,
            extra: Int
        ): Boolean {
            // Only info code 3 clears the background; every code is reported as handled by
            // returning true.
            if (what == 3) {
                fragment.videoView?.setBackgroundColor(Color.TRANSPARENT)
            }
            return true
        }
    }
}
