/*
 * Shows a guide page that plays a bundled video and fades in the title, content and skip tip,
 * keeping the next button disabled until that entrance animation ends. onCreateView inflates the
 * layout and init wires the views and listeners. onResume logs the page view, starts or resumes
 * the video and runs the animation, but only once per fragment instance; onPause pauses the video.
 * When the video is prepared, its view is sized to screen width with proportional height, and an
 * info listener clears its background once frames render. Both click listeners hand control to the
 * hosting OldGuidedPlanV4Activity and then disable next and skip.
 */
package com.evdavan.aio.fragment.old_guide_v4

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.media.MediaPlayer
import android.media.MediaPlayer.OnInfoListener
import android.media.MediaPlayer.OnPreparedListener
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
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
import util.StringUtil

class GuidedOldPlanV4Fragment5 : GuideBaseFragment() {

    var pageIndex = 0
    private lateinit var nextButton: TextView
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    private lateinit var contentText: TextView
    private var videoView: VideoView? = null

    private var animatorSet: AnimatorSet? = null
    private var nextAnimator: ObjectAnimator? = null
    private lateinit var contentView: View
    /**
     * Guards startAnimator so that a later onResume, after returning from the background, does not
     * replay the entrance animation.
     */
    private var animationStarted = false

    private fun init() {
        nextButton = contentView.findViewById(R.id.next)
        applyBottomNavigationMargin(nextButton)
        // Stays disabled until the animator set's onAnimationEnd enables it, so the user cannot
        // advance mid-animation.
        nextButton.isEnabled = false
        nextButton.setOnClickListener(NextClickListener3(this))
        titleView = contentView.findViewById(R.id.title)
        tipsView = contentView.findViewById(R.id.tips)
        contentText = contentView.findViewById(R.id.content)

        // The 100 px offset equals the start value of the translationY animators, so the views do
        // not jump when the animation begins.
        titleView.translationY = 100f
        contentText.translationY = 100f

        // INVISIBLE rather than GONE keeps the tip's layout space; its alpha is still animated but
        // it stays hidden.
        tipsView.visibility = if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE
        tipsView.setOnClickListener(TipsClickListener(this))

        videoView = contentView.findViewById(R.id.videoView)
        // Builds an android.resource URI from the package name and the raw resource id of the
        // bundled video.
        videoView?.setVideoURI(
            Uri.parse(
                "android.resource://" +
                        MusicPlayerUtils.packageName +
                        "/" +
                        R.raw.old_page5_video
            )
        )
        videoView?.setOnPreparedListener(VideoPreparedListener(this))

        val strContent = requireActivity().resources.getString(R.string.guide_old_v4_page5_content)
        val builder = StringUtil.buildColorSpan(strContent, Color.parseColor("#55FFE1"), "86%")
        contentText.text = builder
    }

