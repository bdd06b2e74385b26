package com.evdavan.aio.bean;

import com.evdavan.control.alarm.AlarmController;

/**
 * One alarm of the alarm list, stored as JSON by AlarmController. alarmTime holds the chosen time
 * of day (its date is the last computed ring day), weekMask one bit per weekday (Monday = bit 0),
 * smartMode means "snooze off", snoozeInterval indexes alarm_snooze_arr and phase indexes
 * alarm_phase_arr (the smart-wake window).
 */
public class AlarmEntity {
    private long alarmTime = System.currentTimeMillis();
    private int weekMask = 0x1f;
    private boolean enabled;
    private int phase;
    private boolean smartMode = true;
    private int snoozeInterval = 3;
    private String sound = "exciting";
    private String label = "";
    private long nextTriggerTime;

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public int getWeekMask() {
        return weekMask;
    }

    public void setWeekMask(int weekMask) {
        this.weekMask = weekMask;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public boolean isSmartMode() {
        return smartMode;
    }

    public void setSmartMode(boolean smartMode) {
        this.smartMode = smartMode;
    }

    public int getSnoozeInterval() {
        return snoozeInterval;
    }

    public void setSnoozeInterval(int snoozeInterval) {
        this.snoozeInterval = snoozeInterval;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getNextTriggerTime() {
        return nextTriggerTime;
    }

    public void setNextTriggerTime(long nextTriggerTime) {
        this.nextTriggerTime = nextTriggerTime;
    }

    /** No repeat day: the alarm rings once and is then switched off. */
    public boolean isOneTime() {
        return weekMask == 0;
    }

    /** Smart mode is the "off" entry of the snooze chooser. */
    public boolean isSnoozeDisabled() {
        return smartMode;
    }

    /** The pattern the list shows the time with: 24-hour or 12-hour, as the device is set. */
    public String getTimeFormat() {
        return AlarmController.is24Hour ? "HH:mm" : "hh:mm a";
    }

    /** The alarm time; same value as {@link #getAlarmTime()}. */
    public long getTime() {
        return alarmTime;
    }

    public void setTime(long time) {
        this.alarmTime = time;
    }

    /** The snooze interval; same value as {@link #setSnoozeInterval(int)}. */
    public void setInterval(int interval) {
        this.snoozeInterval = interval;
    }
}
