/*
 * Shows a screen that creates a new alarm or edits an existing one and saves it through
 * AlarmController. onCreate reads the launching intent, loads the stored alarm's fields into this
 * activity's fields and into editEntity, and wires the hour and minute pickers, the weekday boxes
 * and the sound, phase and snooze rows. Each later edit updates both the matching field and
 * editEntity and sets changed. The sound and phase screens return through resultLauncher with a
 * numeric result code. saveAlarm copies editEntity onto savedEntity, writes the list, sorts it and
 * closes the screen.
 */
package com.evdavan.aio.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.common.ContextUtil;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.AlarmEntity;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.control.alarm.AlarmController;
import com.evdavan.control.alarm.AlarmForegroundService;
import com.evdavan.control.alarm.AlarmWeekMask;
import com.evdavan.view.dialog.SnoozeChooseDialog;
import com.evdavan.view.widget.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import util.AlarmSoundUtils;
import util.FacebookEventUtils;
import util.FirebaseEvent;
import util.FirebaseUtil;
import util.SPUtils;
import util.android.support.CommonActivity;
import util.android.view.ViewClicks;

public class AlarmSettingActivity extends CommonActivity {
    private static final String TAG = "AlarmSettingActivity";
    private static final int REQUEST_CODE = 1002;

    public static final String KEY_ALARM_ACTIVATED = "key_alarm_activated";
    public static final String ALARM_SETTING_SNOOZE_ENABLED = "alarm_setting_snooze_enabled";
    ActivityResultLauncher<Intent> resultLauncher;

    private ViewGroup soundContainer;
    private TextView soundDesc;
    private ViewGroup phaseContainer;
    private ViewGroup snoozeContainer;
    private TextView alarmTipsView;
    private LoopView hourLoopView;
    private LoopView minuteLoopView;
    private ArrayList<String> hourList;
    private ArrayList<String> minuteList;
    private CheckBox[] dayBoxes;

    private boolean isNewAlarm;
    private boolean changed;
    private int position;

    private AlarmEntity savedEntity = new AlarmEntity();
    private AlarmEntity editEntity = new AlarmEntity();

    private int hour;
    private int minute;

    /**
     * Default repeat mask with the lowest five bits set, kept when creating a new alarm; the
     * bit-to-day mapping lives in AlarmWeekMask.
     */
    private int weekMask = 31;
    private long alarmTimeMillis = System.currentTimeMillis();
    private String soundName = "exciting";
    private int phase = 0;
    private boolean smartMode = true;
    private int snoozeInterval = 3;

    /**
     * Shared handler for the sound, phase and snooze rows, told apart by comparing the clicked
     * view with the stored containers.
     */
    private final ViewClicks.Consumer<View> clickListener = v -> {
        Intent intent = new Intent();
        if (v == soundContainer) {
            intent.setClass(getContext(), AlarmSoundActivity.class);
            intent.putExtra("alarmSound", soundName);
            resultLauncher.launch(intent);
            FirebaseUtil.sendEvent(getContext(), "Alarm_Sound");
        } else if (v == phaseContainer) {
            // Without VIP access the phase row opens the VIP screen instead of the phase picker.
            if (!VipStatusStore.isVipBypassed()) {
                VipNavigator.INSTANCE.startVipByConfig(getActivity(), "alarmclock", false);
            } else {
                // Sends today's date at the picked hour and minute with seconds cleared, not the
                // stored alarmTimeMillis.
                long time = 0;
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, this.hour);
                calendar.set(Calendar.MINUTE, this.minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                time = calendar.getTimeInMillis();
                intent.setClass(getContext(), AlarmPhaseActivity.class);
                intent.putExtra("alarmPhase", this.phase);
                intent.putExtra("alarmTime", time);
                resultLauncher.launch(intent);
                FirebaseUtil.sendEvent(getContext(), "alarm_phase_click");
            }
        } else if (v == snoozeContainer) {
            FirebaseUtil.sendEvent(getContext(), "alarm_snooze_click");
            int defIndex = smartMode ? 0 : snoozeInterval + 1;
            SnoozeChooseDialog dialog = new SnoozeChooseDialog(getActivity(), defIndex);
            // Option 1 is smart mode, the following options map to snooze intervals
            dialog.setSelectListener(position -> {
                // Position 1 selects smart mode; any other position becomes an interval of
                // position - 2, so position 4 gives interval 2, which refreshSnoozeDesc uses as an
                // index into alarm_snooze_arr.
                if (position == 1) {
                    smartMode = true;
                } else {
                    smartMode = false;
                    snoozeInterval = position - 2;
                }
                refreshSnoozeDesc();
                editEntity.setSmartMode(smartMode);
                editEntity.setSnoozeInterval(snoozeInterval);
                changed = true;
                return null;
            });
            dialog.show();
        }
    };

