/*
 * A five-star rating prompt at the bottom of the screen. It sends ratings of 4 and 5 to a store
 * page and lower ratings to a feedback email, logging analytics along the way. Tapping a star
 * updates the star images, illustration, title, tips and button text, and sets rating and
 * hasRated, which the rate button then acts on. The fifth star pulses from construction until a
 * star is tapped or the dialog is dismissed, and the pulse listener reads hasRated to decide when
 * to stop. Back presses and outside touches are disabled, so only the close, later and rate
 * buttons end the dialog.
 */
package com.evdavan.view.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import util.Constant
import util.FirebaseEvent
import util.ManagerAudioLabelUtils
import util.SPUtils
import util.SensorsEventUtils
import util.TimeUtil
import app.common.ContextUtil

class RatingDialog2(
        context: Context,
        val soundsMode: Boolean = false
) : Dialog(context, R.style.join_dialog) {
    /**
     * Holds the five star views in order; a star's index plus one is the rating it sets.
     */
    private val stars = arrayOfNulls<ImageView>(5)

    private val contentView: View
    private val titleView: TextView
    private val tipsView: TextView
    private val contentImage: ImageView
    private val rateButton: TextView
    private val fifthStar: ImageView

	/**
	 * Replaces the heading shown before any star is tapped. A later star tap still overwrites it
	 * with the rating-specific title.
	 */
	fun setTitleText(strResourceId: Int) {
		titleView.setText(strResourceId)
		titleSet = 1
	}

    /**
     * Becomes true on the first star tap that changes the rating and never resets. The pulse
     * listener stops the fifth-star animation once it is true.
     */
    private var hasRated = false
    /**
     * Stays 0 until a star is tapped. A rate click with 0 takes the email branch, since 0 is not
     * above 3.
     */
    private var rating = 0
    private var titleSet = 0

    /**
     * Shared by the close and rate buttons. It passes the constructor's context, which the email
     * branch uses, while the analytics calls use the dialog's own context.
     */
    private val clickListener = View.OnClickListener { view ->
        onDialogClick(context, view)
    }

	var pulseSet: AnimatorSet? = null
	var iconBounceSet: AnimatorSet? = null

    init {
		contentView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
				as LayoutInflater)
				.inflate(R.layout.rating_dialog, null, false)
		setContentView(contentView)
		contentView.findViewById<View>(R.id.close).setOnClickListener(clickListener)
		titleView = contentView.findViewById(R.id.content)
		tipsView = contentView.findViewById(R.id.tips)
		contentImage = contentView.findViewById(R.id.content_image)
		rateButton = contentView.findViewById(R.id.rate)
		rateButton.setOnClickListener(clickListener)
        findViewById<TextView>(R.id.later).setOnClickListener(::onLaterClicked)
		stars[0] = contentView.findViewById(R.id.start1)
		stars[1] = contentView.findViewById(R.id.start2)
		stars[2] = contentView.findViewById(R.id.start3)
		stars[3] = contentView.findViewById(R.id.start4)
		stars[4] = contentView.findViewById(R.id.start5)
		// The non-null assertion throws during construction if the layout has no fifth star view.
		fifthStar = stars[4]!!
		for (i in stars.indices) {
			stars[i]?.setOnClickListener(makeStarClickListener(i))
		}
		window!!.run {
            setGravity(Gravity.BOTTOM)
			setWindowAnimations(R.style.dialog_Anim_fade)
			attributes.run {
				width = WindowManager.LayoutParams.MATCH_PARENT
				height = WindowManager.LayoutParams.WRAP_CONTENT
                window!!.attributes = this
			}
		}
		startPulseAnimation()
		setCanceledOnTouchOutside(false)
		// Back presses cannot cancel the dialog either, so dismissal only comes from the dialog's
		// own buttons.
		setCancelable(false)
        // This analytics event fires at construction, not at show; soundsMode picks the source
        // label.
        SensorsEventUtils.showNormal("25005",null,if(soundsMode) "曲目库" else "sleep主动弹出")
    }

    /**
     * Unlike close and rate, "later" dismisses without recording the time in TimeUtil and without
     * sending the close analytics.
     */
    private fun onLaterClicked(view: View) {
        dismiss()

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onDialogClick(context: Context, v: View) {
		when (v.id) {
			R.id.rate -> {
				FirebaseEvent.sendClickInfo(this.context,
						"review_dialog_0show",
                        if (soundsMode) {"rate_${rating}_sounds"} else {"rate_${rating}_normal"}
                )
                // Ratings 4 and 5 store the positive-rating flags and open the store URL. Ratings
                // 0 to 3 open an email prefilled with debug info.
                if (rating > 3) {
					SPUtils.putBoolean("forcedClosure", true)
					SPUtils.putBoolean("tanpinglun", true)
					Constant.forcedClosure=true
					SPUtils.putBoolean(Constant.KEY_RATING_POSITIVE_CLICKED, true)
					ContextUtil.openUrlByResId(this.context, R.string.play_google_url)
                    SensorsEventUtils.clickNormal("25005","35003","去评论跳转")
				} else {
					ContextUtil.sendEmail(context,
                            context.getString(R.string.more_feedback_email_address),
                            context.getString(R.string.more_feedback_email_title),
							ManagerAudioLabelUtils.buildDebugInfo(context))
                    SensorsEventUtils.clickNormal("25005","35003","联系我们")
                }
                // Both branches dismiss, which also cancels any pulse still running.
                dismiss()
			}
			R.id.close -> {
				FirebaseEvent.sendClose(this.context,
						"review_dialog_0show",
                        if (soundsMode) {"rate_sounds"} else {"rate_normal"}
                )
                SensorsEventUtils.clickNormal("25005","35003","关闭")
                dismiss()
			}
		}
		// Runs after every click routed here, including ids matching neither branch. So tapping
		// either rate or close records the current time under KEY_NOT_NOW_SOME_DAYS.
		TimeUtil.setTimeUp(this.context, Constant.KEY_NOT_NOW_SOME_DAYS,
				System.currentTimeMillis())
		SensorsDataAutoTrackHelper.trackViewOnClick(v)
	}

	// Start a pulse animation on rating star #5
	private fun startPulseAnimation() {
		val scaleY = ObjectAnimator.ofFloat(fifthStar, "scaleY", 1.0f, 1.5f, 1.0f)
		val scaleX = ObjectAnimator.ofFloat(fifthStar, "scaleX", 1.0f, 1.5f, 1.0f)
		// Both animators repeat forever. They stop at dismiss, or at a repeat boundary after a star
		// is tapped, so the star finishes its cycle back at scale 1.0. The listener sits on scaleX
		// alone; both share the set's 1000ms duration, so they repeat together.
		scaleY.repeatCount = ValueAnimator.INFINITE
		scaleX.repeatCount = ValueAnimator.INFINITE
		pulseSet = AnimatorSet().apply {
			playTogether(scaleY, scaleX)
			duration = 1000L
			start()
		}
		scaleX.addListener(object : AnimatorListenerAdapter() {
			override fun onAnimationRepeat(animation: Animator) {
				super.onAnimationRepeat(animation)
				// Setting pulseSet to null makes the cancel in dismiss a no-op once the pulse has
				// stopped here.
				if (hasRated) {
					fifthStar.clearAnimation()
					pulseSet?.cancel()
                    pulseSet = null
				}
			}
		})
	}

	private fun startBounceAnimation() {
        // Cancelling the running bounce first keeps two sets from animating contentImage at once
        // when stars are tapped quickly.
        if (null != iconBounceSet) {
			iconBounceSet?.cancel()
		}
		val scaleY = ObjectAnimator.ofFloat(contentImage, "scaleY", 1.0f, 1.2f, 1.0f)
		val scaleX = ObjectAnimator.ofFloat(contentImage, "scaleX", 1.0f, 1.2f, 1.0f)
		iconBounceSet = AnimatorSet().apply {
            // Both scales run together over 300ms, 1.0 to 1.2 and back, once and without
            // repeating.
            play(scaleY)?.with(scaleX)
            duration = 300L
            start()
        }
	}

	private fun makeStarClickListener(starIndex: Int): View.OnClickListener =
			View.OnClickListener { view: View ->
				findViewById<ImageView>(R.id.rating_arrow).visibility = View.GONE
				findViewById<TextView>(R.id.rating_arrow_tips).visibility = View.GONE
				findViewById<ImageView>(R.id.rating_star).visibility = View.GONE
				val newRatingCompat = starIndex + 1
				// Tapping the current rating again changes nothing beyond hiding the hints: no
				// redraw, no bounce and no text update.
				if (rating == newRatingCompat) {
					SensorsDataAutoTrackHelper.trackViewOnClick(view)
					return@OnClickListener
				}

                // Each star is reset to empty, then filled if its index is at most starIndex.
                // Tapping the third star (index 2) fills indices 0 to 2 and empties 3 and 4.
                for (index in stars.indices) {
					stars[index]?.setImageResource(R.drawable.ic_star_no)
					if (index <= starIndex) {
						stars[index]?.setImageResource(R.drawable.ic_star_yes)
					}
				}
				hasRated = true
				rateButton.isEnabled = true
				tipsView.visibility = View.VISIBLE
				rating = newRatingCompat
				when (newRatingCompat) {
					1, 2, 3 -> {
						contentImage.setImageResource(R.mipmap.rating_diff)
						startBounceAnimation()
						titleView.setText(R.string.rating_diff_title)
						tipsView.setText(R.string.rating_diff_tips)
						rateButton.visibility = View.VISIBLE
						rateButton.setText(R.string.rating_feedback)
					}
					4 -> {
						contentImage.setImageResource(R.mipmap.rating_good)
						startBounceAnimation()
						titleView.setText(R.string.rating_good_title)
						tipsView.setText(R.string.rating_excellent_tips)
						rateButton.visibility = View.VISIBLE
						rateButton.setText(R.string.rating_go_rate)
					}
					// Ratings 4 and 5 share the tips text and button label but differ in
					// illustration and title.
					5 -> {
						contentImage.setImageResource(R.mipmap.rating_excellent)
						startBounceAnimation()
						titleView.setText(R.string.rating_excellent_title)
						tipsView.setText(R.string.rating_excellent_tips)
						rateButton.visibility = View.VISIBLE
						rateButton.setText(R.string.rating_go_rate)
					}
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(view)
			}

	/**
	 * Logs the show event every time show is called, separately from the analytics event sent at
	 * construction.
	 */
	override fun show() {
		super.show()
		FirebaseEvent.sendShowSource(context,
				"review_dialog_0show",
				if (soundsMode) "rate_sounds" else "rate_normal")
	}

	/** Without a rating the fifth-star pulse would run on after the dialog closes. */
	override fun dismiss() {
		pulseSet?.cancel()
		super.dismiss()
	}
}
