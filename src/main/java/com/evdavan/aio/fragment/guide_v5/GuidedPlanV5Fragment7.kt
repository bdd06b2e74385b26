/*
 * Shows a guide step that plays a bundled raw video stretched to the screen width while a title
 * and a tip line fade in and rise into place. onRootViewCreated finds the views, hides the next
 * button's function and sets up the video. onResume logs the page, starts the intro animation and
 * starts the video, and onPause pauses it. The next button is enabled only when its own fade-in
 * ends, and it is disabled again by each tap that advances the guide.
 */
package com.evdavan.aio.fragment.guide_v5

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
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

class GuidedPlanV5Fragment7 : GuideBaseFragment() {

    /**
     * Nullable, so onPause can return early if the view was never found.
     */
    private var videoView: VideoView? = null
    var pageIndex = 0

    override fun getLayoutId(): Int {
        return R.layout.guided_plan_v5_fragment7
    }

    private lateinit var nextButton : TextView

    private lateinit var titleView : TextView
    private lateinit var tipsView : TextView

    override fun onRootViewCreated() {

        nextButton = getRootView().findViewById(R.id.next)

        // Disabled from the start; in this class only the end of nextAnimator in startAnimator
        // turns it back on.
        nextButton.isEnabled = false

        nextButton.setOnClickListener {
            goToNextStep()
            // Once disabled here, the button stays off because nothing in this class re-enables it
            // after the one fade-in.
            nextButton.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        applyBottomNavigationMargin(nextButton)

        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)

        // Both texts start 100 px below their resting place, the same value the rise animators
        // start from, so there is no jump when the animation begins.
        titleView.translationY = 100F
        tipsView.translationY = 100F

        videoView = getRootView().findViewById(R.id.videoView)

        // Builds an android.resource URI from the package name and the raw resource id of the
        // clip.
        videoView?.setVideoURI(Uri.parse("android.resource://" + MusicPlayerUtils.packageName + "/" + R.raw.guide_v5_7))
        videoView?.setOnPreparedListener { player ->
            // Fit the video to the screen width, keeping its aspect ratio
            val videoWidth = player.videoWidth
            val videoHeight = player.videoHeight
            val widthPixels = resources.displayMetrics.widthPixels
            // The scale is screen width over video width. For example, a 1080 px screen with a
            // 720×1280 video gives 1.5, so the view becomes 1080×1920.
            val scale = widthPixels / (videoWidth * 1.0F)
            // The cast requires the video view's parent to be a RelativeLayout.
            val params = videoView?.layoutParams as RelativeLayout.LayoutParams
            params.width = widthPixels
            val height = videoHeight * scale
            try {
                // A 0×0 video gives 1080/0 = Infinity, and then 0 × Infinity = NaN, so the height
                // keeps its layout value.
                if (!height.isNaN()) {
                    params.height = height.toInt()
                }
            } catch (e: Exception) {
                e.message?.let { FirebaseUtil.crashlyticsLog("videoHeight", it) }
            }
            videoView?.layoutParams = params
            player.seekTo(1)
            player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            // Clears the background to transparent when the first frame renders. Returning true
            // marks every info event as handled.
            videoView?.setOnInfoListener { _, what, _ ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    videoView?.setBackgroundColor(0)
                }
                true
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()

        animatorSet?.cancel()
        nextAnimator?.cancel()
    }

    override fun onPause() {
        super.onPause()

        val videoView = videoView ?: return
        if (videoView.isPlaying) {
            videoView.pause()
        }
    }


    override fun onResume() {
        super.onResume()

        FirebaseEvent.sendPageInfo(requireContext(), "Ad_Records_Show", "guide_sounds_v5_step7")
        SensorsEventUtils.showGuide("10025", "新用户", "v5")

        // The animating flag makes this a no-op after the first call, so the intro plays only on
        // the first resume of this instance.
        startAnimator()

        // After onPause, start continues from the paused position.
        videoView?.start()

    }

    private var animatorSet:AnimatorSet? = null
    private var nextAnimator: ObjectAnimator? = null

    /**
     * Set by the first startAnimator call and never cleared in this class.
     */
    private var animating: Boolean = false

    private fun startAnimator() {
        if (animating) {
            return
        }
        animating = true
        animatorSet?.cancel()
        nextAnimator?.cancel()

        animatorSet = AnimatorSet()

        val titleFade = ObjectAnimator.ofFloat(titleView, "alpha", 0F, 1F).setDuration(800)
        val titleRise = ObjectAnimator.ofFloat(titleView, "translationY", 100F, 0F).setDuration(800)

        val tipsFade = ObjectAnimator.ofFloat(tipsView, "alpha", 0F, 1F).setDuration(800)
        val tipsRise = ObjectAnimator.ofFloat(tipsView, "translationY", 100F, 0F).setDuration(800)

        // All four animators last 800 ms and run together.
        animatorSet?.play(titleFade)?.with(titleRise)?.with(tipsFade)?.with(tipsRise)
        animatorSet?.start()

        nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0F, 1F)
        nextAnimator?.addListener(object: Animator.AnimatorListener{

            override fun onAnimationStart(animation: Animator) {

            }

            // Only a normal end enables the button; onAnimationCancel leaves it disabled.
            override fun onAnimationEnd(animation: Animator) {
                nextButton.isEnabled = true
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        nextAnimator?.duration = 800
        nextAnimator?.start()
    }

}
