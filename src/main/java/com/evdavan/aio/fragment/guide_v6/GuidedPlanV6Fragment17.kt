/*
 * Shows a guide step with a looping video from raw resources, a gradient-coloured title and tips
 * that slide up and fade in, and a next button that becomes clickable only when its own fade-in
 * ends. onRootViewCreated finds the views, sizes the video and builds the player without starting
 * it, and onFirstResume logs the page and starts the animations. onResume plays the video, onPause
 * pauses it, and onDestroy cancels the animators and releases the player. A click advances the
 * guide and disables the button again.
 */
package com.evdavan.aio.fragment.guide_v6

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ContentResolver
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.Uri
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import util.SensorsEventUtils

class GuidedPlanV6Fragment17 : GuideBaseFragment() {

    private lateinit var nextButton: TextView
    private lateinit var playerView: PlayerView
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    private var animatorSet: AnimatorSet? = null
    private var nextAnimator: ObjectAnimator? = null

    /**
     * Null until onRootViewCreated builds it, so the ?. calls in onResume, onPause and onDestroy
     * do nothing before then.
     */
    private var player: ExoPlayer? = null

    var position: Int = 0

    companion object {
        @JvmStatic
        fun onNextClick(fragment: GuidedPlanV6Fragment17, view: View) {
            fragment.handleNextClick(view)
        }
    }

    private fun handleNextClick(view: View) {
        // Disabling right after advancing stops a quick second tap from advancing again, and only
        // the end of the button's fade-in in startAnimator turns it back on.
        goToNextStep()
        nextButton.isEnabled = false  // ✅ 禁用按钮
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun getLayoutId(): Int = R.layout.guided_plan_v6_fragment17

    override fun onRootViewCreated() {
        nextButton = getRootView()!!.findViewById<TextView>(R.id.next)
        nextButton.isEnabled = false  // ✅ 初始禁用
        nextButton.setOnClickListener(GuidedPlanV6Fragment17ClickListener(this))

        applyBottomNavigationMargin(nextButton)

        titleView = getRootView()!!.findViewById<TextView>(R.id.title)
        tipsView = getRootView()!!.findViewById<TextView>(R.id.tips)

        titleView.translationY = 100f
        tipsView.translationY = 100f

        playerView = getRootView()!!.findViewById<PlayerView>(R.id.player_view)

        // ✅ 视频高度为屏幕宽度的 2.17 倍
        val screenWidth = resources.displayMetrics.widthPixels
        // A 1080 px wide screen, for example, gives 1080 × 2.17 = 2343.6, which is truncated to a
        // height of 2343 px.
        val desiredHeight = (screenWidth * 2.17f).toInt()
        // The cast requires the player view's parent to be a RelativeLayout; any other parent
        // throws ClassCastException here.
        val layoutParams = playerView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = desiredHeight
        playerView.layoutParams = layoutParams

        // ✅ 初始化 ExoPlayer
        val exoPlayer = ExoPlayer.Builder(requireActivity()).build()
        playerView.player = exoPlayer

        // ✅ 从 res/raw 加载引导视频
        val mediaItem = MediaItem.fromUri(
            Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .path(R.raw.guide_v6_page16.toString())
                .build()
        )

        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
        exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
        // The player is prepared but left paused here. onResume's play() starts it, and
        // REPEAT_MODE_ALL loops the single item.
        exoPlayer.playWhenReady = false  // 不自动播放

        player = exoPlayer

        // ✅ 设置渐变
        val titleTextSize = titleView.paint.textSize
        // Estimates the title's width as one text size per character: a 60 px font with 8
        // characters spans 480 px. The gradient then runs diagonally from (0,0) to (480,60), and
        // CLAMP holds the end colours beyond that span.
        val width = titleTextSize * titleView.text.length
        val textSize = titleView.paint.textSize
        val linearGradient = LinearGradient(
            0f, 0f, width, textSize,
            Color.parseColor("#66EBFF"), Color.parseColor("#7E81FF"),
            Shader.TileMode.CLAMP
        )
        titleView.paint.shader = linearGradient
        titleView.invalidate()
    }

    private fun startAnimator() {
        // Cancelling any earlier run first keeps two sets from driving the same properties at once
        // if this method runs again.
        animatorSet?.cancel()
        nextAnimator?.cancel()

        animatorSet = AnimatorSet()
        val setAlphaOne = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).setDuration(800L)
        val setTranslationOne = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f).setDuration(800L)
        val setAlphaTwo = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).setDuration(800L)
        val setTranslationTwo = ObjectAnimator.ofFloat(tipsView, "translationY", 100f, 0f).setDuration(800L)

        // Each with() ties an animator to the same start, so the title and tips fade and rise
        // together over 800 ms.
        animatorSet?.play(setAlphaOne)?.with(setTranslationOne)?.with(setAlphaTwo)?.with(setTranslationTwo)
        animatorSet?.start()

        nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator) {
                    // Android also calls onAnimationEnd after a cancel, so cancelling this
                    // animator enables the button as well.
                    nextButton.isEnabled = true
                }

                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            duration = 800L
            start()
        }
    }

    override fun onFirstResume() {
        SensorsEventUtils.showGuide("10061", "新用户", "v6")
        startAnimator()  // 只启动动画
    }

    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
        nextAnimator?.cancel()
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        player?.play()
    }
}
