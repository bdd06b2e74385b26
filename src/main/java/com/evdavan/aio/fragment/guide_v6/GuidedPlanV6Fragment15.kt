/*
 * Shows one step of a guided onboarding flow: a looping video from a raw resource sits above a
 * title and a tips text, with a Next button below them. The Next button stays disabled until its
 * fade-in finishes. onRootViewCreated binds the views, sizes the video, prepares a paused
 * ExoPlayer and paints a horizontal gradient onto the title text. onFirstResume reports the page
 * view and starts the entrance animations. The player plays in onResume and pauses in onPause, and
 * onDestroy cancels both animators and releases the player.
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
import androidx.media3.common.Player.REPEAT_MODE_ALL
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import util.SensorsEventUtils

class GuidedPlanV6Fragment15 : GuideBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.guided_plan_v6_fragment15
    }

    private lateinit var nextButton: TextView
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    private var animatorSet: AnimatorSet? = null
    private var onAnimator: ObjectAnimator? = null
    var position: Int = 0
    private var player: ExoPlayer? = null
    private lateinit var playerView: PlayerView

    override fun onRootViewCreated() {
        nextButton = getRootView().findViewById(R.id.next)
        // Kept disabled until the button's fade-in animator ends in startAnimator, so a tap cannot
        // advance before the page has appeared.
        nextButton.isEnabled = false
        nextButton.setOnClickListener { view -> onNextClick(view) }
        applyBottomNavigationMargin(nextButton)
        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)
        // Starts at the same 100f offset that the translationY animators begin from, so the views
        // do not jump when the slide-up starts.
        titleView.translationY = 100.0f
        tipsView.translationY = 100.0f
        playerView = getRootView().findViewById(R.id.player_view)
        // Sets the video height to 1.17 times the screen width. For example, a 1080-pixel-wide
        // screen gives 1263.6, which toInt truncates to 1263 pixels.
        val videoHeight: Float = resources.displayMetrics.widthPixels * 1.17f
        val layoutParams =
            playerView.getLayoutParams() as RelativeLayout.LayoutParams
        layoutParams.height = videoHeight.toInt()
        playerView.setLayoutParams(layoutParams)
        player = ExoPlayer.Builder(requireActivity()).build()
        playerView.player = player
        // Builds an android.resource URI whose path is the numeric raw resource id, so ExoPlayer
        // reads the bundled video.
        val url = Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .path(R.raw.guide_v6_page15.toString())
            .build()
        val mediaItem: MediaItem = MediaItem.fromUri(url)
        player?.setMediaItem(mediaItem)
        player?.prepare()
        player?.setRepeatMode(REPEAT_MODE_ALL)
        // Prepared but left paused here; playback begins only when onResume calls play.
        player?.setPlayWhenReady(false)
        // Sizes the gradient from the text size times the character count as an estimate of the
        // text width. For example, a 60px text size with 10 characters gives a 600px span. CLAMP
        // extends the end colors past that span.
        val mLinearGradient: Shader = LinearGradient(
            0f,
            0f,
            titleView.paint.textSize * titleView.text.length,
            titleView.paint.textSize,
            Color.parseColor("#66EBFF"), Color.parseColor("#7E81FF"),

            Shader.TileMode.CLAMP
        )
        // The shader is set on the view's own paint, so invalidate is needed to redraw the title
        // with it.
        titleView.paint.setShader(mLinearGradient)
        titleView.invalidate()
    }

    /**
     * Advances the guide and disables the button again so extra taps cannot skip further steps.
     * The click is also passed to the analytics auto-tracker.
     */
    fun onNextClick(v: View) {
        goToNextStep()
        nextButton.isEnabled = false
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onFirstResume() {
        SensorsEventUtils.showGuide("10059", "新用户", "v6")
        startAnimator()
    }

    /**
     * Cancels any earlier animators first, so two sets never drive the same properties. Title and
     * tips fade in and rise 100 pixels together over 800 ms, while the button fades in on its own
     * 800 ms animator.
     */
    private fun startAnimator() {
        if (animatorSet != null) {
            animatorSet!!.cancel()
        }
        if (onAnimator != null) {
            onAnimator!!.cancel()
        }
        animatorSet = AnimatorSet()
        val alphaAnimator1 = ObjectAnimator.ofFloat(titleView, "alpha", 0.0f, 1.0f)
        alphaAnimator1.setDuration(800)
        val translationY1 =
            ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f)
        translationY1.setDuration(800)
        val alphaAnimator2 = ObjectAnimator.ofFloat(tipsView, "alpha", 0.0f, 1.0f)
        alphaAnimator2.setDuration(800)
        val translationY2 =
            ObjectAnimator.ofFloat(tipsView, "translationY", 100f, 0f)
        translationY2.setDuration(800)
        animatorSet?.play(alphaAnimator1)?.with(translationY1)?.with(alphaAnimator2)
            ?.with(translationY2)
        animatorSet?.start()


        onAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0.0f, 1.0f)
        onAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Enables the button only on a normal end. Because onAnimationCancel does nothing, a
            // cancelled fade leaves the button disabled.
            override fun onAnimationEnd(animation: Animator) {
                nextButton.setEnabled(true)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        onAnimator?.setDuration(800)
        onAnimator?.start()
    }

    /**
     * Cancels the animators so they stop updating views after destruction, and releases the
     * player's decoder and resources.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (animatorSet != null) {
            animatorSet!!.cancel()
        }
        if (onAnimator != null) {
            onAnimator!!.cancel()
        }
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        // Pausing here and playing in onResume ties playback to the fragment being in the
        // foreground.
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        player?.play()
    }
}