    /**
     * Shows or hides the pro badge when the "key_int_is_vip" preference changes; registered in
     * onCreate and unregistered in onDestroy.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener = (sharedPreferences, key) -> {
        if ("key_int_is_vip".equals(key)) {
            findViewById(R.id.pro).setVisibility(VipStatusStore.isVipBypassed() ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * Returns the application context, which is what the intents, string lookups and analytics
     * calls in this class receive.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onBack() {
        stopAndExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPUtils.unregisterSpListener(prefListener);
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_alarm_setting;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * Common exit for back, the back button and save: stops AlarmForegroundService, then finishes
     * the activity.
     */
    private void stopAndExit() {
        AlarmForegroundService.stop(getContext());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The boolean "type" extra marks a new alarm; when it is absent the screen edits an
        // existing one.
        isNewAlarm = intent.getBooleanExtra("type", false);
        if (isNewAlarm) {
            setTitle(R.string.alarm_create);
        } else {
            setTitle(R.string.more_alarm_setting);
        }
        super.onCreate(savedInstanceState);
        SPUtils.registerSpListener(prefListener);
        if (!isNewAlarm) {
            // A "pos" of -1 means no list entry, so the default alarm is edited; an index the list
            // cannot serve throws and falls back to a blank entity.
            position = getIntent().getIntExtra("pos", -1);
            if (position != -1) {
                try {
                    savedEntity = AlarmController.getAlarms(this).get(position);
                } catch (Exception e) {
                    savedEntity = new AlarmEntity();
                }
            } else {
                savedEntity = AlarmController.getDefaultAlarm();
            }
            if (savedEntity == null) {
                savedEntity = new AlarmEntity();
            }
            weekMask = savedEntity.getWeekMask();
            soundName = AlarmController.getSound(savedEntity);
            phase = savedEntity.getPhase();
            smartMode = savedEntity.isSmartMode();
            snoozeInterval = savedEntity.getSnoozeInterval();
            alarmTimeMillis = savedEntity.getAlarmTime();
            // For an existing alarm, changed starts as its enabled flag; a new alarm starts with
            // true. saveAlarm later writes changed as the enabled flag.
            changed = savedEntity.isEnabled();
        } else {
            changed = true;
        }
        editEntity.setEnabled(changed);
        editEntity.setPhase(phase);
        editEntity.setAlarmTime(alarmTimeMillis);
        editEntity.setLabel(savedEntity.getLabel());
        editEntity.setSound(savedEntity.getSound());
        editEntity.setSnoozeInterval(snoozeInterval);
        editEntity.setSmartMode(smartMode);
        editEntity.setWeekMask(weekMask);
        findViewById(R.id.preview).setOnClickListener(v -> onPreview(v));
        alarmTipsView = findViewById(R.id.alarm_tips);
        hourLoopView = findViewById(R.id.hour_loop_view);
        hourLoopView.setCanLoop(true);
        hourLoopView.setLineSpacingMultiplier(2.5f);
        hourLoopView.setLoopListener(hourListener);
        hourList = buildHourList();
        hourLoopView.setDataList(hourList);
        minuteLoopView = findViewById(R.id.min_loop_view);
        minuteLoopView.setCanLoop(true);
        minuteLoopView.setLineSpacingMultiplier(2.5f);
        minuteLoopView.setLoopListener(minuteListener);
        minuteList = buildMinuteList();
        minuteLoopView.setDataList(minuteList);
        soundContainer = findViewById(R.id.sound_container);
        ViewClicks.clicks(soundContainer).subscribe(clickListener);
        soundDesc = findViewById(R.id.sound_desc);

        phaseContainer = findViewById(R.id.phase_container);

        ViewClicks.clicks(phaseContainer).subscribe(clickListener);
        dayBoxes = new CheckBox[] {
                findViewById(R.id.monday),
                findViewById(R.id.tuesday),
                findViewById(R.id.wednesday),
                findViewById(R.id.thursday),
                findViewById(R.id.friday),
                findViewById(R.id.saturday),
                findViewById(R.id.sunday),
        };
        // toDays yields 1-based day numbers and dayBoxes starts at Monday, so day 1 checks the
        // Monday box. This runs before the listeners are attached, so it does not alter weekMask.
        for (int repeat : AlarmWeekMask.toDays(weekMask)) {
            dayBoxes[repeat - 1].setChecked(true);
        }
        for (int i = 0; i < dayBoxes.length; i++) {
            final int index = i;
            dayBoxes[i].setOnCheckedChangeListener((button, isChecked) -> onDayChecked(index, button, isChecked));
        }
        snoozeContainer = findViewById(R.id.alarm_snooze_container);
        ViewClicks.clicks(snoozeContainer).subscribe(clickListener);
        // Must run after the pickers are found and after weekMask is loaded, because
        // updateAlarmTime reads both and writes alarmTipsView.
        initTimePickers();
        refreshSoundName();
        refreshPhaseDesc();
        refreshSnoozeDesc();
        initIntent();
        FirebaseUtil.sendEvent(getContext(), "Alarm_Show");
        // Registered inside onCreate, as the activity result API requires registration before the
        // activity is started.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onActivityResult(result));
        findViewById(R.id.save).setOnClickListener(v -> onSaveClick(v));
        findViewById(R.id.back_image).setOnClickListener(v -> onBackClick(v));
        findViewById(R.id.pro).setVisibility(VipStatusStore.isVipBypassed() ? View.GONE : View.VISIBLE);
    }