    private fun startAnimator() {
        if (!animationStarted) {
            animationStarted = true
            animatorSet?.cancel()
            nextAnimator?.cancel()
            animatorSet = AnimatorSet()
            val alpha1 = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f)
            alpha1.duration = 800
            val alpha2 = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f)
            alpha2.duration = 800
            val alpha4 = ObjectAnimator.ofFloat(contentText, "alpha", 0f, 1f)
            alpha1.duration = 800
            val alpha6 = ObjectAnimator.ofFloat(contentText, "translationY", 100f, 0f)
            alpha2.duration = 800
            val alpha3 = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f)
            alpha3.duration = 800
            // All five animators start together; any callback here therefore fires once, for the
            // whole set.
            animatorSet?.play(alpha1)
                ?.with(alpha2)
                ?.with(alpha3)
                ?.with(alpha4)
                ?.with(alpha6)
            animatorSet?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // onAnimationCancel does nothing, so if the set is cancelled in onDestroy
                    // before ending, the button stays disabled.
                    nextButton.isEnabled = true
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            animatorSet?.start()
            // The next button fades on its own animator outside the set, so enabling it depends
            // only on the set finishing, not on this fade.
            nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f)
            nextAnimator?.duration = 800
            nextAnimator?.start()
        }
    }

    override fun getLayoutId(): Int = R.layout.guided_old_plan_v4_fragment5

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent, so the root does not take layout params from the container.
        contentView = inflater.inflate(getLayoutId(), null)
        init()
        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops animator callbacks from touching the views once the fragment is
        // destroyed.
        animatorSet?.cancel()
        nextAnimator?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Paused only when playing; onResume calls start again, which resumes from the paused
        // position.
        if (videoView != null && videoView!!.isPlaying) {
            videoView!!.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(
            requireContext(),
            FirebaseEvent.OLD_GUIDE,
            "reguide_risk_v4_step5"
        )
        SensorsEventUtils.showGuide("10041", "\u8001\u7528\u6237\u91cd\u8d70", "v4")
        videoView?.start()
        startAnimator()
    }

    private class NextClickListener3(val fragment: GuidedOldPlanV4Fragment5) : OnClickListener {
        override fun onClick(v: View) {
            (fragment.activity as OldGuidedPlanV4Activity).goToNextPage()
            // Disabling both buttons stops repeated taps during the page change from calling the
            // activity twice or mixing next with skip.
            fragment.nextButton.isEnabled = false
            fragment.tipsView.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    }

    private class TipsClickListener(private val f :GuidedOldPlanV4Fragment5) : OnClickListener {

        override fun onClick(v: View) {
            (f.activity as OldGuidedPlanV4Activity).skipGuide()
            FirebaseEvent.sendClickInfo(
                f.requireContext(),
                "Backup_Click_Free",
                "old_skip_5"
            )
            SensorsEventUtils.clickNormal("10041", "30013", "10041")
            // Same double-tap protection as the next listener, applied after skipGuide has been
            // requested.
            f.nextButton.isEnabled = false
            f.tipsView.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    }

    private class VideoPreparedListener(val f :GuidedOldPlanV4Fragment5) : OnPreparedListener {

        override fun onPrepared(mediaPlayer: MediaPlayer?) {
            //这里是根据视频的高度设置surfaceView的大小
            val videoWidth = mediaPlayer!!.videoWidth
            val videoHeight = mediaPlayer.videoHeight
            val dm = f.resources.displayMetrics
            var screenWidth = dm.widthPixels
            // Scales the video height to the screen width, e.g. screen 1080, video 720x1280 gives
            // 1080 / 720 * 1280 = 1920; if width and height are both 0 the result is NaN and the
            // height is left unchanged.
            val mVideoHeight = (screenWidth / (videoWidth * 1.0f)) * videoHeight
            // The cast requires the VideoView's parent to be a LinearLayoutCompat; any other
            // parent type throws here.
            var param = f.videoView?.layoutParams as LinearLayoutCompat.LayoutParams
            param.width = screenWidth
            try {
                if (!mVideoHeight.isNaN()) {
                    param.height = mVideoHeight.toInt()
                }
            } catch (e: Exception) {
                e.message?.let { FirebaseUtil.crashlyticsLog("videoHeight", it) }
            }

            f.videoView?.setLayoutParams(param)
            // Moves playback to 1 ms; cropping scaling then fills the view, cutting off whatever
            // overflows.
            mediaPlayer.seekTo(1)
            //视频播放铺满全屏，截掉多余的部分
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            // Registered only after preparation, so info events are handled once the player
            // exists.
            f.videoView?.setOnInfoListener(VideoInfoListener(f))
        }
    }

    private class VideoInfoListener(val f :GuidedOldPlanV4Fragment5) : OnInfoListener {
        override fun onInfo(player: MediaPlayer, what: Int, extra: Int): Boolean {
            // Clears the placeholder background when the first frame renders; every info event is
            // reported as handled by returning true.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                f.videoView?.setBackgroundColor(Color.TRANSPARENT)
            }
            return true
        }

    }

}
