/*
 * Shows a guide video with a title and a tips line, and lets the user continue once the entrance
 * animation has finished. onRootViewCreated binds the views, loads the bundled raw video and, when
 * the video is prepared, sizes it to the screen width. onResume reports the page, runs
 * startAnimator once and starts or resumes playback, and onPause pauses it. The next button is
 * enabled only when its fade-in ends, and it disables itself after calling goToNextStep.
 * selectedIndex is only stored and read through its getter and setter; nothing on this page
 * changes it.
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

/**
 * 新手引导第11步（v5版本）
 * 该页面展示引导视频和文字提示，并启动相关动画效果。
 */
class GuidedPlanV5Fragment11 : GuideBaseFragment() {
    
    /** 当前选择的索引（默认为0） */
    private var selectedIndex = 0
    /** 下一步按钮 */
    private lateinit var nextButton: TextView
    /** 标题视图 */
    private lateinit var titleView: TextView
    /** 提示信息视图 */
    private lateinit var tipsView: TextView
    /** 引导视频视图 */
    private var guideVideo: VideoView? = null
    /** 标题动画集合 */
    private var titleAnimSet: AnimatorSet? = null
    /** 下一步按钮动画 */
    private var nextAnimator: ObjectAnimator? = null
    /** 标记动画是否已开始 */
    private var animationStarted = false

    /**
     * 启动页面的入场动画。只执行一次，显示标题、提示信息和下一步按钮的动画效果。
     */
    private fun startAnimator() {
        // Returns early on later resumes, so coming back to the page does not replay the fade-in.
        if (animationStarted) return
        animationStarted = true
        titleAnimSet?.cancel()
        nextAnimator?.cancel()
        titleAnimSet = AnimatorSet()
        // 标题动画：淡入 + 向上移动
        val tAlpha = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).apply { duration = 800 }
        val tTransY = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f).apply { duration = 800 }
        // 提示信息动画：淡入 + 向上移动
        val sAlpha = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).apply { duration = 800 }
        val sTransY = ObjectAnimator.ofFloat(tipsView, "translationY", 100f, 0f).apply { duration = 800 }
        // All four animators in the chain start together and run for 800 ms, so the title and the
        // tips rise as one.
        titleAnimSet?.play(tAlpha)?.with(tTransY)?.with(sAlpha)?.with(sTransY)
        titleAnimSet?.start()
        // 下一步按钮动画：淡入 + 监听器（启用按钮）
        nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f).apply {
            duration = 800
            // Only onAnimationEnd enables the button. If the animator is cancelled, for example in
            // onDestroy, the button stays disabled.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator) {
                    nextButton.isEnabled = true
                }
                override fun onAnimationStart(p0: Animator) {}
                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
            })
        }
        nextAnimator?.start()
    }

    /**
     * 返回该页面的布局资源 ID。
     *
     * @return 页面布局 ID
     */
    override fun getLayoutId(): Int = R.layout.guided_plan_v5_fragment11

    /**
     * 初始化视图和事件监听器。
     */
    override fun onRootViewCreated() {
        nextButton = getRootView().findViewById(R.id.next)
        // The button starts disabled, so the user cannot advance before the fade-in completes.
        nextButton.isEnabled = false
        // 下一步按钮点击事件
        nextButton.setOnClickListener { v ->
            goToNextStep()
            // Disabling after navigation blocks repeat taps from calling goToNextStep again.
            nextButton.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        applyBottomNavigationMargin(nextButton)
        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)
        // These offsets match the animators' 100 px start values, so the text does not jump before
        // the animation starts.
        titleView.translationY = 100f
        tipsView.translationY = 100f
        guideVideo = getRootView().findViewById(R.id.videoView)
        // 设置视频资源
        guideVideo?.setVideoURI(Uri.parse("android.resource://${MusicPlayerUtils.packageName}/${R.raw.guide_v5_11}"))
        guideVideo?.setOnPreparedListener { mediaPlayer ->
            val videoWidth = mediaPlayer.videoWidth
            val videoHeight = mediaPlayer.videoHeight
            val screenWidth = resources.displayMetrics.widthPixels
            // 计算缩放比例
            val scale = screenWidth / (videoWidth * 1.0f)
            val layoutParams = guideVideo?.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = screenWidth

            // 计算视频高度，避免异常值
            val finalHeight = videoHeight * scale
            // If the video width is 0 and the height is also 0, finalHeight is 0 × infinity = NaN,
            // so the height is left unchanged. Any exception message is logged to Crashlytics
            // under "videoHeight".
            try {
                if (!finalHeight.isNaN()) {
                    layoutParams.height = finalHeight.toInt()
                }
            } catch (e: Exception) {
                e.message?.let { FirebaseUtil.crashlyticsLog("videoHeight", it) }
            }
            // Assigning the params back makes the view lay out again with the new size.
            guideVideo?.layoutParams = layoutParams
            // 定位到首帧并设置裁剪缩放模式
            mediaPlayer.seekTo(1)
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            // The listener is registered during preparation, so it is in place before rendering
            // starts. It clears the background to color 0 (transparent) once the first frame is
            // drawn.
            guideVideo?.setOnInfoListener { mp, what, extra ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // 视频开始渲染时，取消视频的背景色
                    guideVideo?.setBackgroundColor(0)
                }
                // Returning true marks every info event as handled.
                true
            }
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        titleAnimSet?.cancel()
        nextAnimator?.cancel()
    }
    
    override fun onPause() {
        super.onPause()
        // The property is copied to a local value so the null check can smart-cast it.
        val video = guideVideo
        if (video != null && video.isPlaying) {
            video.pause()
        }
    }
    
    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(requireContext(), "Ad_Records_Show", "guide_risks_v5_step11")
        SensorsEventUtils.showGuide("10029", "新用户", "v5")
        startAnimator()
        // This runs on every resume, so playback continues from where onPause stopped it. If it is
        // called before preparation finishes, VideoView starts playing once it is prepared.
        guideVideo?.start()
    }

    /**
     * 获取当前选择的索引。
     *
     * @return 当前选择的索引
     */
    fun getSelectedIndex(): Int = selectedIndex

    /**
     * 设置当前选择的索引。
     *
     * @param selectedIndex 新的选择索引
     */
    fun setSelectedIndex(selectedIndex: Int) {
        // Only the stored value changes; nothing on this page reads it.
        this.selectedIndex = selectedIndex
    }
}
