/*
 * Runs the sleep start screen: a clock refreshed every second, the alarm label, factor and sound
 * panels on blurred backgrounds, a gift animation for non-VIP users, and the start-sleep button.
 * Pressing start writes a new section row through SleepDbHelper, posts a
 * SleepSamplingService.SectionInfo on EventBus, and opens either the permission guide or
 * SleepingActivity. This class also receives that event and sends a report request. One Handler
 * carries the shared timing: message 1 is the repeating clock and gift tick, and message 2
 * restores the factor label. EventBus is registered in initView and unregistered in k0, and the
 * preference listener is registered in C0 and unregistered in k0.
 */
package com.evdavan.aio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.evdavan.aio.alarm.AlarmTimeDialog;
import com.evdavan.aio.df_sound.SoundSettingActivity3;
import com.evdavan.aio.factor.FactorStore;
import com.evdavan.aio.record.RecordFragment;
import com.evdavan.aio.sleep.FactorDialogActivity;
import com.evdavan.aio.sleeping.SleepingActivity;
import com.evdavan.aio.sleeping.SleepingFragment;
import com.evdavan.aio.vip.MainGiftVipActivity;
import com.evdavan.aio.vip.MainGiftVipWeekActivity;
import com.evdavan.aio.vip.MainHolidayVipActivity;
import com.evdavan.aio.vip.PurchaseChecker;
import com.evdavan.aio.vip.VipActivity;
import com.evdavan.control.SleepSamplingService;
import com.evdavan.control.ads.core.AdManager;
import com.evdavan.model.SleepDbHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rating.dialog.core.ui.RatingDialog;
import util.IdGenerator;
import util.IntervalUtil;
import util.analytics.event.core.EventTracker;
import util.android.view.ClickBinder;
import util.android.view.LayoutObserver;
import util.android.view.ViewRefresher;
import util.common.app.ActivityLauncher;
import util.common.app.LanguageUtil;
import util.common.app.TimeUtil;
import util.common.fragment.lazy.base.LazyFragment;
import util.common.log.LogUtil;
import util.net.HttpUtil;

public class SleepFragment extends LazyFragment {

	/**
	 * These shared formatters are built by initDateFormats with the default locale current at that
	 * moment, so a later locale change does not affect them until initDateFormats runs again.
	 */
	public static SimpleDateFormat time24hSecondsFormat;
	public static SimpleDateFormat hourFormat;
	public static SimpleDateFormat minuteFormat;
	public static SimpleDateFormat secondFormat;
	public static SimpleDateFormat dateTimeSecondsFormat;
	public static SimpleDateFormat shortYearDateTimeSecondsFormat;
	public static SimpleDateFormat shortYearDateTimeFormat;
	public static SimpleDateFormat dateYearFormat;
	public static SimpleDateFormat time24hFormat;
	public static SimpleDateFormat time12hAmPmFormat;
	public static SimpleDateFormat time12hFormat;
	public static SimpleDateFormat amPmFormat;
	public static SimpleDateFormat monthDayFormat;
	public static SimpleDateFormat dayMonthFormat;

