/*
 * Shows a bottom-anchored, non-cancelable five-star rating prompt. Tapping a star fills that star
 * and every star before it, records the rating, enables the rate controls, and swaps the content
 * image and text with a short pulse. Ratings of 1 to 3 animate the feedback button in, while 4 and
 * 5 animate it out. The fifth star pulses from construction until a rating is made or the dialog
 * closes. Each button dismisses the dialog and stamps the current time under a "not now" key; rate
 * opens the store page only for ratings above 3, and feedback opens an email.
 */
package com.evdavan.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.evdavan.aio.R;

import app.common.ContextUtil;
import app.common.DensityUtils;

import util.Constant;
import util.EventTracker;
import util.FirebaseEvent;
import util.ManagerAudioLabelUtils;
import util.SPUtils;
import util.TimeUtil;

public class RatingStartDialog extends Dialog {

	private View rootView;
	/**
	 * Filled in initView from the five star views in order, so index i maps to rating i + 1.
	 */
	private ImageView[] stars = new ImageView[5];
	private ImageView lastStar;
	/**
	 * Infinite pulse on the fifth star; set to null once it stops after a rating, which dismiss
	 * checks for.
	 */
	AnimatorSet lastStarPulseAnimator;

	private TextView rateButton, feedbackButton, rateBackground;

	private TextView contentText;
	private ImageView contentImage;

	/**
	 * Stays 0 until a star is tapped, then holds 1 to 5; used in the rate event name and the
	 * store-link threshold.
	 */
	private int selectedRating = 0;
	private boolean hasRated;
	private int contentState = 0;
	AnimatorSet contentPulseAnimator;

	/**
	 * Updated only by the end listeners of the expand and collapse animations.
	 */
	private boolean expanded;
	/**
	 * Shared by expand and collapse, so each cancels whichever run is in flight before starting
	 * its own.
	 */
	ValueAnimator expandAnimator;

	public RatingStartDialog(@NonNull Context context) {
		super(context, R.style.join_dialog);
		initView(context);
	}

	/**
	 * i is the zero-based star index; tapping the already selected star returns early, so nothing
	 * is redrawn or re-pulsed.
	 */
	private void onStarClicked(int i, View view) {
		if (selectedRating == i + 1) {
			return;
		}
		// Every star is reset to empty and stars 0..i are filled; tapping index 2, for example,
		// fills three stars and gives rating 3.
		for (int j = 0; j < stars.length; j++) {
			stars[j].setImageResource(R.drawable.ic_star_no);
			if (j <= i) {
				stars[j].setImageResource(R.drawable.ic_star_yes);
			}
		}
		hasRated = true;
		rateButton.setEnabled(true);
		rateBackground.setEnabled(true);
		selectedRating = i + 1;
		// Ratings 4 and 5 share text and collapse the feedback button, differing only in image; 1
		// to 3 show the other text and expand it.
		switch (selectedRating) {
			case 5:
				contentImage.setImageResource(R.drawable.rating_excellent);
				startContentPulse();
				contentText.setText(R.string.rating_good);

				collapseRateButton();
				break;
			case 4:
				contentImage.setImageResource(R.drawable.rating_good);
				startContentPulse();
				contentText.setText(R.string.rating_good);
				collapseRateButton();
				break;
			case 3:
			case 2:
			case 1:

				contentImage.setImageResource(R.drawable.rating_diff);
				startContentPulse();
				contentText.setText(R.string.rating_diff);

				expandRateButton();
				break;
		}
	}

