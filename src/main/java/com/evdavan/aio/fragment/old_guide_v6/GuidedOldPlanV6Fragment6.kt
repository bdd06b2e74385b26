/*
 * Runs one guide step that shows a title, three text items, a skip link and a video from an app
 * raw resource, all brought in by one entry animation. onRootViewCreated binds the views, sets
 * their start offsets, wires the two taps and prepares the video. onResume logs the page view,
 * calls startAnimator and starts the video, and onPause pauses it. The next button stays disabled
 * until the animator set ends, and either tap disables both buttons until a later resume enables
 * them again.
 */
package com.evdavan.aio.fragment.old_guide_v6

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.LinearLayoutCompat
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import com.evdavan.aio.music.MusicPlayerUtils
import util.Constant
import util.FirebaseEvent
import util.FirebaseUtil
import util.SensorsEventUtils

class GuidedOldPlanV6Fragment6 : GuideBaseFragment() {

    /**
     * These lateinit views are bound in onRootViewCreated, so startAnimator and both click
     * handlers depend on that having run first.
     */
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    private lateinit var item1View: TextView
    private lateinit var item2View: TextView
    private lateinit var item3View: TextView
    /**
     * Nullable, so every use goes through a safe call and does nothing if the layout has no
     * videoView.
     */
    private var videoView: VideoView? = null

    private lateinit var nextButton: TextView

    var position: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.guided_old_plan_v6_fragment6
    }

    override fun onRootViewCreated() {
        nextButton = getRootView().findViewById(R.id.next)
        applyBottomNavigationMargin(nextButton)
        // This is enabled again in the animator set's onAnimationEnd, or on a later resume once it has ended.
        nextButton.isEnabled = false
        // Both buttons are disabled right after the step change, so neither tap can fire a second
        // time before a resume enables them again.
        nextButton.setOnClickListener {
            goToNextStep()
            nextButton.isEnabled = false
            tipsView.isEnabled = false
        }

        item1View = getRootView().findViewById(R.id.item1)
        item2View = getRootView().findViewById(R.id.item2)
        item3View = getRootView().findViewById(R.id.item3)
        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)

        // 初始化位移
        titleView.translationY = 100f
        // These offsets equal the 100f start value of the translationY animators, so the views sit
        // lowered until the set starts and do not jump when it does.
        item1View.translationY = 100f
        item2View.translationY = 100f
        item3View.translationY = 100f

        // INVISIBLE hides the skip link but keeps its space in the layout, so the other views do
        // not move when it is hidden.
        tipsView.visibility = if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE

        tipsView.setOnClickListener {
            // This tap skips the step (see the host's onSkipStep).
            skipStep()
            FirebaseEvent.sendClickInfo(requireContext(), "Backup_Click_Free", "old_skip_6")
            SensorsEventUtils.clickNormal("10097", "30040", "30040")
            nextButton.isEnabled = false
            tipsView.isEnabled = false
        }

        videoView = getRootView().findViewById(R.id.videoView)
        // This builds an android.resource URI from the package name and the raw resource id, so
        // the video is read from the app package.
        val videoUrl = "android.resource://${MusicPlayerUtils.packageName}/${R.raw.old_v6_page6_video}"
        videoView?.setVideoURI(Uri.parse(videoUrl))
        videoView?.setOnPreparedListener { mp ->
            // 视频尺寸
            val videoWidth = mp.videoWidth
            val videoHeight = mp.videoHeight
            val width = resources.displayMetrics.widthPixels
            // The scale fits the video to the screen width. For example, a 720 by 1280 video on a
            // 1080 pixel wide screen gives a scale of 1.5 and a height of 1920.
            val scale = width / (videoWidth * 1f)
            val layoutParams = videoView?.layoutParams as LinearLayoutCompat.LayoutParams
            layoutParams.width = width
            try {
                // If both video dimensions are 0, the scale is Infinity and 0 times Infinity is
                // NaN, so the height from the layout is kept.
                if (!(videoHeight * scale).isNaN()) {
                    layoutParams.height = (videoHeight * scale).toInt()
                }
            } catch (e: Exception) {
                e.message?.let {
                    FirebaseUtil.crashlyticsLog("videoHeight", it)
                }
            }
            videoView?.layoutParams = layoutParams
            // The seek runs while the player is prepared but before start is called from onResume.
            mp.seekTo(1)
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            // Once the first frame renders, the view's background is cleared so the video shows
            // through. Returning true marks every info event as handled.
            videoView?.setOnInfoListener { _, what, _ ->
                // 渲染开始
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    videoView?.setBackgroundColor(Color.TRANSPARENT)
                }
                true
            }
        }
    }

    private var animatorSet: AnimatorSet? = null
    private var fadeAnimator: ObjectAnimator? = null
    /**
     * This is never reset, so the set is built and started at most once for each fragment
     * instance.
     */
    private var animationStarted = false
    /**
     * This runs once per fragment instance. Later onResume calls do not replay the animation; they
     * only re-enable the buttons once it has ended.
     */
    private fun startAnimator() {
        // 如果动画已经开始，则不重复启动
        if (animationStarted) {
            // The != true test also covers a null set, so in that case the buttons are enabled as
            // well.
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

            val showTips = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).setDuration(800)

            // The six item animators get no duration, so they use the ValueAnimator default of 300
            // ms. The set ends only when the 800 ms title and tips animators finish.
            val showItem1 = ObjectAnimator.ofFloat(item1View, "alpha", 0f, 1f)
            val showItem1Y = ObjectAnimator.ofFloat(item1View, "translationY", 100f, 0f)

            val showItem2 = ObjectAnimator.ofFloat(item2View, "alpha", 0f, 1f)
            val showItem2Y = ObjectAnimator.ofFloat(item2View, "translationY", 100f, 0f)

            val showItem3 = ObjectAnimator.ofFloat(item3View, "alpha", 0f, 1f)
            val showItem3Y = ObjectAnimator.ofFloat(item3View, "translationY", 100f, 0f)

            // 动画集
            play(showTitle).with(showTitleY).with(showTips)
                .with(showItem1).with(showItem1Y)
                .with(showItem2).with(showItem2Y)
                .with(showItem3).with(showItem3Y)

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // Android calls onAnimationEnd after a cancel too, so the cancel in onDestroy also
                // reaches this line. Only the next button is enabled here, not tipsView.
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
        // The fade runs alongside the set but is not part of it, so its end does not enable
        // anything.
        fadeAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f).also {
            it.duration = 800
            it.start()
        }
    }

    /**
     * Cancelling here stops the animators from changing views after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
        fadeAnimator?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Pausing keeps the playback position, and the start call in onResume carries on from that
        // point.
        if (videoView?.isPlaying == true) {
            videoView?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(requireContext(), "Guide_Special_Show",
            "reguide_voice_v4_step6")
        SensorsEventUtils.showGuide("10097", "老用户重走", "v6")
        // startAnimator runs on every resume, but after the first call it only enables the
        // buttons.
        startAnimator()
        videoView?.start()
    }
}
