/*
 * Shows the sound currently selected in SoundDbHelper as a player screen, with its images,
 * category title, progress and remaining time. The user can start or stop it through
 * SoundPlayerService, pick a play length from SleepTimerPresets, toggle it as a favourite, or
 * start a sleep recording. Player progress and status arrive as EventBus events. The subscribers
 * only post messages to messageHandler, which reads SoundPlayerService's static playedLength,
 * soundLength and status and updates the views. onCreate must read the intent and find the views
 * before bindSound, because bindSound writes into those views and favourite visibility depends on
 * isAlbum.
 */
package com.evdavan.aio.df_sound;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.GuidePermissionActivity;
import com.evdavan.aio.bean.SoundBean;
import com.evdavan.aio.mp3.SoundDbHelper;
import com.evdavan.aio.sleeping.SleepingActivity;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.control.SleepSamplingService;
import com.evdavan.control.play.PlayerManager;
import com.evdavan.control.play.SoundPlayerService;
import com.evdavan.model.SectionDatabase;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.DurationFormatter;
import android.util.Log;

import app.common.DensityUtils;
import util.FirebaseEvent;
import util.NameFormatter;
import util.PackageUtil;
import util.ScreenUtils;
import util.ServiceTimeUtils;
import util.SnowflakeIdWorker;
import util.activity.launch.ActivityLauncher;
import util.android.support.v7.app.CommonActivity;
import util.android.view.ClickBinder;
import util.android.widget.ActionItem;
import util.android.widget.QuickAction;
import util.com.squareup.picasso.wrapper.PicassoWrapper;
import util.glide.RoundedCornersTransform;

public class SoundPlayActivity extends CommonActivity {

	public static final String TAG = "SoundPlayActivity";

	/**
	 * Boolean intent extra read by initIntent; when true the favourite icon is hidden.
	 */
	public static final String EXTRA_IS_ALBUM = "extra_is_album";

	/**
	 * Request code for SleepingActivity; the permission guide screen is launched with the literal
	 * code 3, which onActivityResult matches.
	 */
	private static final int REQUEST_SLEEPING = 1;
	private static final int REQUEST_GUIDE = 2;

	/**
	 * Set in onResume and cleared in onPause; progress messages are only posted while it is true.
	 */
	private boolean isResumed;
	/**
	 * Written from StatusEvent and read when message 1 refreshes the play icon.
	 */
	private boolean isPlaying;

	private boolean isAlbum;

	private SoundBean mSound;

	/**
	 * Milliseconds taken from SleepTimerPresets.DURATIONS; a value of -1 makes the code use one
	 * track length instead.
	 */
	private long selectedDuration;

	/**
	 * Track length in seconds, also used as a modulus so progress wraps: 130 s played of a 60 s
	 * track shows 10 s.
	 */
	private int mTotalSeconds;
	private int mElapsedSeconds;

	private long startTime;
	
	private ImageView playIcon;
	private TextView titleText;
	private TextView soundNameText;
	private ImageView backgroundImage, soundImage;
	private ProgressBar progressBar;
	private TextView playStartTimeText, playEndTimeText;
	private TextView setTimeView;

	private View favoriteIcon;

	private View titleBar;

	private BlurView blurView;

	private View loadingView;

	private View buttonContainer;

	private View backButton;
	
