/*
 * Shows a guide step built around a bundled video, with a title, a skip control and a next button
 * that stays disabled until an 800 ms entrance animation ends. onRootViewCreated points the
 * VideoView at a raw resource and registers onVideoPrepared. That callback sizes the view to the
 * screen width at the video's aspect ratio and clears the view background once the first frame
 * renders. Playback follows the lifecycle, with onResume starting it and onPause pausing it, while
 * the entrance animation plays only on the first resume.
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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import com.evdavan.aio.music.MusicPlayerUtils
import util.Constant
import util.FirebaseEvent
import util.FirebaseUtil
import util.SensorsEventUtils

class GuidedOldPlanV6Fragment4 : GuideBaseFragment() {

    /**
     * Only stored and returned through the accessor pair below; nothing else in this class reads
     * it.
     */
    private var pageIndex: Int = 0

    private lateinit var nextButton: TextView
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    /**
     * Nullable because the lookup tolerates a missing view: every use goes through ?., and
     * onVideoPrepared is registered only when the view exists.
     */
    private var videoView: VideoView? = null

    private var mainAnimator: AnimatorSet? = null
    private var nextAlphaAnimator: ObjectAnimator? = null
    /**
     * Set on the first startAnimator call and never cleared, so later resumes restart the video
     * but not the entrance.
     */
    private var animationStarted = false

    override fun getLayoutId(): Int = R.layout.guided_old_plan_v4_fragment4

    override fun onRootViewCreated() {
        nextButton = getRootView().findViewById(R.id.next)
        applyBottomNavigationMargin(nextButton)
        nextButton.isEnabled = false
        nextButton.setOnClickListener(::onNextClicked)
        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)

        titleView.translationY = 100f
        tipsView.visibility = if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE

        tipsView.setOnClickListener(::onSkipClick)

        videoView = getRootView().findViewById<VideoView?>(R.id.videoView)?.apply {
            // The android.resource scheme with the package name and raw resource id lets the
            // VideoView read the bundled video straight from the app's resources.
            setVideoURI(Uri.parse("android.resource://" + MusicPlayerUtils.packageName + "/" + R.raw.old_v6_page4_video))
            setOnPreparedListener(::onVideoPrepared)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mainAnimator?.cancel()
        nextAlphaAnimator?.cancel()
    }

    override fun onPause() {
        super.onPause()
        videoView?.apply {
            // The isPlaying check leaves a video that has not started, or is already paused,
            // untouched; onResume calls start() again.
            if(isPlaying){
                pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(requireContext(), "Guide_Special_Show", "reguide_sound_v4_step4")
        SensorsEventUtils.showGuide("10095", "老用户重走", "v6")
        startAnimator()
        // Unlike the one-shot animation, this runs on every resume, so playback continues whenever
        // the page returns.
        videoView?.start()
    }

    private fun startAnimator() {
        if (animationStarted) {
            return
        }
        animationStarted = true
        mainAnimator?.cancel()
        nextAlphaAnimator?.cancel()

        mainAnimator = AnimatorSet()
        val titleAlpha = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f)
        titleAlpha.duration = 800
        val titleTranslation = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f)
        titleTranslation.duration = 800

        val tipsAlpha = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f)
        tipsAlpha.duration = 800

        // The three animators run together for 800 ms, so nextButton is enabled about 800 ms after
        // the first resume.
        mainAnimator?.play(titleAlpha)
            ?.with(titleTranslation)
            ?.with(tipsAlpha)

        mainAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Also reached after a cancel such as the one in onDestroy; this is the only place
                // nextButton becomes enabled.
                nextButton.isEnabled = true
            }

            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationRepeat(animation: Animator) = Unit
        })
        mainAnimator?.start()

        nextAlphaAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f)
        nextAlphaAnimator?.duration = 800
        nextAlphaAnimator?.start()
    }

    fun getPageIndex(): Int {
        return pageIndex
    }

    fun setPageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex
    }

    private fun onNextClicked(view: View) {
        // Disabling both controls after the handoff ignores further taps while the host moves on.
        goToNextStep()
        nextButton.isEnabled = false
        tipsView.isEnabled = false
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onSkipClick(view: View) {
        // Hands off to the base class first, then records the skip in Firebase and Sensors before
        // locking both controls.
        skipStep()
        FirebaseEvent.sendClickInfo(requireContext(), "Backup_Click_Free", "old_skip_4")
        SensorsEventUtils.clickNormal("10095", "30038", "30038")
        nextButton.isEnabled = false
        tipsView.isEnabled = false
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onVideoPrepared(mediaPlayer: MediaPlayer) {
        val videoWidth = mediaPlayer.videoWidth
        val videoHeight = mediaPlayer.videoHeight
        // The screen width in pixels becomes the view width, and the height is scaled by the same
        // factor to keep the aspect ratio.
        val width = resources.displayMetrics.widthPixels

        // 调整视频视图的宽高比例
        val scaleFactor = width / (videoWidth * 1f)

        // The cast requires the VideoView's parent to be a LinearLayoutCompat; any other parent
        // makes it throw ClassCastException.
        val layoutParams = videoView?.layoutParams as LinearLayoutCompat.LayoutParams
        layoutParams.width = width
        // Example: a 720x1280 video on a 1080 px wide screen gives scaleFactor 1.5 and a height of
        // 1920 px.
        val videoHeightReal = videoHeight * scaleFactor
        try {
            // If the player reports 0x0, scaleFactor is Infinity and 0 * Infinity is NaN, so the
            // height keeps its value from the layout.
            if (!videoHeightReal.isNaN()){
                layoutParams.height = (videoHeightReal).toInt()
            }

        }catch (e: Exception){
            e.message?.let { FirebaseUtil.crashlyticsLog("videoHeight", it) }
        }
        // Assigning layoutParams back requests a new layout with the computed size.
        videoView?.layoutParams = layoutParams

        mediaPlayer.seekTo(1)
        // The cropping mode fills the view while keeping the video's aspect ratio, cutting off any
        // overflow instead of adding letterbox bars.
        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        // 设置视频开始播放时的监听器
        videoView?.setOnInfoListener { mp, what, extra ->
            when (what) {
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    // 视频开始渲染，去掉视图背景
                    videoView?.setBackgroundColor(Color.TRANSPARENT)
                }
            }
            true // 返回true表示你已经处理了此事件
        }
    }
}