    public static void openAutorunGuide(Context context) {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        // The lower-cased manufacturer string picks extra_manufacturer 2 for any name containing
        // "huawei" and 0 for all others.
        if (manufacturer.contains("huawei")) {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_manufacturer", 2);
            ContextUtil.startActivityWithBundle(context, AutorunGuideActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_manufacturer", 0);
            ContextUtil.startActivityWithBundle(context, AutorunGuideActivity.class, bundle);
        }
    }

    /**
     * Looks up the phase name by index; an index outside the names array is caught and only
     * logged, leaving the old text.
     */
    private void refreshPhaseDesc() {
        try {
            TextView desc = findViewById(R.id.phase_desc);
            String[] arr = AlarmPhaseActivity.getPhaseNames(getContext());
            desc.setText(arr[phase]);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void refreshSnoozeDesc() {
        TextView desc = findViewById(R.id.alarm_snooze_desc);
        if (smartMode) {
            desc.setText(getString(R.string.sleep_alarm_off));
        } else {
            String[] arr = getResources().getStringArray(R.array.alarm_snooze_arr);
            desc.setText(arr[snoozeInterval]);
        }
    }

    private void refreshSoundName() {
        soundDesc.setText(AlarmSoundUtils.INSTANCE.getSoundName(soundName, getContext()));
    }

    private void initTimePickers() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarmTimeMillis);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        hour = currentHour;
        // Round the minute down to the 5-minute step of the picker
        minute = currentMinute / 5 * 5;
        calendar.set(Calendar.MINUTE, minute);
        alarmTimeMillis = calendar.getTimeInMillis();
        hourLoopView.setInitPosition(currentHour);
        minuteLoopView.setInitPosition(currentMinute / 5);
        // The countdown text and editEntity time are only computed here when changed is true;
        // otherwise they wait for the first user edit.
        if (changed) {
            updateAlarmTime(true);
        }
    }

    /**
     * Parses the selected label back to a number, so "07" becomes hour 7, then recomputes the
     * countdown and marks the alarm as edited.
     */
    private final LoopView.ItemSelectListener hourListener = index -> {
        try {
            hour = Integer.parseInt(hourList.get(index));
            updateAlarmTime(false);
            changed = true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    };

    private final LoopView.ItemSelectListener minuteListener = index -> {
        try {
            minute = Integer.parseInt(minuteList.get(index));
            updateAlarmTime(false);
            changed = true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    };

    private void initIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // The "extra_alarm_notifier" extra is present only when the screen is opened from
                // an alarm notification; Android 10 (API 29) logs a separate event name.
                int type = intent.getIntExtra("extra_alarm_notifier", -1);
                if (type != -1) {
                    if (Build.VERSION.SDK_INT == 29) {
                        FirebaseUtil.sendEvent(getContext(), "AlarmNotification_click_10");
                    } else {
                        FirebaseUtil.sendEvent(getContext(), "AlarmNotification_click");
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds 24 two-digit labels, "00" to "23", so a list index equals its hour.
     */
    private ArrayList<String> buildHourList() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add("" + i);
            }
        }
        return list;
    }

    /**
     * Pads each value to width two and swaps the space for a zero, so 5 becomes "05"; the loop
     * yields 12 labels from "00" to "55", and index times 5 is the minute.
     */
    private ArrayList<String> buildMinuteList() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 59; i += 5) {
            list.add(String.format("%2s", i).replace(' ', '0'));
        }
        return list;
    }

