/*
 * Shows the fourth guide page: a title, a skip link and a next button that fade in on the first
 * resume, plus a video from the app's raw resources sized to the screen width. init finds the
 * views and wires both clicks to the host activity. It also sets up the VideoView so that, once
 * prepared, the view's height follows the video's aspect ratio and its background clears when the
 * first frame renders. onResume logs events, runs startAnimator and starts the video, and onPause
 * pauses it if it is playing. The next button stays disabled until the title animation ends.
 */
package com.evdavan.aio.fragment.old_guide_v4

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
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

class GuidedOldPlanV4Fragment4 : GuideBaseFragment() {

    private lateinit var contentView: View

    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    private lateinit var nextButton: TextView
    /**
     * Nullable, so every use goes through ?. and is skipped when findViewById finds no view with
     * this id.
     */
    private var videoView: VideoView? = null

    var pageIndex = 0


    private var mainAnimator: AnimatorSet? = null
    private var nextAnimator: ObjectAnimator? = null

    private var animationStarted = false

    private fun init() {
        nextButton = contentView.findViewById(R.id.next)
        applyBottomNavigationMargin(nextButton)
        nextButton.isEnabled = false
        // Reset here because init runs on every onCreateView, so a recreated view plays its
        // entrance again.
        animationStarted = false

        nextButton.setOnClickListener {
            (activity as OldGuidedPlanV4Activity).goToNextPage()

            // Disabling both controls right away means one tap requests only one page change or
            // skip.
            nextButton.isEnabled = false
            tipsView.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        titleView = contentView.findViewById(R.id.title)
        tipsView = contentView.findViewById(R.id.tips)
        // Matches the 100f start of titleTranslateAnim so the slide begins without a jump.
        titleView.translationY = 100f
        // INVISIBLE keeps the skip link's space in the layout when Constant.reGuideSkip hides it.
        tipsView.visibility = if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE
        tipsView.setOnClickListener {
            (activity as OldGuidedPlanV4Activity).skipGuide()

            FirebaseEvent.sendClickInfo(requireContext(), "Backup_Click_Free", "old_skip_4")
            SensorsEventUtils.clickNormal("10040", "30013", "10040")
            nextButton.isEnabled = false
            tipsView.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        videoView = contentView.findViewById(R.id.videoView)
        videoView?.let {
            // 视频资源存放在raw文件夹中
            val videoUri = Uri.parse("android.resource://${MusicPlayerUtils.packageName}/${R.raw.old_page4_video}")
            it.setVideoURI(videoUri)
            // 视频准备完成后调整尺寸
            it.setOnPreparedListener { mp ->
                // 获取视频的原始尺寸
                val videoWidth = mp.videoWidth
                // The width is stretched to the screen and the height is scaled by the same ratio
                // to keep the aspect: a 720x1280 video on a 1080 px screen gives a ratio of 1.5
                // and a height of 1920.
                val videoHeight = mp.videoHeight

                // 获取屏幕的宽度
                val screenWidth = resources.displayMetrics.widthPixels

                // 计算缩放比例
                val scaleRatio = screenWidth / videoWidth.toFloat()

                // 计算缩放后的高度
                val scaledHeight = videoHeight * scaleRatio

                // 设置VideoView的宽度和高度
                val layoutParams = it.layoutParams as LinearLayoutCompat.LayoutParams
                // The cast above assumes the VideoView's parent is a LinearLayoutCompat; any other
                // parent makes it throw ClassCastException.
                layoutParams.width = screenWidth
                try {
                    // With both video dimensions 0, screenWidth / 0f is Infinity and 0 * Infinity
                    // is NaN, so the height keeps the value the layout gave it.
                    if (!scaledHeight.isNaN()) {
                        layoutParams.height = scaledHeight.toInt()
                    }
                } catch (e: Exception) {
                    // Only exceptions that carry a message are logged.
                    e.message?.let { e2 ->
                        FirebaseUtil.crashlyticsLog("videoHeight", e2)
                    }
                }

                // Assigning layoutParams again triggers a new layout, so the computed size takes
                // effect.
                it.layoutParams = layoutParams
                // 定位到视频开头
                mp.seekTo(1)
                // Crop-to-fill avoids letterboxing, and because the view already has the video's
                // aspect ratio, little or nothing is cut.
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                // Registered inside the prepared callback, so it is in place before playback
                // starts.
                it.setOnInfoListener { mp, what, extra ->
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        // 渲染开始，隐藏缩略图
                        it.setBackgroundColor(Color.TRANSPARENT); // 设置透明背景
                    }
                    // Reports every info event as handled.
                    return@setOnInfoListener true
                }
            }

        }


    }


    override fun getLayoutId(): Int = R.layout.guided_old_plan_v4_fragment4

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the root's layout_* attributes are not applied as layout
        // params.
        contentView = inflater.inflate(getLayoutId(), null)
        init()
        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the animators are canceled here; video playback is stopped only through onPause.
        mainAnimator?.cancel()
        nextAnimator?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Pauses only while playing, paired with videoView?.start() in onResume so the video
        // carries on when the page returns.
        if (videoView?.isPlaying == true){
            videoView?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(requireContext(), "Guide_Special_Show", "reguide_sound_v4_step4")
        SensorsEventUtils.showGuide("10040", "\u8001\u7528\u6237\u91cd\u8d70", "v4")

        startAnimator()

        // The animation is guarded by a flag but this is not, so every resume restarts playback
        // from where it was paused.
        videoView?.start()
    }

    private fun startAnimator() {
        if (!animationStarted) {
            // Set first, so any later resume of this view skips rebuilding and restarting the
            // entrance.
            animationStarted = true

            // 取消之前的动画
            mainAnimator?.cancel()
            nextAnimator?.cancel()

            // 创建主要动画序列
            mainAnimator = AnimatorSet()

            // 标题动画 - 从透明到不透明
            val titleAlphaAnim = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).apply {
                // All three animators last 800 ms and start together, so the set ends after 800
                // ms.
                duration = 800
            }
            val titleTranslateAnim = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f).apply {
                duration = 800
            }

            // Tips动画 - 从透明到不透明
            val tipsAlphaAnim = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).apply {
                duration = 800
            }


            // 同时播放所有动画
            mainAnimator?.play(titleAlphaAnim)
                ?.with(titleTranslateAnim)
                ?.with(tipsAlphaAnim)

            // Only onAnimationEnd does any work; it makes nextButton clickable once the title and
            // tips animations have finished.
            mainAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    nextButton.isEnabled = true
                }
            })

            mainAnimator?.start()
            // 单独的下一步按钮动画
            nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f).apply {
                duration = 800
            }
            // Runs apart from the set, so the button fades in alongside the others but does not
            // decide when it becomes enabled.
            nextAnimator?.start()
        }
    }
}