	@SuppressLint("SimpleDateFormat")
	public static void initDateFormats(){
		dateTimeSecondsFormat = 				new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
		shortYearDateTimeSecondsFormat = 		new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault());
		shortYearDateTimeFormat = 				new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault());
		new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
		dateYearFormat = 						new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
		time24hFormat = 						new SimpleDateFormat("HH:mm", Locale.getDefault());
		// Gives 12-hour time with a marker, e.g. 21:05 formats as "09:05 PM" under an English
		// locale.
		time12hAmPmFormat = 					new SimpleDateFormat("hh:mm aa", Locale.getDefault());
		time12hFormat = 						new SimpleDateFormat("hh:mm", Locale.getDefault());
		amPmFormat = 							new SimpleDateFormat("aa", Locale.getDefault());
		monthDayFormat = 						new SimpleDateFormat("MM/dd", Locale.getDefault());
		dayMonthFormat = 						new SimpleDateFormat("dd/MM", Locale.getDefault());

		time24hSecondsFormat = 					new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		// These three split a time into parts, e.g. 21:05:09 gives "21", "05" and "09".
		hourFormat = 		 					new SimpleDateFormat("HH", Locale.getDefault());
		minuteFormat = 		 					new SimpleDateFormat("mm", Locale.getDefault());
		secondFormat = 		 					new SimpleDateFormat("ss", Locale.getDefault());
	}

	static {
		// Runs once at class load, so the format fields are non-null before any instance or static
		// caller reads them.
		initDateFormats();
	}

	// Counts onUserVisible calls; the rating dialog is skipped on the first one.
	private int userVisibleCount;

	public static class SleepOptions {
		public int hour;
		public int minute;
		public String label;
		public boolean enabled;
		public boolean selected;
		public boolean active;
		public boolean checked;
		public boolean visible;
	}

	private LottieAnimationView giftLottieView;
	private View buttonContainer;
	private View alarmContainer;
	private View timeContainer;
	private BlurView factorContainer;
	private BlurView soundContainer;

	private TextView factorText;
	private TextView alarmText;
	private TextView clockText;
	/**
	 * Read once in initView. The values -3 and -4 hide the gift in both visibility checks, and
	 * later preference changes do not update this field.
	 */
	private int vipType;

	private RatingDialog ratingDialog;

	@SuppressLint("HandlerLeak")
	private final Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1){
				if (handler != null)handler.sendEmptyMessageDelayed(1, 1000L);
				if (clockText != null){
					// Redraws the clock text on every tick and then reapplies the gift time
					// limits, so the gift hides itself once its window runs out while the screen
					// is open.
					clockText.setText(SleepingFragment.getClockText(o()));
				}

				// 在定时器中更新礼物动画的可见性
				updateGiftVisibility();
			}else if (msg.what == 2){
				resetFactorText();
			}
		}
	};

	/**
	 * Triggered through message 2, 500 ms after the start button is pressed.
	 */
	private void resetFactorText() {
		factorText.setText(R.string.sleep_factors);
	}

	/**
	 * Passes several gates in order: a non-null o(), not the first visible call, no earlier
	 * positive rating click, the interval check, and at least one stored section. Any gate that
	 * fails returns without a dialog.
	 */
	private void checkRatingDialog() {
		Log.i("SleepFragment", "checkRatingDialog, getContext = " + o());
		if (o() == null)return;
		Log.i("SleepFragment", "checkRatingDialog, mOnUserVisibleCount = " + userVisibleCount);
		// The post-increment lets the first call see 0 and return while the count becomes 1, and
		// later calls continue. The count only advances once the o() check has passed.
		if (userVisibleCount ++ == 0)return;

		boolean clicked = PreferenceManager.getDefaultSharedPreferences(o()).getBoolean("rating_positive_clicked", false);
		Log.i("SleepFragment", "checkRatingDialog, clicked = " + clicked);
		if (clicked)return;
		// 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, seven days, checked under the given key by
		// IntervalUtil.isTimeUp.
		boolean timeUp = IntervalUtil.isTimeUp(o(), "key_not_now_some_days", 7 * 24 * 60 * 60 * 1000L);
		Log.i("SleepFragment", "checkRatingDialog, timeUp = " + timeUp);
		if (!timeUp)return;

		int sectionsCount = SleepDbHelper.getInstance(o()).getSectionCount();
		Log.i("SleepFragment", "checkRatingDialog, sectionsCount = " + sectionsCount);
		if (sectionsCount == 0)return;
		RecordFragment.SectionRecord newSection = SleepDbHelper.getInstance(o()).getLatestSection();
		Log.i("SleepFragment", "checkRatingDialog, latestSection = " + newSection);
		if (newSection == null)return;
		// The absolute difference keeps the duration positive even if the times are reversed, e.g.
		// 23:00 to 07:00 the next day gives 28,800,000 ms.
		newSection.duration = Math.abs(newSection.endTime - newSection.startTime);
		Log.i("SleepFragment", "checkRatingDialog, id / newScore = " + newSection.id + "/ " + newSection.newScore);

		boolean score_criteria1 = (sectionsCount >= 5);
		// 2 * 3600 * 1000 is 7,200,000 ms, two hours.
		boolean score_criteria2 = (newSection.duration >= 2 * 3600 * 1000L);
		boolean score_criteria3 = (newSection.rating >= 4L);
		boolean score_criteria4 = (newSection.newScore >= 7.0f);
		// True when every sample of the section is light or every sample is deep. The quality
		// branch below requires this to be false.
		boolean score_criteria5 = (newSection.totalCount == newSection.lightCount || newSection.totalCount == newSection.deepCount);

		Log.i("SleepFragment", "checkRatingDialog, totalCount/light/deep = " + newSection.totalCount + "/" + newSection.lightCount + "/" + newSection.deepCount);
		Log.i("SleepFragment", "checkRatingDialog, fiveSections/towHours/eightRatings/sevenScore/abnormal = " + score_criteria1 + "/" + score_criteria2 + "/" + score_criteria3 + "/" + score_criteria4 + "/" + score_criteria5);

		// Five or more sections is enough by itself. Otherwise the latest section needs all three
		// of two hours, a rating of 4 or more and a score of 7 or more, plus a mixed light/deep
		// count. E.g. 3 sections, 7 h, rating 4, score 7.5, 100 total with 60 light and 40 deep
		// shows the dialog.
		if (score_criteria1 || (score_criteria2 && score_criteria3 && score_criteria4 && !score_criteria5)) {
			ratingDialog = new RatingDialog(h());
			ratingDialog.show();
		}
	}

	@Override
	public void r1(boolean isVisibleToUser) {
		super.r1(isVisibleToUser);

		if(isVisibleToUser) {
			handler.obtainMessage(1).sendToTarget();
			if (giftLottieView != null && !giftLottieView.o()){
				giftLottieView.q();
			}

		}else {
			handler.removeMessages(1);
			if (giftLottieView != null){
				giftLottieView.p();
			}
		}
	}

	@Override
	public void onUserVisible(boolean isVisibleToUser) {
		super.onUserVisible(isVisibleToUser);
		Log.i("SleepFragment", "onUserVisible, isVisibleToUser = " + isVisibleToUser);

		if (isVisibleToUser) {
			EventTracker.track(o(), "Sleep_Show");
			// Catching Throwable means a database or dialog failure only prints a stack trace, and
			// the visibility update and tracking below still run.
			try {
				checkRatingDialog();
			} catch (Throwable t) {
				t.printStackTrace();
			}

			// 每次用户可见时检查礼物可见性
			updateGiftVisibility();

			// Depends on initView having assigned giftLottieView.
			if (giftLottieView.getVisibility() == View.VISIBLE) {
				EventTracker.track(o(), "Discount_Sleep_GiftShow");
			}
		}
	}

	@Override
	public void onUserFirstVisible() {
		super.onUserFirstVisible();
		Log.i("SleepFragment", "onUserFirstVisible");
	}

	// 更新礼物动画的可见性
	private void updateGiftVisibility() {
		// 检查是否应该显示礼物
		giftLottieView.setVisibility(
				(VipActivity.isVip(o()) || !MainHolidayVipActivity.isGiftAvailable(o()) ||
						(vipType == -3 ||
								vipType == -4)) ?
						View.GONE : View.VISIBLE);

		// 如果动画可见，则检查时间条件
		if (giftLottieView.getVisibility() == View.VISIBLE) {
			// sp1: APP First Used SharedPreferences
			final SharedPreferences sp1 = o().getSharedPreferences("SharedPreferences2", Context.MODE_PRIVATE);
			// A missing first-open time defaults to -1, which makes appDelta negative for any
			// current clock, so the gift is hidden. With a first open at T and now at T+3h,
			// appDelta is 21 hours and the gift can stay visible.
			long appFirstUseTime = sp1.getLong("AppFirstOpenTime", -1L);
			long appDelta = (appFirstUseTime + 24 * 60 * 60 * 1000L) - System.currentTimeMillis();
			// Defaults to 600,000 ms (ten minutes) when no remaining gift duration is stored.
			long giftDelta = sp1.getLong("gift_left_duration", 10 * 60 * 1000);
			LogUtil.debug("SleepFragment", "handleGiftVip, appDelta, giftDelta = " + appDelta + ", " + giftDelta);
			// The gift stays visible only while both the 24-hour window after first open and the
			// stored gift duration are positive.
			if (appDelta <= 0 || giftDelta <= 0) {
				giftLottieView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.sleep_fragment;
	}

	@Override
	public void C0(View view, Bundle savedInstanceState) {
		super.C0(view, savedInstanceState);
		PreferenceManager.getDefaultSharedPreferences(o()).registerOnSharedPreferenceChangeListener(preferenceListener);
	}

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		vipType = PreferenceManager.getDefaultSharedPreferences(o()).getInt("key_int_vip_type", 0);

		buttonContainer = findView(R.id.button_container);
		// All clickable views share mListener, which dispatches by comparing the clicked view to
		// the stored fields, so those fields must be assigned before any click arrives.
		ClickBinder.bind(buttonContainer).setListener(mListener);

		alarmContainer = findView(R.id.alarm_container);
		ClickBinder.bind(alarmContainer).setListener(mListener);
		timeContainer = findView(R.id.time_container);
		alarmText = (TextView) findView(R.id.alarm_text);
		alarmText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		clockText = (TextView) findView(R.id.clock_text);

		factorContainer = (BlurView) findView(R.id.factor_container);
		factorText = (TextView) findView(R.id.factor_tv);
		soundContainer = (BlurView) findView(R.id.sound_container);

		ClickBinder.bind(factorContainer).setListener(mListener);
		ClickBinder.bind(soundContainer).setListener(mListener);
		// make BlurView work
		final View decorView = h().getWindow().getDecorView();
		// ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
		final ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
		// Optional:
		// Set drawable to draw in the beginning of each blurred frame.
		// Can be used in case your layout has a lot of transparent space and your content
		// gets a too low alpha value after blur is applied.
		final Drawable windowBackground = decorView.getBackground();
		// Both panels blur the same content root with radius 15 and use the window background as
		// the drawable that clears each frame. setupWith needs a root that contains the blur view.
		factorContainer.setupWith(rootView)
				.setFrameClearDrawable(windowBackground)
				.setBlurAlgorithm(new RenderScriptBlur(o()))
				.setBlurRadius(15f)
				.f(true)
				.b(false);
		soundContainer.setupWith(rootView)
				.setFrameClearDrawable(windowBackground)
				.setBlurAlgorithm(new RenderScriptBlur(o()))
				.setBlurRadius(15f)
				.f(true)
				.b(false);

		giftLottieView = (LottieAnimationView) findView(R.id.gift_lottie);

		// Applies the same VIP, availability and vipType rules as updateGiftVisibility, but not
		// its time limits. Those are applied at the next tick or the next time the screen becomes
		// visible.
		giftLottieView.setVisibility((VipActivity.isVip(o()) || !MainHolidayVipActivity.isGiftAvailable(o()) ||
						(vipType == -3 ||
						vipType == -4))
				? View.GONE
				: View.VISIBLE);
		giftLottieView.p();
		ClickBinder.bind(giftLottieView).setListener(mListener);

		// greenrobot EventBus rejects a second registration of the same subscriber, so this must
		// not run again before k0 unregisters.
		EventBus.getDefault().register(this);

		LayoutObserver.observe(getContentView(), new LayoutReadyCallback(this));
	}

	private final ClickBinder.OnClick<View> mListener = new ClickBinder.OnClick<View>() {
		@Override
		public void onClick(View v) {
			if (v == buttonContainer) {
				clickSleepButton();

			} else if (v == alarmContainer) {
				ActivityLauncher.startForResult(h(), AlarmSettingActivity.class, 2);
				EventTracker.track(o(), "Sleep_btnAlarm");

			} else if (v == giftLottieView) {
				// Both branches log the same event and use request code 4. They differ only in the
				// gift activity they open.
				if (isDiscountWeekLanguage()) {
					EventTracker.track(o(), "Discount_Sleep_GiftClick");
					onBeforeStartActivity();
					ActivityLauncher.startFromFragment(SleepFragment.this, MainGiftVipWeekActivity.class, 4);
				} else {
					EventTracker.track(o(), "Discount_Sleep_GiftClick");
					onBeforeStartActivity();
					ActivityLauncher.startFromFragment(SleepFragment.this, MainGiftVipActivity.class, 4);
				}
			} else if (v == factorContainer) {
				openFactorDialog();
			} else if(v == soundContainer) {
				EventTracker.track(o(), "Sleep_btnsounds");
				Intent intent = new Intent(o(), SoundSettingActivity3.class);
				intent.putExtra("extra_activity_from", "SleepFragment");
				h().startActivityForResult(intent, 1011);
			}
		}
	};

	private void openFactorDialog() {
		onBeforeStartActivity();
		// Request code 1001 is the one Y handles by rebuilding the factor label from the selected
		// factors.
		ActivityLauncher.startFromFragment(this, FactorDialogActivity.class, 1001);
		EventTracker.track(o(), "Sleep_btnMore");
	}

	private boolean isDiscountWeekLanguage() {
		final String language = LanguageUtil.getLanguage(o());
		LogUtil.info("SleepFragment", "isShowDiscountWeek language = " + language);
		// Java reports Indonesian with the legacy code "in", which is why that code appears here
		// rather than "id".
		return "pt".equalsIgnoreCase(language)
				|| "vi".equalsIgnoreCase(language)
				|| "es".equalsIgnoreCase(language)
				|| "tr".equalsIgnoreCase(language)
				|| "in".equalsIgnoreCase(language);
	}

	/**
	 * Reopens SleepingActivity when the last section mark is 1 and the stored start time is less
	 * than 24 hours old, e.g. a start at 23:00 checked at 07:00 gives a delta of 8 h and reopens
	 * it. With no stored start the default 0 makes delta equal to now, so nothing is reopened.
	 */
	private void handleUnfinishedSleeping() {
		if(o() == null)return;
		long sectionId = SleepDbHelper.getInstance(o()).getLastSectionMark();
		LogUtil.debug("SleepFragment", "UNF::handleUnfinishedSleeping, lastSectionMark = " + sectionId);
		if (sectionId == 1L) {
			// 如果有未结束的SleepingActivity，则重新进入
			long startTime = SleepingActivity.getStartTime(o(), 0);
			long delta = System.currentTimeMillis() - startTime;
			LogUtil.debug("SleepFragment", "UNF::handleUnfinishedSleeping, delta = " + delta);
			if (delta < 24 * 60 * 60 * 1000L) {
				ActivityLauncher.start(o(), SleepingActivity.class);
			}
		}
	}

	public void clickSleepButton() {
		try {
			IdGenerator idWhenDB = new IdGenerator(0L, 0L);
			long id = idWhenDB.nextId();
			// The start time is cut to the minute, e.g. 22:37:45.120 becomes 22:37:00.000. The
			// same value goes to SleepingActivity, the section row and the posted event.
			long now = getCurrentMinuteMillis();
			SleepingActivity.setStartTime(o(), now);
			List<List<String>> ll = FactorStore.getInstance(o()).getFactorLists();
			Gson gson = new Gson();
			long minutes = TimeUtil.getMinutes(o());
			SleepDbHelper dbHelper = SleepDbHelper.getInstance(o());
			// The next sample id follows the last stored one, e.g. 4200 gives 4201. It is stored
			// in the section row and carried in the event.
			long nextInsertId = dbHelper.getLastSampleId() + 1L;
			// Needs at least two factor lists. The first is stored in List.toString form and the
			// second as JSON. Too few lists throws here, and the catch below then skips every
			// later step.
			dbHelper.insertSection(id, now, -1L, 1, nextInsertId, -1L, String.valueOf(ll.get(0)), gson.toJson(ll.get(1)), 0L, minutes, 28_800_000L);
			SleepingActivity.setSectionId(o(), id);

			EventTracker.log("SleepFragment", "vol::MP3::mRunnable, next_insert_sample_id = " + nextInsertId);

			SleepSamplingService.SectionInfo event = new SleepSamplingService.SectionInfo(nextInsertId, now, 1L);
			// greenrobot @Subscribe methods default to running on the posting thread, so this
			// class's own handler for the event runs before post returns.
			EventBus.getDefault().post(event);

			PreferenceManager.getDefaultSharedPreferences(o()).edit().putInt("SleepingActivity_create_count", 0).apply();

			// Restores the default factor label half a second after the start button is pressed.
			Message msg = handler.obtainMessage(2);
			handler.sendMessageDelayed(msg, 500L);

			// Check RECORD_AUDIO permission
			boolean recordAudioPermission = o().getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, o().getPackageName()) == PackageManager.PERMISSION_GRANTED;
			Log.i("SleepFragment", "clickSleepButton, onRequestPermissionsResult, granted=" + recordAudioPermission);

			// Without the microphone permission the guide is opened with request code 3, and Y's
			// branch for 3 then starts SleepingActivity.
			if (!recordAudioPermission) {
				onBeforeStartActivity();
				ActivityLauncher.startFromFragment(this, GuidePermissionActivity.class, 3);
			} else {
				ActivityLauncher.startForResult(h(), SleepingActivity.class, 1);
			}

			EventTracker.track(o(), "Sleep_btnStartSleep");

			// Ads are loaded only for users who are not VIP.
			if (!VipActivity.isVip(o())) {
				// Load ads
				AdManager.getInstance().load(o());
				EventTracker.track(o(), "Ad_Result_Request");
			}

		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public void y0() {
		super.y0();
		updateAlarmText();
		if (h() instanceof MainActivity) {
			if (((MainActivity) h()).getCurrentTab() == 0) {
				if (giftLottieView != null && !giftLottieView.o()) {
					giftLottieView.q();
				}
			}
		}
	}

	@Override
	public void k0() {
		super.k0();
		EventBus.getDefault().unregister(this);
		// Clears the dialog's listener so the dialog holds no callback into this fragment after
		// k0.
		if (ratingDialog != null)ratingDialog.listener = null;

		PreferenceManager.getDefaultSharedPreferences(o()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
	}

	private void refreshViews() {
		PreferenceManager.getDefaultSharedPreferences(o());
		// This call may reopen SleepingActivity before the three containers are refreshed.
		handleUnfinishedSleeping();
		ViewRefresher.refresh(timeContainer);
		ViewRefresher.refresh(factorContainer);
		ViewRefresher.refresh(buttonContainer);
	}

	public void refresh() {
		refreshViews();
	}

	@Override
	public void Y(int requestCode, int resultCode, Intent data) {
		super.Y(requestCode, resultCode, data);
		Log.i("SleepFragment", "SleepFragment::onActivityResult, request=" + requestCode + ", result=" + resultCode);
		// Request code 3 comes from the permission guide. SleepingActivity is started whatever the
		// result code is.
		if (3 == requestCode) {
			ActivityLauncher.startForResult(h(), SleepingActivity.class, 1);
		}else if (requestCode == 1001) { // refresh factor text
			StringBuilder builder = new StringBuilder();
			List<String> factors = FactorStore.getInstance(o()).getSelectedFactorNames();
			if (factors.size() > 0) {
				// A slash is appended after every name except the last, e.g. ["Alcohol", "Pain"]
				// gives "Alcohol/Pain". An empty list falls back to the default label.
				for (int i = 0; i < factors.size(); i++) {
					String text = factors.get(i);
					if (i == factors.size() - 1) {
						builder.append(text);
					} else {
						builder.append(text);
						builder.append("/");
					}
				}
				factorText.setText(builder.toString());
			}else{
				factorText.setText(R.string.sleep_factors);
			}
		}
	}

	@SuppressLint("StaticFieldLeak")
	public static void setImageResourceSafely(ImageView iv, int imageRes) {
		// Does nothing for a null view or a resource id of -1. Any exception from setting the
		// image is only printed.
		if (iv == null || imageRes == -1)return;
		try {
			iv.setImageResource(imageRes);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	private void reportSamplingEvent(SleepSamplingService.SectionInfo event) {
		PurchaseChecker.onSamplingEvent(o(), event.sectionStartId, event.startDate, event.status);
	}

	public void reportSampling(SleepSamplingService.SectionInfo event) {
		reportSamplingEvent(event);
	}

	private void updateAlarmText() {
		String alarmTime = RecordFragment.formatTime(AlarmTimeDialog.getAlarmTime(o())); //get AlarmClock time
		String alarmTimeStart = o().getResources().getString(R.string.sleep_alarm_off);
		boolean alarmEnabled = AlarmSettingActivity.isAlarmEnabled(o());
		// Shows the formatted alarm time when the alarm is enabled, and the "off" string
		// otherwise.
		alarmText.setText(alarmEnabled ? alarmTime : alarmTimeStart);
	}

	// Current time with seconds and milliseconds cleared.
	private long getCurrentMinuteMillis() {
		final Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly. It only
	 * ever hides the gift, when the VIP key changes and isVip is true, and never shows it again.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
			new SharedPreferences.OnSharedPreferenceChangeListener() {
				@Override
				public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
					if ("key_int_is_vip".equals(key)) {
						if (VipActivity.isVip(o())) {
							giftLottieView.setVisibility(View.GONE);
						}
					}
				}
			};

	public static void trackFactorClick(Context context, int index) {
		// Maps indexes 0 to 11 to event names, e.g. 3 gives "Sleep_btnAteLate". Any other index
		// yields null, and nothing is tracked.
		String event = index == 0 ? "Sleep_btnAlcohol" :
				index == 1 ? "Sleep_btnCaffeine" :
						index == 2 ? "Sleep_btnSmoke" :
								index == 3 ? "Sleep_btnAteLate" :
										index == 4 ? "Sleep_btnWorkedOut" :
												index == 5 ? "Sleep_btnBlockedNose" :
														index == 6 ? "Sleep_btnPain" :
																index == 7 ? "Sleep_btnSick" :
																		index == 8 ? "Sleep_btnSleepAids" :
																				index == 9 ? "Sleep_btnShower" :
																						index == 10 ? "Sleep_btnNotmybed" :
																								index == 11 ? "Sleep_btnStressful" : null;
		if (event != null) {
			EventTracker.track(context, event);
		}
	}

	@Subscribe
	public void onEventMainThread(FactorDialogActivity.ClickEvent event) {
		try {
			LogUtil.debug("SleepFragment", "FactorDialog.ClickEvent");
		} catch (Throwable t) {
			LogUtil.error("SleepFragment", "FactorDialog.ClickEvent", t);
		}
	}

	@Subscribe
	public void onEventMainThread(SleepSamplingService.SectionInfo event) {
		// Every SectionInfo posted while this fragment is registered, including the one from
		// clickSleepButton, starts one report request. The callback holds both this fragment and
		// the event.
		HttpUtil.request("http://events.example/event/report", new EventReportCallback(this, event));
	}

	@Override
	public void i0() {
		super.i0();
		// Removes both the repeating tick and any pending factor-label reset.
		if (handler != null) handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void t0() {
		super.t0();
		// The null check covers calls made before initView has assigned the gift view.
		if (giftLottieView != null)giftLottieView.p();
	}

}
