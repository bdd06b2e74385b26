/*
 * Plays a bundled guide video at full screen width and runs a timed text sequence over it. On each
 * resume the video starts, and 500 ms later the welcome title and subtitle scale and fade in, but
 * only the first time. They fade out at 2 s, and at 5.5 s title1, the next button and the email
 * link fade in. The next button stays disabled until that last animation ends, and tapping it
 * hands control to the base class's goToNextStep. The two AnimatorSet fields are replaced at each
 * step, and both are cancelled on destroy.
 */
package com.evdavan.aio.fragment.guide_v5

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.lifecycle.lifecycleScope
import com.orhanobut.logger.Logger
import com.evdavan.aio.R
import com.evdavan.aio.activity.EmailActiveActivity
import com.evdavan.aio.music.MusicPlayerUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.ChannelUtils
import util.FirebaseEvent
import util.FirebaseUtil
import util.SensorsEventUtils
import app.common.ContextUtil
import kotlin.math.roundToInt

class GuidedPlanV5Fragment : GuideBaseFragment() {

    /**
     * Nullable and replaceable through setVideoView, so every use goes through a safe call.
     */
    private var videoView: VideoView? = null
    private lateinit var titleWelcome: TextView
    private lateinit var titleWelcomeDis: TextView
    private lateinit var title1: TextView
    private lateinit var next: TextView
    private lateinit var email: TextView

    /**
     * Holds whichever welcome animation is current, the intro or the exit. Each step cancels the
     * old set before replacing it, so the two never drive the same views at once.
     */
    private var welcomeAnimatorSet: AnimatorSet? = null
    private var nextAnimatorSet: AnimatorSet? = null

    /**
     * Never reset, so onResume's repeated calls start the welcome sequence only once per fragment
     * instance.
     */
    private var animatorStarted = false

    /**
     * All four animators play together, so the set lasts as long as the longest one, 800 ms. The
     * next button is enabled only from the end callback.
     */
    private fun showButtons() {
        nextAnimatorSet?.cancel()
        nextAnimatorSet = AnimatorSet()
        val nextAlpha = ObjectAnimator.ofFloat(next, "alpha", 0.0f, 1.0f).apply {
            duration = 800
        }
        val emailAlpha = ObjectAnimator.ofFloat(email, "alpha", 0.0f, 1.0f).apply {
            duration = 800
        }
        val titleAlpha = ObjectAnimator.ofFloat(title1, "alpha", 0.0f, 1.0f).apply {
            duration = 400
        }
        // Starts at 100, matching the translationY set in onRootViewCreated, so title1 slides up
        // from where it already sits without a jump.
        val titleTranslation = ObjectAnimator.ofFloat(title1, "translationY", 100.0f, 0.0f).apply {
            duration = 400
        }
        nextAnimatorSet?.run {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    next.isEnabled = true
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            play(nextAlpha).with(titleAlpha).with(titleTranslation).with(emailAlpha)
        }
        nextAnimatorSet?.start()
    }

    /**
     * Timeline from a resume at t=0: this runs at 500 ms, the intro ends near 900 ms, the exit
     * starts at 2500 ms, the buttons start at 6000 ms and next is enabled near 6800 ms. The
     * coroutines run in lifecycleScope, so pending steps are cancelled when the fragment is
     * destroyed.
     */
    private fun startAnimator() {
        if (animatorStarted) return
        animatorStarted = true
        welcomeAnimatorSet?.cancel()
        welcomeAnimatorSet = AnimatorSet()
        val welcomeAlpha = ObjectAnimator.ofFloat(titleWelcome, "alpha", 0.0f, 1.0f).apply {
            duration = 400
        }
        val welcomeScaleY = ObjectAnimator.ofFloat(titleWelcome, "scaleY", 0.0f, 1.0f).apply {
            duration = 400
        }
        val welcomeScaleX = ObjectAnimator.ofFloat(titleWelcome, "scaleX", 0.0f, 1.0f).apply {
            duration = 400
        }
        val welcomeDisAlpha = ObjectAnimator.ofFloat(titleWelcomeDis, "alpha", 0.0f, 1.0f).apply {
            duration = 400
        }
        val welcomeDisScaleY = ObjectAnimator.ofFloat(titleWelcomeDis, "scaleY", 0.0f, 1.0f).apply {
            duration = 400
        }
        val welcomeDisScaleX = ObjectAnimator.ofFloat(titleWelcomeDis, "scaleX", 0.0f, 1.0f).apply {
            duration = 400
        }

        welcomeAnimatorSet?.run {
            play(welcomeAlpha)
                .with(welcomeScaleX)
                .with(welcomeScaleY)
                .with(welcomeDisAlpha)
                .with(welcomeDisScaleY)
                .with(welcomeDisScaleX)
        }
        // This interpolator pulls back before moving and overshoots past the end value before
        // settling, which gives the welcome texts a bouncy pop.
        welcomeAnimatorSet?.interpolator = AnticipateOvershootInterpolator()
        welcomeAnimatorSet?.start()
        lifecycleScope.launch {
            delay(2000)
            hideWelcome()
        }
        lifecycleScope.launch {
            delay(5500)
            showButtons()
        }
    }