    /**
     * Passes the current, possibly unsaved, settings to the preview screen so it can play the
     * alarm without saving.
     */
    private void onPreview(View v) {
        FirebaseEvent.INSTANCE.sendClickInfo(this, "Alarm_btnSwitch", "Preview Alarm");
        Intent intent = new Intent(getActivity(), AlarmPreviewActivity.class);
        intent.putExtra("alarmPhase", phase);
        intent.putExtra("alarmTime", alarmTimeMillis);
        intent.putExtra("alarmSound", soundName);
        intent.putExtra("smartMode", smartMode);
        intent.putExtra("interval", snoozeInterval);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onDayChecked(int i, CompoundButton v, boolean isChecked) {
        // Only user presses change the mask; programmatic setChecked calls still reach the
        // tracking call below but leave weekMask alone.
        if (v.isPressed()) {
            // Box index i is 0-based and the mask helper takes a 1-based day, so the Monday box (i
            // = 0) maps to day 1.
            int mask = AlarmWeekMask.dayToMask(i + 1);
            if (isChecked) {
                weekMask |= mask;
            } else {
                // Unchecking happens only when the bit is already set, so XOR clears it.
                weekMask ^= mask;
            }
            updateAlarmTime(false);
            editEntity.setWeekMask(weekMask);
            changed = true;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onActivityResult(ActivityResult result) {
        // Result codes tell the sub-screens apart: 99 returns a sound, 98 a phase and 97 smart
        // mode with a snooze interval.
        if (result.getResultCode() == 99) {
            soundName = result.getData().getStringExtra("alarmSound");
            refreshSoundName();
            editEntity.setSound(soundName);
            changed = true;
        }
        if (result.getResultCode() == 98) {
            phase = result.getData().getIntExtra("phase", 0);
            refreshPhaseDesc();
            editEntity.setPhase(phase);
            changed = true;
        }
        if (result.getResultCode() == 97) {
            smartMode = result.getData().getBooleanExtra("smartMode", true);
            snoozeInterval = result.getData().getIntExtra("smartModeInterval", 3);
            refreshSnoozeDesc();
            editEntity.setSmartMode(smartMode);
            editEntity.setSnoozeInterval(snoozeInterval);
            changed = true;
        }
    }

    private void onSaveClick(View v) {
        saveAlarm();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onBackClick(View v) {
        stopAndExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void updateAlarmTime(boolean init) {
        Calendar calendar = Calendar.getInstance();

        // On the initial call a stored time still in the future keeps its own date; otherwise the
        // calculation starts from the current day.
        if (init && alarmTimeMillis > System.currentTimeMillis()) {
            calendar.setTimeInMillis(alarmTimeMillis);
        }

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        alarmTimeMillis = calendar.getTimeInMillis();
        // The calendar time is built from the picked hour and minute, then passed with weekMask to
        // AlarmController.getNextAlarmTime, whose result becomes the alarm time.
        alarmTimeMillis = AlarmController.getNextAlarmTime(alarmTimeMillis, weekMask);
        long currentTime = System.currentTimeMillis();
        // Splits the gap to the alarm into days, hours and minutes. A gap of 93,780 s gives day 1,
        // hour 26 - 24 = 2 and minute 1563 - 1440 - 120 = 3. The local hour here shadows the hour
        // field.
        long diff = Math.abs((alarmTimeMillis - currentTime)) / 1000;
        int day = (int) (diff / (24 * 60 * 60));
        int hour = (int) ((diff / (60 * 60)) - day * 24);
        int min = (int) ((diff / 60) - day * 24 * 60 - hour * 60);
        alarmTipsView.setText(String.format(getResources().getString(R.string.alarm_tips_title), day, hour, min));
        editEntity.setAlarmTime(alarmTimeMillis);
    }

    private void saveAlarm() {
        // Copies every edited field onto savedEntity with setters, so the object fetched from the
        // list in onCreate is changed in place.
        editEntity.setEnabled(changed);
        savedEntity.setLabel(editEntity.getLabel());
        savedEntity.setPhase(editEntity.getPhase());
        savedEntity.setAlarmTime(editEntity.getAlarmTime());
        savedEntity.setEnabled(editEntity.isEnabled());
        savedEntity.setSmartMode(editEntity.isSmartMode());
        savedEntity.setSnoozeInterval(editEntity.getSnoozeInterval());
        savedEntity.setWeekMask(editEntity.getWeekMask());
        savedEntity.setSound(editEntity.getSound());
        // Only a new alarm is appended to the list. New and edited alarms are written with
        // saveAlarms.
        if (isNewAlarm) {
            FirebaseUtil.sendEvent(this, "payalarmon");
            FacebookEventUtils.INSTANCE.sendEvent(this, "payalarmon");
            List<AlarmEntity> list = AlarmController.getAlarms(this);
            list.add(savedEntity);
            // Reports "1" when the list now holds two or more alarms, otherwise "0".
            FirebaseEvent.INSTANCE.sendShowSource(getContext(), "Alarm_btnSwitch", AlarmController.getAlarms(this).size() >= 2 ? "1" : "0");
            AlarmController.saveAlarms();
        } else {
            AlarmController.saveAlarms();
        }
        // One Calendar instance is reused inside the comparator to read each alarm's hour.
        Calendar calendar = Calendar.getInstance();
        // Orders the alarms by their hour of day
        Collections.sort(AlarmController.getAlarms(this), (first, second) -> {
            calendar.setTimeInMillis(first.getAlarmTime());
            int firstHour = calendar.get(Calendar.HOUR_OF_DAY);
            calendar.setTimeInMillis(second.getAlarmTime());
            return firstHour - calendar.get(Calendar.HOUR_OF_DAY);
        });
        stopAndExit();
    }
}
