/*
 * Alarm settings screen that reads and writes the alarm's on/off flag, time, repeat days, sound
 * and snooze choice in the default SharedPreferences, and passes changes to
 * AlarmForegroundService. onCreate builds each row and binds it to one shared click listener. That
 * listener either toggles a value in place or opens the repeat, sound or time editor, and onResume
 * and onActivityResult refresh the rows when those editors return. rescheduleAlarm is the common
 * path after any time, repeat or activation change, and it runs again in onDestroy. Static helpers
 * expose the activation flag, the repeat days and the next-day calculation to other components.
 */
package com.evdavan.aio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.aio.alarm.AlarmTimeDialog;
import com.evdavan.control.alarm.AlarmForegroundService;
import com.evdavan.control.alarm.AlarmHelper;
import com.evdavan.control.play.AlarmPlayer;
import com.evdavan.control.play.SoundPlayerService;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import util.analytics.event.log.EventLogger;
import util.android.view.ClickBinder;
import util.android.view.ViewStateUtil;
import util.ui.common.base.activity.BaseActivity;
import util.ui.env.Env;
import util.ui.nav.Navigator;

public class AlarmSettingActivity extends BaseActivity {

	/**
	 * Preference key for the alarm's on/off flag. setAlarmActivated writes it, isAlarmActivated
	 * reads it, and preferenceListener watches it so the radio follows changes made elsewhere.
	 */
	private static final String KEY_ALARM_ACTIVATED = "key_alarm_activated";
	private View activateContainer;
	private View activateRadio;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_alarm_setting;
	}

	@Override
	protected Context getContext() {
		return getApplicationContext();
	}

	@Override
	protected String getTagName() {
		return "AlarmSettingActivity";
	}

	/**
	 * JELLY_BEAN_MR2 is API 18, so this is true from API 19 upward.
	 */
	public static boolean isAboveJellyBeanMr2() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2;
	}

	/**
	 * Moves future forward by whole days so it lands on the next selected weekday, keeping its
	 * time of day. Weekdays run from Monday=1 to Sunday=7, and repeatDays is treated as an
	 * ascending list. It must hold at least one day, because an empty list reaches
	 * repeatDays.get(0) and throws.
	 */
	public static void advanceToNextRepeatDay(final Calendar future, ArrayList<Integer> repeatDays) {
		Calendar c = Calendar.getInstance();
		// Calendar numbers Sunday 1 through Saturday 7; subtracting one and mapping 0 to 7 gives
		// Monday 1 through Sunday 7.
		int today = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (today == 0) {
			today = 7;
		}

		System.out.println("FU::nextWeeks, today = " + today);

		// Counts the repeat days on or before today, which in an ascending list is the position of
		// the first day after today. Example: today Wednesday (3) with days [1, 5]: only 1 counts,
		// so index is 1, pointing at 5.
		int index = 0;
		for (int i = 0; i < repeatDays.size(); i++) {
			if (today >= repeatDays.get(i)) {
				index++;
			}
		}
		System.out.println("FU::nextWeeks, next_index = " + index);

		// No later day remains this week, so wrap to the first repeat day of next week. Example:
		// today Sunday (7) with days [1, 5]: index 2 wraps to 0, which is day 1.
		if (index > repeatDays.size() - 1) {
			index = 0;
		}

		int nextDay;
		// Today stays the target only while future is still ahead; once that time has passed, the
		// next later day is used.
		if (repeatDays.contains(today)) {
			if (future.getTimeInMillis() > System.currentTimeMillis()) {
				nextDay = repeatDays.get(repeatDays.indexOf(today));
			} else {
				nextDay = repeatDays.get(index);
			}
		} else {
			nextDay = repeatDays.get(index);
		}
		System.out.println("FU::nextWeeks, nextDay = " + nextDay);

		// Example: nextDay 1 and today 7 give -6, plus 7 is 1 day ahead. A delta of 0 with future
		// already past, such as days [3] on a Wednesday after the alarm time, becomes a full week.
		int dayDelta = nextDay - today;
		if (dayDelta < 0) {
			dayDelta += 7;
		} else if (dayDelta == 0 && future.getTimeInMillis() < System.currentTimeMillis()) {
			dayDelta = 7;
		}

		future.add(Calendar.DAY_OF_YEAR, dayDelta);
		System.out.println("FU::nextWeeks, deltaDay = " + dayDelta + ", future = " + SleepFragment.shortYearDateTimeFormat.format(future.getTimeInMillis()));
	}

	/**
	 * Decodes the stored week bitmask into the day list used by advanceToNextRepeatDay and
	 * updateRepeatDesc; an unset key reads as 0.
	 */
	public static ArrayList<Integer> getRepeatDays(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		int weekMarks = sp.getInt("key_int_week_marks", 0);
		return AlarmHelper.parseWeekMarks(weekMarks);
	}

	/**
	 * apply() writes asynchronously, and preferenceListener in an open settings screen sees the
	 * change and updates its radio.
	 */
	public static void setAlarmActivated(Context context, boolean value) {
		Log.i("AlarmSettingActivity", "setAlarmActivated, activated = " + value);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().putBoolean(KEY_ALARM_ACTIVATED, value).apply();
	}

	/**
	 * Greys out the editing rows while the alarm is off. The container fields must already be set
	 * by the init methods, which is why onPostCreate calls this only after onCreate.
	 */
	private void setControlsEnabled(boolean activated) {
		ViewStateUtil.setEnabled(repeatContainer, activated);
		ViewStateUtil.setEnabled(soundContainer, activated);
		ViewStateUtil.setEnabled(snoozeContainer, activated);
		ViewStateUtil.setEnabled(timeContainer, activated);
	}

	private TextView timeDesc;

	/**
	 * The null check covers calls made before initTimeView has bound the text view.
	 */
	private void refreshTimeDesc() {
		if (timeDesc != null) {
			timeDesc.setText(AlarmTimeDialog.getTimeDesc(getContext()));
		}
	}

	/**
	 * Re-saves the three stored time values through saveTime, updates the shown time, then
	 * refreshes the foreground service. The service is started again only when the activate radio
	 * is selected, so a disabled alarm is refreshed but not started.
	 */
	private void rescheduleAlarm() {
		int[] time = AlarmTimeDialog.loadTime(getContext());
		AlarmTimeDialog.saveTime(getContext(), time[0], time[1], time[2]);
		refreshTimeDesc();

		AlarmForegroundService.refresh(getContext());

		if (activateRadio.isSelected()) {
			AlarmForegroundService.start(getContext());
		}
	}

	/**
	 * The radio's selected state is the source of truth: it is flipped first, then copied to the
	 * controls, the preferences and analytics.
	 */
	private void onActivateToggled(View v) {
		activateRadio.setSelected(!activateRadio.isSelected());

		boolean activated = activateRadio.isSelected();
		setControlsEnabled(activated);
		setAlarmActivated(getContext(), activated);

		EventLogger.logEventValue(getContext(), "Alarm_btnSwitch", activated ? 1L : 0L);
		// Turning the alarm off stops any sound playing now and refreshes the service without
		// starting it.
		if (!activated) {
			AlarmPlayer.getInstance(getContext()).stop();

			AlarmForegroundService.refresh(getContext());
		} else {
			// On Android 9+ from any maker, or Android 8+ on Huawei, the auto-start guide opens
			// unless "autorun_guide_never" is set. showAutoStartGuide still returns early on
			// Samsung.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ||
					(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.MANUFACTURER.toLowerCase().contains("huawei"))) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
				boolean autorunNever = sp.getBoolean("autorun_guide_never", false);
				if (!autorunNever) {
					showAutoStartGuide(getContext());
				}
			}
			rescheduleAlarm();
		}
	}

	/**
	 * Stores the new snooze state under the key that initSnoozeView reads on the next visit.
	 */
	private void onSnoozeToggled() {
		snoozeImage.setSelected(!snoozeImage.isSelected());
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		if (snoozeImage.isSelected()) {
			sp.edit().putBoolean("alarm_setting_snooze_enabled", true).apply();
		} else {
			sp.edit().putBoolean("alarm_setting_snooze_enabled", false).apply();
		}
	}

	/**
	 * Shared by all five rows; the tapped row is identified by reference comparison with the
	 * container fields. The activate row is bound with a 100 ms throttle, so rapid taps on it
	 * collapse into one toggle.
	 */
	private final ClickBinder.OnClick<View> clickListener = new ClickBinder.OnClick<View>() {
		@Override
		public void onClick(View v) {
			Log.i("AlarmSettingActivity", "mRxOnClick");
			if (v == activateContainer) {
				onActivateToggled(v);
				countInteraction();
			} else if (v == repeatContainer) {
				getActivity();
				// Request code 1002 makes onActivityResult reschedule when the repeat editor
				// closes.
				Navigator.startForResult(AlarmSettingActivity.this, AlarmRepeatActivity.class, 1002);
				EventLogger.logEvent(getContext(), "Alarm_Repeat");
			} else if (v == soundContainer) {
				Navigator.start(getContext(), AlarmSoundActivity.class);
				EventLogger.logEvent(getContext(), "Alarm_Sound");
			} else if (v == snoozeContainer) {
				onSnoozeToggled();
			} else if (v == timeContainer) {
				getActivity();
				// A new dialog is created on each tap, and timeDialog keeps the latest one so
				// keyListener can dismiss it.
				timeDialog = new AlarmTimeDialog(AlarmSettingActivity.this);
				timeDialog.keyListener = keyListener;
				timeDialog.show();
			}
		}
	};
	private AlarmTimeDialog timeDialog;

	int clickCount = 0;
	/**
	 * Counts activate toggles only; the 31st toggle sets App.userInteracted.
	 */
	private void countInteraction() {
		++clickCount;
		if (clickCount > 30) {
			App.userInteracted = true;
		}
	}

	/**
	 * Computes the next alarm instant with AlarmHelper, stores it through AlarmTimeDialog, and
	 * returns the same millisecond value.
	 */
	public static long saveNextAlarmTime(Context context) {
		long nextTime = AlarmHelper.nextAlarmTime(context);
		AlarmTimeDialog.saveNextTime(context, nextTime);
		return nextTime;
	}

	/**
	 * keyCode is compared with DialogInterface button constants. Positive dismisses the dialog and
	 * reschedules so the new time takes effect; negative only dismisses. Returning false leaves
	 * the event unconsumed in every case.
	 */
	private final DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == DialogInterface.BUTTON_POSITIVE) {
				EventLogger.logEvent(getContext(), "Alarm_Timer_btnSave");
				if (timeDialog != null) {
					timeDialog.dialog.dismiss();

					rescheduleAlarm();
				}
			} else if (keyCode == DialogInterface.BUTTON_NEGATIVE) {
				EventLogger.logEvent(getContext(), "Alarm_Timer_btnCancel");
				if (timeDialog != null) {
					timeDialog.dialog.dismiss();
				}
			}
			return false;
		}
	};

	/**
	 * Only the activate row uses a throttled click binding. The radio starts from the stored flag,
	 * which defaults to off.
	 */
	private void initActivateView() {
		activateContainer = findViewById(R.id.activate_container);
		ClickBinder.bind(activateContainer).setThrottledListener(clickListener, 100L, TimeUnit.MILLISECONDS);
		activateRadio = findViewById(R.id.activate_radio);
		activateRadio.setSelected(isAlarmActivated(getContext()));
	}

	public static boolean isAlarmActivated(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(KEY_ALARM_ACTIVATED, false);
	}

	/**
	 * Launches AutorunGuideActivity with "extra_manufacturer" set to 2 on Huawei and 0 on other
	 * makers. Samsung devices and devices below API 17 see nothing. Manufacturer matching is a
	 * case-insensitive substring test.
	 */
	public static void showAutoStartGuide(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			String MANUFACTURER = Build.MANUFACTURER;
			Log.i("AlarmSettingActivity", "initAutoStart, MANUFACTURER=" + MANUFACTURER);
			if (MANUFACTURER.toLowerCase().contains("samsung")) {
				return;
			} else if (MANUFACTURER.toLowerCase().contains("huawei")) {
				Bundle args = new Bundle();
				args.putInt("extra_manufacturer", 2);
				Navigator.startWithExtras(context, AutorunGuideActivity.class, args);
			} else {
				Bundle args = new Bundle();
				args.putInt("extra_manufacturer", 0);
				Navigator.startWithExtras(context, AutorunGuideActivity.class, args);
			}
		}
	}

	/**
	 * Logs a notification click when the launching intent carries "extra_alarm_notifier" with any
	 * value other than -1, using a separate event name on Android 10. Any failure is printed and
	 * ignored so it cannot stop onCreate.
	 */
	private void trackNotificationClick() {
		try {
			Intent intent = getIntent();
			if (intent != null) {
				int fromWhere = intent.getIntExtra("extra_alarm_notifier", -1);
				if (fromWhere != -1) {
					if (Env.isAndroid10()) {
						EventLogger.logEvent(getContext(), "AlarmNotification_click_10");
					} else {
						EventLogger.logEvent(getContext(), "AlarmNotification_click");
					}
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * Runs from onCreate and from every onResume, re-binding the repeat row and redrawing its
	 * summary from the stored week marks.
	 */
	private void updateRepeatDesc() {
		// Slot d-1 holds the short name of day d, matching the Monday=1 to Sunday=7 numbering.
		String[] repeatDayNames = new String[7];
		repeatDayNames[0] = getContext().getResources().getString(R.string.alarm_repeat_day_1_short);
		repeatDayNames[1] = getContext().getResources().getString(R.string.alarm_repeat_day_2_short);
		repeatDayNames[2] = getContext().getResources().getString(R.string.alarm_repeat_day_3_short);
		repeatDayNames[3] = getContext().getResources().getString(R.string.alarm_repeat_day_4_short);
		repeatDayNames[4] = getContext().getResources().getString(R.string.alarm_repeat_day_5_short);
		repeatDayNames[5] = getContext().getResources().getString(R.string.alarm_repeat_day_6_short);
		repeatDayNames[6] = getContext().getResources().getString(R.string.alarm_repeat_day_7_short);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		int weekMarks = sp.getInt("key_int_week_marks", 0);

		ArrayList<Integer> repeatDays = AlarmHelper.parseWeekMarks(weekMarks);

		repeatContainer = (ViewGroup) findViewById(R.id.repeat_container);
		ClickBinder.bind(repeatContainer).setListener(clickListener);
		repeatDesc = (TextView) findViewById(R.id.repeat_desc);
		// Zero days shows the never string and seven days the every-day string. Otherwise each
		// name gets a leading space, so days [1, 3] give " " + name of day 1 + " " + name of day
		// 3.
		if (repeatDays.size() == 0) {
			repeatDesc.setText(R.string.alarm_setting_repeat_never);
		} else if (repeatDays.size() == 7) {
			repeatDesc.setText(R.string.alarm_setting_repeat_everyday);
		} else {
			String s = "";
			for (int i = 0; i < repeatDays.size(); i++){
				int d = repeatDays.get(i);
				s += " " + repeatDayNames[d-1];
			}
			repeatDesc.setText(s);
		}
	}

	private void initSnoozeView() {
		snoozeContainer = (ViewGroup) findViewById(R.id.alarm_snooze_container);
		ClickBinder.bind(snoozeContainer).setListener(clickListener);
		snoozeImage = (ImageView) findViewById(R.id.snooze_image);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		boolean snoozeEnabled = sp.getBoolean("alarm_setting_snooze_enabled", false);
		snoozeImage.setSelected(snoozeEnabled);
	}

	/**
	 * Also runs in onResume so the row shows a choice just made in AlarmSoundActivity. The stored
	 * index must fall within getSoundNames, which has four entries; the default 0 names the first
	 * sound.
	 */
	private void initSoundView() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		int alarmSound = sp.getInt("key_int_alarm_sound", 0);

		soundContainer = (ViewGroup) findViewById(R.id.sound_container);
		ClickBinder.bind(soundContainer).setListener(clickListener);
		soundDesc = (TextView) findViewById(R.id.sound_desc);
		soundDesc.setText(AlarmSoundActivity.getSoundNames(getContext())[alarmSound]);
	}

	private TextView repeatDesc;
	private TextView soundDesc;
	private ViewGroup repeatContainer;
	private ViewGroup soundContainer;
	private ViewGroup snoozeContainer;
	private ImageView snoozeImage;

	private void initTimeView() {
		timeContainer = (ViewGroup) findViewById(R.id.time_container);
		ClickBinder.bind(timeContainer).setListener(clickListener);
		timeDesc = (TextView) findViewById(R.id.time_desc);
		timeDesc.setText(AlarmTimeDialog.getTimeDesc(getContext()));
	}

	private ViewGroup timeContainer;


	/**
	 * Any result from request 1002, including a cancel, triggers a reschedule because the repeat
	 * days may have changed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1002) {
			EventLogger.logDebug(getTagName(), "onActivityResult");
			rescheduleAlarm();
		}
	}

	/**
	 * The title is set before super.onCreate. The BlurView blurs the content root at radius 15 and
	 * clears each frame with the window background. initActivateView runs first so activateRadio
	 * exists for the later setControlsEnabled call.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle(R.string.more_alarm_setting);
		super.onCreate(savedInstanceState);
		getActivity();

		View decorView = getWindow().getDecorView();
		//ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
		ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
		//Set drawable to draw in the beginning of each blurred frame (Optional).
		//Can be used in case your layout has a lot of transparent space and your content
		//gets kinda lost after after blur is applied.
		Drawable windowBackground = decorView.getBackground();

		BlurView blurView = (BlurView) findViewById(R.id.alarm_setting_container);

		blurView.setupWith(rootView)
				.setFrameClearDrawable(windowBackground)
				.setBlurAlgorithm(new RenderScriptBlur(getContext()))
				.setBlurRadius(15f);

		initActivateView();
		initTimeView();
		updateRepeatDesc();
		initSoundView();
		initSnoozeView();

		trackNotificationClick();

		EventLogger.logEvent(getContext(), "Alarm_Show");
	}

	/**
	 * Leaving the screen reschedules once more so any change made here reaches the service. The
	 * dialog's references are then dropped and the preference listener is unregistered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		rescheduleAlarm();

		if (timeDialog != null) {
			timeDialog.dialog = null;
			timeDialog.keyListener = null;
		}

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		sp.unregisterOnSharedPreferenceChangeListener(preferenceListener);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Runs after onCreate, so every row is bound before the controls' enabled state is set from
	 * the radio. Registering the listener here pairs with the unregister in onDestroy.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		SoundPlayerService.prepare(getContext());

		refreshTimeDesc();

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		sp.registerOnSharedPreferenceChangeListener(preferenceListener);

		setControlsEnabled(activateRadio.isSelected());
	}

	/**
	 * Held in a final field because SharedPreferences keeps change listeners only weakly, so an
	 * unreferenced anonymous listener could be collected. Only the activation key is handled.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			if (KEY_ALARM_ACTIVATED.equals(key)) {
				activateRadio.setSelected(isAlarmActivated(getContext()));
			}
		}
	};

	/**
	 * Refreshes the repeat and sound rows after returning from their editor screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		updateRepeatDesc();
		initSoundView();
	}
}
