package com.evdavan.aio.bean;

/**
 * An alarm: time of day (millis), repeat days as a week bit mask, phase (smart wake window), sound, snooze interval, smart mode and label.
 */
public class AlarmEntity {
    public long alarmTime;
    public int weekMask;
    public int phase;
    public String sound;
    public int snoozeInterval;
    public boolean smartMode;
    public boolean enabled;
    public String label;
    public int timeFormat;
    public long nextTriggerTime;

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long value) {
        this.alarmTime = value;
    }

    public int getWeekMask() {
        return weekMask;
    }

    public void setWeekMask(int value) {
        this.weekMask = value;
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int value) {
        this.phase = value;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String value) {
        this.sound = value;
    }

    public int getSnoozeInterval() {
        return snoozeInterval;
    }

    public void setSnoozeInterval(int value) {
        this.snoozeInterval = value;
    }

    public boolean isSmartMode() {
        return smartMode;
    }

    public void setSmartMode(boolean value) {
        this.smartMode = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public int getTimeFormat() {
        return timeFormat;
    }

    public void setNextTriggerTime(long value) {
        this.nextTriggerTime = value;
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

    /** Snooze is off in smart mode: the snooze chooser's "off" entry is what sets smart mode. */
    public boolean isSnoozeDisabled() {
        return smartMode;
    }
}
