/*
 * Shows a rating prompt screen driven by chained animations. On create it sizes views from the
 * screen width, loops a Lottie animation and bounces the head image. Tapping the Lottie view swaps
 * in a one-shot animation and hides the head and title. After one second it scales in the content
 * layout while fading the Lottie view, and when that set ends the email icon starts wiggling. The
 * claim, later and email views open the store link, close the screen or compose a feedback email,
 * each logging analytics. Animators live in fields so each restart and onDestroy can cancel the
 * running one.
 */
package com.evdavan.aio.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import app.common.ContextUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.FirebaseEvent
import util.ManagerAudioLabelUtils
import util.SPUtils
import util.SensorsEventUtils
import util.android.support.CommonActivity

class PraiseActivity : CommonActivity() {
    /**
     * Each animator field is cancelled before it is reassigned and again in onDestroy, so no
     * infinite animator outlives the activity.
     */
    private var headAnimator: ObjectAnimator? = null
    private var contentAnimator: AnimatorSet? = null
    private var emailAnimator: ObjectAnimator? = null

    /**
     * These lateinit views are assigned in initView. They must be set before startAnimations, the
     * click handlers or onDestroy read them.
     */
    private lateinit var animStartTitle: TextView
    private lateinit var headImage: ImageView
    private lateinit var emailHeadImage: ImageView
    private lateinit var lottieView: LottieAnimationView
    private lateinit var contentLayout: RelativeLayout
    private lateinit var emailText: TextView


    override fun getTag(): String {
        return "PraiseActivity"
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.praise_dialog_layout
    }

    override fun enablePortrait(): Boolean {
        return false
    }

    override fun onBack() {
    }

    override fun enableNavigationMode(): Boolean {
        return false
    }

    override fun enableImmersiveMode(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        lottieView.cancelAnimation()
        headAnimator?.cancel()
        emailAnimator?.cancel()
        contentAnimator?.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must come first because startAnimations uses lottieView and headImage.
        initView()
        startAnimations()
    }

    private fun startAnimations() {
        lottieView.playAnimation()
        startHeadAnimation()
    }

    private fun initView() {
        headImage = findViewById(R.id.head)
        animStartTitle = findViewById(R.id.anim_start_title)
        emailHeadImage = findViewById(R.id.email_head)
        lottieView = findViewById(R.id.lottie)

        val screenWidth = resources.displayMetrics.widthPixels
        var params = animStartTitle.layoutParams as RelativeLayout.LayoutParams
        // For example, a 1080 px wide screen gives a 360 px top margin, and the Lottie height
        // below becomes 1080 × 0.87 = 939.6, truncated to 939.
        params.topMargin = (screenWidth * 1.0f / 3).toInt()
        animStartTitle.layoutParams = params

        params = lottieView.layoutParams as RelativeLayout.LayoutParams
        params.height = (screenWidth * 0.87f).toInt()
        lottieView.layoutParams = params

        contentLayout = findViewById(R.id.content_layout)
        emailText = findViewById(R.id.email)
        // The Lottie view loops until showClaimedView sets repeatCount to 0.
        lottieView.repeatCount = ValueAnimator.INFINITE
        // The first tap goes to onClaimClick. showClaimedView then replaces this listener with a
        // no-op, so the claim step runs only once.
        lottieView.setOnClickListener { onClaimClick(this, it) }
        // Assigning flags replaces every paint flag with underline only, which clears
        // anti-aliasing. The next line turns it back on.
        emailText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        emailText.paint.isAntiAlias = true

        findViewById<View>(R.id.claim).setOnClickListener { onRateClick(this, it) }
        findViewById<View>(R.id.later).setOnClickListener { onLaterClick(this, it) }
        emailText.setOnClickListener { onEmailClick(this, it) }
    }