	/**
	 * Message 1 only syncs the play icon with isPlaying; message 2 re-reads elapsed time and
	 * player status, then sets progress, spinner and icon.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					playIcon.setSelected(isPlaying);
					break;

				case 2:
					// playedLength is in milliseconds; integer division drops the fraction.
					mElapsedSeconds = (int) (SoundPlayerService.playedLength / 1000);
					updateProgress();
					// Loading and UNKNOWN show the spinner; any other status hides it, and only
					// Playing keeps the icon selected while the rest also clear the sound's
					// playing flag.
					if ((SoundPlayerService.status != SoundPlayerService.PlayStatus.Loading
							&& SoundPlayerService.status != SoundPlayerService.PlayStatus.UNKNOWN
							)) {
						if (SoundPlayerService.status == SoundPlayerService.PlayStatus.Playing) {
							mSound.setLoading(false);
							setLoading(false);
							playIcon.setSelected(true);
						} else {
							mSound.setPlaying(false);
							mSound.setLoading(false);
							setLoading(false);
							playIcon.setSelected(false);
						}
					} else {
						mSound.setLoading(true);
						setLoading(true);
					}
					break;
			}
		}
	};

	/**
	 * One listener for every clickable view, dispatching by view identity.
	 */
	private final ClickBinder.Consumer<View> clickListener = new ClickBinder.Consumer<View>() {
		@Override
		public void accept(View view) throws Exception {
			if (view == playIcon || view == loadingView) {
				if (null == mSound) {
					return;
				}
				FirebaseEvent.INSTANCE.sendDefault(getContext(), "SoundScape_playbar_play");
				// Loading counts as playing, so a tap while buffering stops playback rather than
				// starting it a second time.
				if (PlayerManager.getInstance().isPlaying() || SoundPlayerService.status == SoundPlayerService.PlayStatus.Playing || SoundPlayerService.status == SoundPlayerService.PlayStatus.Loading) {
					SoundPlayerService.stopPlayback(getContext());
					mSound.setPlaying(false);
				} else {
					playSound();
				}
			} else if (view == setTimeView) {
				// The constructor shows the popup itself, so the instance need not be kept.
				new PlayTimeMenu(setTimeView);
				FirebaseEvent.INSTANCE.sendDefault(getContext(), "Sleep_Sounds_Inside_Length");
			} else if (view == favoriteIcon) {
				if (mSound.isFavorite()) {
					FirebaseEvent.INSTANCE.sendDefault(getContext(), "Sleep_Sounds_Inside_favourite_cancel");
				} else {
					FirebaseEvent.INSTANCE.sendDefault(getContext(), "Sleep_Sounds_Inside_favourite");
				}
				// The event above is chosen from the old state; the flag is then flipped, shown,
				// and stored by sound name.
				mSound.setFavorite(!mSound.isFavorite());
				favoriteIcon.setSelected(mSound.isFavorite());
				SoundDbHelper.get(getContext()).updateSoundFavorite(mSound.getName(), mSound.isFavorite());
			} else if (view == buttonContainer) {
				startSleepRecording();
			} else if (view == backButton) {
				finish();
				FirebaseEvent.INSTANCE.sendDefault(getContext(), "Sleep_Sounds_Inside_putaway");
			}
		}
	};

	/**
	 * Inserts a new section row, stores its start time and id through SleepingActivity, and posts
	 * SectionInfo. It then opens SleepingActivity if RECORD_AUDIO is granted, or the permission
	 * guide otherwise. Any throwable is caught and printed, so a failure leaves this screen open.
	 */
	private void startSleepRecording() {
		try {
			long initStartTime = new SnowflakeIdWorker(0L, 0L).nextId();
			// Start time truncated to the whole minute by getTime.
			long startTime = getTime();
			SleepingActivity.writeStartTime(getContext(), startTime);

			Gson gson = new Gson();
			long model = PackageUtil.getVersionCode(getContext());
			SectionDatabase sleepRecordManager = SectionDatabase.getInstance(getContext());
			// The next sample id is the current sequence plus one; it doubles as save_id and is
			// posted in SectionInfo.
			long next_insert_sample_id = sleepRecordManager.getSampleSequence() + 1;
			long ssgppg_id = -1;
			int amr_idx = 1;
			long maskFlags = -1;
			long save_id = next_insert_sample_id;
			long interval = 28800000L;
			sleepRecordManager.insertSection(
					initStartTime,
					startTime,
					ssgppg_id,
					amr_idx,
					save_id,
					maskFlags,
					null,
					null,
					0L,
					model,
					interval,
					ServiceTimeUtils.getServiceNowTime()
			);

			SleepingActivity.writeSectionStartId(getContext(), initStartTime);

			Log.d(TAG, "vol::MP3::mRunnable, next_insert_sample_id = " + next_insert_sample_id);
			EventBus.getDefault().post(new SleepSamplingService.SectionInfo(next_insert_sample_id, startTime, 1L));
			final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
			// Resets the counter stored under this key to 0 before the sleeping screen opens.
			sharedPreferences.edit().putInt("SleepingActivity_create_count", 0).apply();
			final PackageManager pm = getContext().getPackageManager();
			// Only checks the grant for this package; no permission request is made here.
			final int checkPermissionRes = pm.checkPermission(
					"android.permission.RECORD_AUDIO", getContext().getPackageName());
			final boolean isPermissionGranted = (checkPermissionRes == PackageManager.PERMISSION_GRANTED);
			String msg = "clickSleepButton, onRequestPermissionsResult, granted=" + isPermissionGranted;
			if (!isPermissionGranted) {
				ActivityLauncher.startForResult(getActivity(), GuidePermissionActivity.class, 3);
			} else {
				ActivityLauncher.startForResult(getActivity(), SleepingActivity.class, REQUEST_SLEEPING);
				// Reports success to the caller and removes this screen while the sleeping screen
				// runs.
				setResult(RESULT_OK);
				finish();
			}
			FirebaseEvent.INSTANCE.sendDefault(getContext(), "Sleep_Sounds_Inside_Track");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean enableImmersiveMode() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);

		initIntent();
		initViews();

		bindSound();
	}