    /**
     * Cancels the intro if it is still running. The exit always animates from the fixed value 1,
     * so a cut-short intro jumps to full size and opacity before shrinking away over 500 ms.
     */
    private fun hideWelcome() {
        welcomeAnimatorSet?.cancel()
        welcomeAnimatorSet = AnimatorSet()
        val welcomeAlpha = ObjectAnimator.ofFloat(titleWelcome, "alpha", 1.0f, 0.0f).apply {
            duration = 500
        }
        val welcomeScaleY = ObjectAnimator.ofFloat(titleWelcome, "scaleY", 1.0f, 0.0f).apply {
            duration = 500
        }
        val welcomeScaleX = ObjectAnimator.ofFloat(titleWelcome, "scaleX", 1.0f, 0.0f).apply {
            duration = 500
        }
        val welcomeDisAlpha = ObjectAnimator.ofFloat(titleWelcomeDis, "alpha", 1.0f, 0.0f).apply {
            duration = 500
        }
        val welcomeDisScaleY = ObjectAnimator.ofFloat(titleWelcomeDis, "scaleY", 1.0f, 0.0f).apply {
            duration = 500
        }
        val welcomeDisScaleX = ObjectAnimator.ofFloat(titleWelcomeDis, "scaleX", 1.0f, 0.0f).apply {
            duration = 500
        }

        welcomeAnimatorSet?.run {
            play(welcomeAlpha)
                .with(welcomeScaleX)
                .with(welcomeScaleY)
                .with(welcomeDisAlpha)
                .with(welcomeDisScaleY)
                .with(welcomeDisScaleX)
        }
        welcomeAnimatorSet?.interpolator = LinearInterpolator()
        welcomeAnimatorSet?.start()
    }

    override fun getLayoutId() = R.layout.guided_plan_v5_fragment

    override fun onRootViewCreated() {
        FirebaseEvent.sendPageInfo(requireContext(), "Ad_Records_Show", "guide_intro_v5_step1")
        SensorsEventUtils.showGuide("10019", "新用户", "v5", )
        titleWelcome = getRootView().findViewById(R.id.title_welcome)
        titleWelcomeDis = getRootView().findViewById(R.id.title_welcome_dis)
        title1 = getRootView().findViewById(R.id.title1)
        next = getRootView().findViewById(R.id.next)
        email = getRootView().findViewById(R.id.email)
        // Disabled until showButtons finishes, so the button cannot be tapped before it has faded
        // in.
        next.isEnabled = false
        applyBottomNavigationMargin(email)
        next.setOnClickListener {
            handleNextClick()
            // Disabling right after navigating stops a quick double tap from calling goToNextStep
            // twice.
            next.isEnabled = false
        }
        email.setOnClickListener {
            openEmailActive()
        }
        // Hidden when the remote config value is exactly 1 or the channel check returns true.
        // INVISIBLE keeps the link's space, so the layout does not shift.
        if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.app_Review) == 1L || ChannelUtils.channel(requireActivity())) {
            email.visibility = View.INVISIBLE
        }
        title1.translationY = 100f
        val layoutParams = title1.layoutParams as RelativeLayout.LayoutParams
        // Places title1 at 20% of the screen height from the bottom; for example, a 2000 px tall
        // screen gives a 400 px margin.
        layoutParams.bottomMargin = (resources.displayMetrics.heightPixels * 0.2f).roundToInt()
        title1.layoutParams = layoutParams
        videoView = getRootView().findViewById(R.id.videoView)
        // Builds an android.resource URI from the package name and the raw resource id to point at
        // the bundled video.
        videoView?.setVideoURI(Uri.parse("android.resource://" + MusicPlayerUtils.packageName + "/" + R.raw.guide_v5_page1))
        videoView?.setOnPreparedListener { player ->
            adjustVideoSize(player)
        }
    }

    /**
     * Scales the video to the screen width and keeps its aspect ratio. For example, a 720x1280
     * video on a 1080 px wide screen gives scale 1.5 and a height of 1920. When both video
     * dimensions are 0 the result is NaN, and the height keeps its previous value.
     */
    private fun adjustVideoSize(player: MediaPlayer) {
        val videoWidth = player.videoWidth
        val videoHeight = player.videoHeight
        val widthM = resources.displayMetrics.widthPixels
        val heightM = resources.displayMetrics.heightPixels
        Logger.e("heightM>>$heightM")
        val scale = widthM / (1.0f * videoWidth)
        val layoutParams = videoView?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = widthM
        val height = scale * videoHeight
        try {
            if (!height.isNaN()) {
                layoutParams.height = height.toInt()
            }
            Logger.e("height>>$height")
        } catch (e: Exception) {
            e.message?.let { FirebaseUtil.crashlyticsLog("videoHeight", it) }
        }
        videoView?.layoutParams = layoutParams
        // Crops rather than letterboxes when the view's shape differs from the video's.
        player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        // Clear the placeholder background once the first frame is rendered; every info event counts as handled
        videoView?.setOnInfoListener { _, what, _ ->
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                videoView?.setBackgroundColor(Color.TRANSPARENT)
            }
            true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any running set so it no longer updates views after destroy.
        welcomeAnimatorSet?.cancel()
        nextAnimatorSet?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Pauses only while playing; start in onResume then resumes from the same position.
        videoView?.let {
            if (it.isPlaying) {
                it.pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, while startAnimator returns early after the first time.
        videoView?.start()
        lifecycleScope.launch {
            delay(500)
            startAnimator()
        }
    }

    private fun handleNextClick() {
        goToNextStep()
    }

    /**
     * Other code can read or swap the view. Pause and resume then act on whatever view is stored
     * here.
     */
    fun getVideoView(): VideoView? {
        return videoView
    }

    fun setVideoView(videoView: VideoView?) {
        this.videoView = videoView
    }

    private fun openEmailActive() {
        // Opens EmailActiveActivity by class name, and ContextUtil.startActivitySafely performs
        // the launch.
        ContextUtil.startActivitySafely(requireActivity(), Intent().apply { setClassName(requireActivity(), EmailActiveActivity::class.java.name) })
    }
}