    private fun startHeadAnimation() {
        headAnimator?.cancel()

        // The keyframes 0, -300, 0 move the head up 300 px and back within each 1500 ms cycle,
        // repeating forever.
        headAnimator = ObjectAnimator.ofFloat(
            headImage, "translationY", 0.0f, -300.0f, 0.0f
        ).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 1500L
            start()
        }
    }

    private fun startContentAnimation() {
        contentAnimator?.cancel()
        // Each call builds a fresh set, so the listener below is attached only once per set.
        contentAnimator = AnimatorSet()
        val scaleXAnimator =
            ObjectAnimator.ofFloat(contentLayout, "scaleX", 0.0f, 1.0f)
        val scaleYAnimator =
            ObjectAnimator.ofFloat(contentLayout, "scaleY", 0.0f, 1.0f)
        val alphaAnimator =
            ObjectAnimator.ofFloat(lottieView, "alpha", 1.0f, 0.0f)

        // The set's duration overrides each child's, so all three run for 500 ms.
        contentAnimator?.duration = 500L

        // play().with() starts all three together: the content grows from zero to full size while
        // the Lottie view fades from opaque to transparent.
        contentAnimator?.play(scaleXAnimator)?.with(scaleYAnimator)?.with(
            alphaAnimator
        )
        contentAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The email wiggle is chained to start only when the content set ends.
                runEmailAnimation(this@PraiseActivity)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        contentAnimator?.start()
    }

    private fun startEmailAnimation() {
        emailAnimator?.cancel()

        // The icon shifts 30 px right and back every 500 ms, indefinitely.
        emailAnimator = ObjectAnimator.ofFloat(
            emailHeadImage, "translationX", 0.0f, 30.0f, 0.0f
        ).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 500L
            start()
        }
    }

    /**
     * The handlers take the activity explicitly, which lets them reach its private views and
     * animators.
     */
    companion object {
        fun onLaterClick(act: PraiseActivity, v: View) {
            dismissPraise(act, v)
        }

        private fun onClaimClick(act: PraiseActivity, v: View) {
            showClaimedView(act, v)
        }

        private fun onRateClick(act: PraiseActivity, v: View) {
            openStoreReview(act, v)
        }

        fun onLottieClick(v: View) {
            doNothing(v)
        }

        private fun onEmailClick(act: PraiseActivity, v: View) {
            sendFeedbackEmail(act, v)
        }

        private fun getHeadAnimator(act: PraiseActivity): ObjectAnimator? {
            return act.headAnimator
        }

        private fun runContentAnimation(act: PraiseActivity) {
            act.startContentAnimation()
        }

        private fun runEmailAnimation(act: PraiseActivity) {
            act.startEmailAnimation()
        }

        private fun showClaimedView(act: PraiseActivity, v: View) {
            with(act) {
                // A repeat count of 0 and progress reset to 0 make the new animation play once
                // from its start.
                lottieView.setRepeatCount(0)
                lottieView.setAnimation("praise_anim2.json")
                lottieView.setProgress(0.0f)
                lottieView.playAnimation()
                lottieView.setOnClickListener { onLottieClick(it) }
                headImage.setVisibility(View.GONE)
                animStartTitle.setVisibility(View.INVISIBLE)

                SensorsEventUtils.showNormal("25006")

                // lifecycleScope cancels the delayed step if the activity is destroyed within the
                // second.
                lifecycleScope.launch {
                    delay(1000)

                    runContentAnimation(act)
                    // The head animator keeps running during the one-second delay and is cancelled
                    // only after the content animation starts.
                    getHeadAnimator(act)?.cancel()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        private fun doNothing(v: View) {
        }

        private fun openStoreReview(act: PraiseActivity, v: View) {

            SPUtils.putBoolean("forcedClosure", true)
            // Every click handler reports the same Firebase category and the same Sensors ids,
            // differing only in the action name and label.
            FirebaseEvent.sendClickInfo(
                act.getContext(),
                "About_Contributors",
                "goto_gp"
            )

            // The activity is not finished here, so it remains behind the opened store page.
            ContextUtil.openUrl(
                act,
                act.getContext().getString(R.string.play_google_url)
            )

            SensorsEventUtils.clickNormal(
                "25006",
                "35004",
                "评论跳转"
            )

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        private fun dismissPraise(act: PraiseActivity, v: View) {
            FirebaseEvent.sendClickInfo(
                act.getContext(),
                "About_Contributors",
                "later"
            )

            SensorsEventUtils.clickNormal(
                "25006",
                "35004",
                "关闭"
            )
            // finish runs before the click is tracked. The tracker still receives the clicked
            // view.
            act.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        private fun sendFeedbackEmail(act: PraiseActivity, v: View) {
            FirebaseEvent.sendClickInfo(
                act.getContext(),
                "About_Contributors",
                "home_changeVip_contact_c"
            )

            SensorsEventUtils.clickNormal(
                "25006",
                "35004",
                "联系我们"
            )

            // The body text comes from ManagerAudioLabelUtils.buildFreeInfo, and the activity
            // stays open behind the mail app.
            ContextUtil.sendEmail(
                act,
                act.getContext().getString(R.string.more_feedback_email_address),
                act.getContext().getString(R.string.more_feedback_email_title),
                ManagerAudioLabelUtils.buildFreeInfo(act.getContext())
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