	private void initViews() {
		// The status bar height is added to the title bar's top padding so its content sits below
		// the status bar.
		final int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
		blurView = findViewById(R.id.container);
		backgroundImage = findViewById(R.id.sound_play_bg);
		loadingView = findViewById(R.id.sound_loading);
		ClickBinder.bind(loadingView).subscribe(clickListener);
		soundImage = findViewById(R.id.sound_play_iv);
		buttonContainer = findViewById(R.id.button_container);
		ClickBinder.bind(buttonContainer).subscribe(clickListener);
		backButton = findViewById(R.id.back_image);
		ClickBinder.bind(backButton).subscribe(clickListener);
		playIcon = findViewById(R.id.play_iv);
		ClickBinder.bind(playIcon).subscribe(clickListener);
		titleText = findViewById(R.id.title_text);
		soundNameText = findViewById(R.id.sound_name);
		progressBar = findViewById(R.id.progress_view);
		playStartTimeText = findViewById(R.id.play_start_time);
		playEndTimeText = findViewById(R.id.play_end_time);
		setTimeView = findViewById(R.id.set_time);
		ClickBinder.bind(setTimeView).subscribe(clickListener);
		
		favoriteIcon = findViewById(R.id.favorite_iv);
		favoriteIcon.setVisibility(isAlbum ? View.GONE : View.VISIBLE);
		ClickBinder.bind(favoriteIcon).subscribe(clickListener);
		((ImageView) findViewById(R.id.back_image)).setImageResource(R.drawable.ic_arrow_down);
		titleBar = findViewById(R.id.title_bar_container);
		titleBar.setPadding(
				titleBar.getPaddingLeft(), statusBarHeight + titleBar.getPaddingTop(), titleBar.getPaddingRight(),
				titleBar.getPaddingBottom()
		);

		// The blur samples the activity's content root. The window background clears each frame,
		// and auto update keeps the blur in step with content changes.
		final View decorView = getActivity().getWindow().getDecorView();
		final ViewGroup rootView = decorView.findViewById(android.R.id.content);
		final Drawable windowBackground = decorView.getBackground();

		blurView.setupWith(rootView)
				.setFrameClearDrawable(windowBackground)
				.setBlurAlgorithm(new RenderScriptBlur(getContext()))
				.setBlurRadius(25f)
				.setBlurAutoUpdate(true)
				.setHasFixedTransformationMatrix(true);
	}