	/**
	 * Cancelling a running animation also fires its end listener, which updates expanded before
	 * the check below; if expanded is already true, nothing new runs.
	 */
	private void expandRateButton() {
		if (expandAnimator != null) {
			expandAnimator.cancel();
			expandAnimator = null;
		}
		if (expanded) {
			return;
		}
		// Drives the feedback weight from 0 to 1 and the rate background alpha from 1 to 0 over
		// 300 ms through applyExpandFrame.
		expandAnimator = ObjectAnimator.ofFloat(0, 1.0f);
		expandAnimator.addUpdateListener(this::applyExpandFrame);
		expandAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				expanded = true;
			}
		});
		expandAnimator.setDuration(300);
		expandAnimator.start();
	}

	private void collapseRateButton() {
		if (expandAnimator != null) {
			expandAnimator.cancel();
			expandAnimator = null;
		}
		if (!expanded) {
			return;
		}
		// Reverse run: weight goes from 1 to 0, the margin shrinks to 0, and the rate background
		// returns to full alpha.
		expandAnimator = ObjectAnimator.ofFloat(1.0f, 0);
		expandAnimator.addUpdateListener(this::applyCollapseFrame);
		expandAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				expanded = false;
			}
		});
		expandAnimator.setDuration(300);
		expandAnimator.start();
	}

	// The feedback button's weight and margin follow the animated value, while the rate background fades the opposite way.
	private void applyExpandFrame(ValueAnimator frame) {
		LinearLayout.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) feedbackButton.getLayoutParams();
		layoutParams.weight = (float) frame.getAnimatedValue();
		// The margin scales with the value, so at 0.5 it is half of 15 dp converted to pixels.
		layoutParams.leftMargin = (int) (DensityUtils.dpToPx(getContext(), 15.0f) * (float) frame.getAnimatedValue());
		feedbackButton.setLayoutParams(layoutParams);

		rateBackground.setAlpha(1 - (float) frame.getAnimatedValue());
	}

	/**
	 * Same per-frame mapping as applyExpandFrame; the direction comes only from the animator
	 * running from 1 to 0.
	 */
	private void applyCollapseFrame(ValueAnimator frame) {
		LinearLayout.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) feedbackButton.getLayoutParams();
		layoutParams.weight = (float) frame.getAnimatedValue();
		layoutParams.leftMargin = (int) (DensityUtils.dpToPx(getContext(), 15.0f) * (float) frame.getAnimatedValue());
		feedbackButton.setLayoutParams(layoutParams);

		rateBackground.setAlpha(1 - (float) frame.getAnimatedValue());
	}

	/**
	 * Called from the constructor, so views, listeners and window settings are in place before
	 * show.
	 */
	public void initView(Context context) {
		this.rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.rating_dialog, null, false);
		setContentView(rootView);

		rootView.findViewById(R.id.close).setOnClickListener(clickListener);
		feedbackButton = rootView.findViewById(R.id.feedback);
		contentText = rootView.findViewById(com.chad.library.R.id.content);
		contentImage = rootView.findViewById(R.id.content_image);
		feedbackButton.setOnClickListener(clickListener);
		rateButton = rootView.findViewById(R.id.rate);
		rateBackground = rootView.findViewById(R.id.rate_bg);
		rateButton.setOnClickListener(clickListener);
		stars[0] = rootView.findViewById(R.id.start1);
		stars[1] = rootView.findViewById(R.id.start2);
		stars[2] = rootView.findViewById(R.id.start3);
		stars[3] = rootView.findViewById(R.id.start4);
		stars[4] = rootView.findViewById(R.id.start5);
		lastStar = stars[4];
		for (int i = 0; i < stars.length; i++) {
			// Copies the loop index so each listener passes its own star index.
			int finalI = i;
			stars[i].setOnClickListener(view -> onStarClicked(finalI, view));
		}

		// Stretches the dialog across the bottom of the screen with wrap-content height.
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialog_Anim_fade);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		startLastStarPulse();
		// Taps outside and the back key are ignored, so the dialog closes only through its
		// buttons.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	private void onButtonClick(View v) {
		if (v.getId() == R.id.close) {
			EventTracker.logEvent(getContext(), "review_dialog_0show", "close");
			dismiss();
		} else if (v.getId() == R.id.rate) {

			EventTracker.logEvent(getContext(), "review_dialog_0show", "review_" + selectedRating + "_rateclick");

			// Only 4 and 5 set the positive flags and open the store link; lower ratings, or 0 if
			// rate is tapped with no star chosen, just dismiss.
			if (selectedRating > 3) {
				SPUtils.putBoolean("forcedClosure", Boolean.TRUE);
				SPUtils.putBoolean(Constant.KEY_RATING_POSITIVE_CLICKED, Boolean.TRUE);
				ContextUtil.openUrlByResId(getContext(), R.string.play_google_url);
			}
			dismiss();
		} else if (v.getId() == R.id.feedback) {
			dismiss();
			ContextUtil.sendEmail(getContext(), getContext().getResources().getString(R.string.more_feedback_email_address)
					, getContext().getResources().getString(R.string.more_feedback_email_title), ManagerAudioLabelUtils.buildDebugInfo(getContext()));

			EventTracker.logEvent(getContext(), "review_dialog_0show", "feedback_btnFeedback");
		}
		// Runs after any of the three buttons, so every exit stamps the current time under the
		// not-now key.
		TimeUtil.setTimeUp(getContext(), Constant.KEY_NOT_NOW_SOME_DAYS, System.currentTimeMillis());
	}

	/**
	 * Both scale animators repeat forever, each cycle lasting 1000 ms.
	 */
	private void startLastStarPulse() {
		ObjectAnimator scaleYPulseStar = ObjectAnimator.ofFloat(lastStar, "scaleY", 1f, 1.2f, 1f);
		ObjectAnimator scaleXPulseStar = ObjectAnimator.ofFloat(lastStar, "scaleX", 1f, 1.2f, 1f);
		scaleYPulseStar.setRepeatCount(-1);
		scaleXPulseStar.setRepeatCount(-1);
		lastStarPulseAnimator = new AnimatorSet();
		lastStarPulseAnimator.playTogether(scaleYPulseStar, scaleXPulseStar);
		lastStarPulseAnimator.setDuration(1000);
		lastStarPulseAnimator.start();
		// The listener on the X animator checks hasRated at each repeat, so the pulse stops at the
		// next cycle boundary after a rating rather than at once.
		scaleXPulseStar.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationRepeat(Animator animation) {
				super.onAnimationRepeat(animation);
				if (hasRated) {
					lastStar.clearAnimation();
					lastStarPulseAnimator.cancel();
					lastStarPulseAnimator = null;
				}
			}
		});
	}

	/**
	 * Replaces the content text from outside; a later star tap overwrites it.
	 */
	public void setContentText(int resId) {
		this.contentText.setText(resId);
		contentState = 1;
	}

	/**
	 * Cancels any earlier pulse so two pulses never drive the image at once; each run is one 300
	 * ms grow-and-shrink.
	 */
	private void startContentPulse() {
		if (contentPulseAnimator != null) {
			contentPulseAnimator.cancel();
			contentPulseAnimator = null;
		}
		ObjectAnimator scaleYPulseStar = ObjectAnimator.ofFloat(contentImage, "scaleY", 1f, 1.2f, 1f);
		ObjectAnimator scaleXPulseStar = ObjectAnimator.ofFloat(contentImage, "scaleX", 1f, 1.2f, 1f);
		contentPulseAnimator = new AnimatorSet();
		contentPulseAnimator.play(scaleYPulseStar).with(scaleXPulseStar);
		contentPulseAnimator.setDuration(300);
		contentPulseAnimator.start();
	}

	/**
	 * Shared by the close, rate and feedback buttons.
	 */
	private final View.OnClickListener clickListener = this::onButtonClick;

	@Override
	public void show() {
		super.show();
		// Logs the show event only after the window has been shown.
		FirebaseEvent.INSTANCE.sendShowSource(getContext(), "review_dialog_0show", "highlyRate");
	}

	@Override
	public void dismiss() {
		// Without a rating the last-star pulse would run on after the dialog closes.
		if (lastStarPulseAnimator != null) {
			lastStarPulseAnimator.cancel();
		}
		super.dismiss();
	}
}
