/*
 * Shows one step of an onboarding guide: a looping-free intro video sized to the screen width, a
 * title and content text that fade and slide up, a skip link and a disabled next button.
 * onRootViewCreated wires the views and the video once, then each onResume logs page views, starts
 * the video and calls startAnimator. startAnimator plays the entrance animation only on its first
 * call and afterwards just re-enables the buttons. Both click handlers disable the next and skip
 * views, so they stay disabled until the next onResume calls startAnimator again.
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
import util.StringUtil

class GuidedOldPlanV6Fragment5 : GuideBaseFragment() {
    var index = 0
    private var videoView: VideoView? = null
    private lateinit var nextButton: TextView
    private lateinit var contentView: TextView
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    private var animatorSet: AnimatorSet? = null
    private var nextAnimator: ObjectAnimator? = null
    /**
     * Set on the first startAnimator call so later resumes don't replay the entrance animation.
     */
    private var animationStarted = false
    override fun getLayoutId(): Int {
        return R.layout.guided_old_plan_v4_fragment5
    }

    override fun onRootViewCreated() {

        nextButton = getRootView().findViewById(R.id.next)
        applyBottomNavigationMargin(nextButton)
        // Stays disabled until the animator set ends, or until a later startAnimator call finds
        // the set not running.
        nextButton.isEnabled = false
        nextButton.setOnClickListener { view ->
            goToNextStep()
            nextButton.isEnabled = false
            tipsView.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)
        contentView = getRootView().findViewById(R.id.content)
        titleView.translationY = 100f
        contentView.translationY = 100f
        // With Constant.reGuideSkip set, the skip link is hidden but keeps its layout space, so
        // the content doesn't shift.
        tipsView.visibility = if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE
        tipsView.setOnClickListener { view ->
            skipStep()
            FirebaseEvent.sendClickInfo(
                requireContext(),
                "Backup_Click_Free",
                "old_skip_5"
            )
            SensorsEventUtils.clickNormal("10096", "30039", "30039")
            nextButton.isEnabled = false
            tipsView.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        videoView = getRootView().findViewById(R.id.videoView)
        videoView?.setVideoURI(Uri.parse("android.resource://" + MusicPlayerUtils.packageName + "/" + R.raw.old_v6_page5_video))
        videoView?.setOnPreparedListener { player ->
            val videoWidth = player.videoWidth
            val videoHeight = player.videoHeight
            val screenWidth = resources.displayMetrics.widthPixels
            // Scales the video to fill the screen width while keeping its aspect ratio, e.g. a
            // 720x1280 video on a 1080-pixel-wide screen gives scale 1.5 and height 1920.
            val scale = screenWidth / (videoWidth * 1.0f)
            val lp = videoView?.layoutParams as LinearLayoutCompat.LayoutParams
            lp.width = screenWidth
            try {
                val h = videoHeight * scale
                // The height is only applied when the product is a real number; otherwise the
                // layout keeps its height from the layout file.
                if (!h.isNaN()) {
                    lp.height = h.toInt()
                }
            } catch (e: Exception) {
                e.message?.let { FirebaseUtil.crashlyticsLog("videoHeight", it) }
            }
            videoView?.layoutParams = lp
            // Moves playback to 1 ms before it is started in onResume.
            player.seekTo(1)
            player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            videoView?.setOnInfoListener { mp: MediaPlayer, what: Int, extra: Int ->
                // 3: first video frame rendered, drop the placeholder background
                if (what == 3) {
                    videoView?.setBackgroundColor(0)
                }
                true
            }

        }

        val content = requireActivity().resources.getString(R.string.guide_old_v4_page5_content)
        val textWatcher =
            StringUtil.buildColorSpan(content, Color.parseColor("#55FFE1"), "86%")
        contentView.text = textWatcher

    }

    private fun startAnimator() {
        if (animationStarted) {
            tipsView.isEnabled = true
            // On a repeat call, next is enabled only if the entrance animation isn't still
            // running; otherwise onAnimationEnd enables it.
            if (animatorSet?.isRunning != true) {
                nextButton.isEnabled = true
            }
            return
        }
        animationStarted = true
        // Cancels any earlier animators before new ones are created, so two animations don't drive
        // the same views.
        animatorSet?.cancel()
        nextAnimator?.cancel()
        animatorSet = AnimatorSet()
        // The 100f start value matches the translationY set in onRootViewCreated, so the views
        // don't jump when the animation begins.
        val alpha = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f)
        alpha.duration = 800
        val translationY = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f)
        translationY.duration = 800
        val alpha2 = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f)
        alpha2.duration = 800
        val translationY2 = ObjectAnimator.ofFloat(contentView, "translationY", 100f, 0f)
        translationY2.duration = 800
        val alpha3 = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f)
        alpha3.duration = 800
        // All five animators start together and share the same 800 ms duration.
        animatorSet?.play(alpha)?.with(translationY)?.with(alpha3)?.with(alpha2)?.with(translationY2)
        animatorSet?.addListener(object : Animator.AnimatorListener {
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
        animatorSet?.start()
        // This fade runs outside the set, so it plays alongside the set but has no effect on when
        // the set's end listener enables next.
        nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f)
        nextAnimator?.duration = 800
        nextAnimator?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels both animators so they don't keep running after the fragment is destroyed.
        animatorSet?.cancel()
        nextAnimator?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Pauses only a playing video; onResume restarts it with start().
        videoView?.takeIf { it.isPlaying }?.pause()
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(
            requireContext(),
            "Guide_Special_Show",
            "reguide_risk_v4_step5"
        )
        SensorsEventUtils.showGuide("10096", "\u8001\u7528\u6237\u91cd\u8d70", "v6")
        videoView?.start()
        // Called on every resume; after the first call it only restores the button states.
        startAnimator()
    }
}