	/**
	 * Dereferences the selected sound without a null check and uses its duration as a modulus, so
	 * a selected sound with a positive duration must exist.
	 */
	private void bindSound() {
		final SoundBean sound = SoundDbHelper.get(getContext()).querySoundSelected();
		String soundName = NameFormatter.format(sound.getName());
		mSound = sound;

		PicassoWrapper.with(getContext())
				.load(backgroundImage, mSound.getImageUrl(), null);
		PicassoWrapper.with(getContext()).loadWithTransformation(soundImage, mSound.getImageUrl(), null, new
				RoundedCornersTransform(DensityUtils.dpToPx(getContext(), 10f)));

		String title = null;
		// Maps the sound's type code to a category title; any other code leaves the title null,
		// and the text view shows nothing.
		switch (sound.getType()) {
			case 4:
				title = getResources().getString(R.string.sound_music);
				break;
			case 2:
				title = getResources().getString(R.string.sound_soundscape);
				break;
			case 6:
				title = getResources().getString(R.string.sound_relieve_anxiety);
				break;
			case 5:
				title = getResources().getString(R.string.sound_reduce_stress);
				break;
			case 3:
				title = getResources().getString(R.string.sound_meditation);
				break;
			case 0:
				title = getResources().getString(R.string.sound_favorite);
				break;
			case 1:
				title = getResources().getString(R.string.sound_quick_sleep);
				break;
		}
		titleText.setText(title);
		Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Zapfino.ttf" );
		soundNameText.setText(soundName);
		soundNameText.setTypeface(typeface);

		mElapsedSeconds = (int) (SoundPlayerService.playedLength / 1000);
		int totalSeconds = mSound.getDuration();
		mTotalSeconds = totalSeconds;
		progressBar.setMax(mTotalSeconds);
		// Position within the current loop of the track, in seconds.
		int seconds = mElapsedSeconds % mTotalSeconds;
		progressBar.setProgress(seconds);
		playStartTimeText.setText(DurationFormatter.format(getContext(), seconds));
		playEndTimeText.setText(DurationFormatter.format(getContext(), mTotalSeconds));

		int index = SleepTimerPresets.getSelectedLengthIndex(getContext());
		selectedDuration = SleepTimerPresets.DURATIONS[index];
		// With -1 the planned length is one track in milliseconds; otherwise it is the total the
		// service scheduled.
		long duration = selectedDuration == -1 ?
				mTotalSeconds * 1000L : SoundPlayerService.soundLength;
		// Example: soundLength 0 with 1800000 selected shows 1800 s; soundLength 1800000 after
		// 600000 played shows 1200 s; a result of exactly 0 falls back like the unscheduled case.
		long time = duration - SoundPlayerService.playedLength;
		// Remaining time; falls back to the selected duration when nothing is scheduled
		setTimeView.setText(DurationFormatter.format(getContext(),
				(int) (SoundPlayerService.soundLength == 0 ?
						(selectedDuration == -1 ? mTotalSeconds :
								(selectedDuration / 1000)) : (time == 0 ? (selectedDuration == -1 ? mTotalSeconds : (selectedDuration / 1000)) : (time / 1000)))));

		// The initial icon and spinner state come from PlayerManager rather than from the service
		// statics.
		playIcon.setSelected(PlayerManager.getInstance().isPlaying());
		favoriteIcon.setSelected(mSound.isFavorite());
		setLoading(PlayerManager.getInstance().isLoading());
	}

	/**
	 * Starts playback for the selected length, or one track length when it is -1, so a 180 s track
	 * gives 180000 ms. Soothing_Sea.mp3 gets a null source and no play-time update. Other sounds
	 * use their local path when downloaded and their URL otherwise.
	 */
	private void playSound() {
		int index = SleepTimerPresets.getSelectedLengthIndex(getContext());
		long duration = SleepTimerPresets.DURATIONS[index];
		if ("Soothing_Sea.mp3".equalsIgnoreCase(mSound.getName())) {
			SoundPlayerService.startPlayback(getContext(), duration == -1 ?
					(mSound.getDuration() * 1000L) : duration, null, mSound.getName());
		} else {
			SoundPlayerService.startPlayback(getContext(), duration == -1 ?
					(mSound.getDuration() * 1000L) : duration, mSound.isDownloaded() ? mSound.getLocalPath(getContext()) : mSound.getUrl(), mSound.getName());
		}
		// Records the play under one key for VIP users and another for free sounds; a non-VIP user
		// on a non-free sound records nothing.
		if (VipStatusStore.isVip()) {
			SoundDbHelper.get(getContext()).updateSoundEvent("pcplay", 1, mSound.getName());
		} else if (mSound.isFree()){
			SoundDbHelper.get(getContext()).updateSoundEvent("fcfplay", 1, mSound.getName());
		}
		// Set at once; later status messages through the handler correct it if playback does not
		// reach Playing.
		mSound.setPlaying(true);
		if (!"Soothing_Sea.mp3".equalsIgnoreCase(mSound.getName())) {
			SoundDbHelper.get(getContext()).updateSoundPlayTime(mSound.getName());
		}
	}
	
	/**
	 * Only the menu index 6 sends this event.
	 */
	private void trackAutoSelection(int i) {
		if (i == 6) {
			FirebaseEvent.INSTANCE.sendDefault(getContext(), "Sleep_Sounds_Inside_Auto");
		}
	}

	/**
	 * INVISIBLE keeps the play icon's layout space while the spinner shows.
	 */
	private void setLoading(boolean loading) {
		loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
		playIcon.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Remaining time is soundLength minus playedLength: 1800000 minus 600000 shows 1200 s.
	 */
	private void updateProgress() {
		int seconds = mElapsedSeconds % mTotalSeconds;
		playStartTimeText.setText(DurationFormatter.format(getContext(), seconds));
		setTimeView.setText(DurationFormatter.format(getContext(), (int) ((SoundPlayerService.soundLength - SoundPlayerService.playedLength) / 1000)));
		progressBar.setProgress(seconds);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String msg = "SoundPlay::onActivityResult, request=" + requestCode + ", resultCode="
				+ resultCode;
		// Code 3 is the permission guide launch; whatever resultCode comes back, the flow
		// continues to SleepingActivity and closes this screen.
		if (3 == requestCode) {
			ActivityLauncher.startForResult(getActivity(), SleepingActivity.class, REQUEST_SLEEPING);
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Current time with seconds and milliseconds zeroed, so 23:41:37.512 becomes 23:41:00.000.
	 */
	private long getTime() {
		Calendar calendar_end = Calendar.getInstance();
		calendar_end.set(Calendar.SECOND, 0);
		calendar_end.set(Calendar.MILLISECOND, 0);
		return calendar_end.getTimeInMillis();
	}

	private void initIntent() {
		// isAlbum stays false when there is no intent or no extra.
		if (getIntent() != null) {
			isAlbum = getIntent().getBooleanExtra(EXTRA_IS_ALBUM, false);
		}
	}

	/**
	 * Popup listing the SleepTimerPresets length names with the stored index marked; picking
	 * another entry reschedules the service's end point.
	 */
	private class PlayTimeMenu implements QuickAction.ActionItemClickListener {
		private final QuickAction quickAction;
		
		private PlayTimeMenu(View anchor) {
			quickAction = new QuickAction(getActivity(), 1, true);
			String[] values = SleepTimerPresets.getLengthNames(getContext());
			int current = SleepTimerPresets.getSelectedLengthIndex(getContext());
			
			for (int i = 0; i < values.length; i++) {
				String s = values[i];
				quickAction.addActionItem(new
						ActionItem(0, s, null, i == current), false);
				quickAction.setOnActionItemClickListener(this);
			}

			quickAction.show(anchor);
		}

		public void dismiss() {
			if (quickAction != null) {
				quickAction.dismiss();
			}
		}
		
		@Override
		public void onItemClick(QuickAction source, int pos, int actionId) {
			int current = SleepTimerPresets.getSelectedLengthIndex(getContext());
			if (current != pos) {
				trackAutoSelection(pos);
                SleepTimerPresets.setSelectedLengthIndex(getContext(), pos);
                long duration = SleepTimerPresets.DURATIONS[pos];
                if (duration == -1) {
                    SoundPlayerService.soundLength = mTotalSeconds * 1000L + SoundPlayerService.playedLength;
                } else {
                    SoundPlayerService.soundLength = duration + SoundPlayerService.playedLength;
                }
                setTimeView.setText(DurationFormatter.format(getContext(),
                        (int) ((SoundPlayerService.soundLength - SoundPlayerService.playedLength) / 1000)));
			}
		}
	}

	@Subscribe
	public void onEventMainThread(SoundPlayerService.ProgressEvent event) {
		if (null != messageHandler && isResumed) {
			messageHandler.obtainMessage(2).sendToTarget();
		}
	}

	@Subscribe
	public void onEventMainThread(SoundPlayerService.StatusEvent event) {
		String msg = "STATUS::StatusEvent, e = " + event.status;
		if (SoundPlayerService.PlayStatus.Stopped == event.status) {
			isPlaying = false;
			messageHandler.obtainMessage(2).sendToTarget();
		} else if (SoundPlayerService.PlayStatus.Paused == event.status) {
			isPlaying = false;
			messageHandler.obtainMessage(2).sendToTarget();
		} else if (SoundPlayerService.PlayStatus.Playing == event.status) {
			isPlaying = true;
		}
		if (null != messageHandler) {
			messageHandler.obtainMessage(1).sendToTarget();
		}
	}

	@Override
	protected String getTag() {
		return null;
	}

	@Override
	protected int getContentViewLayoutRes() {
		return R.layout.activity_sound_play;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (null != messageHandler) {
			messageHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
	}
}
