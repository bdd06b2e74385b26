/*
 * Drives the snooze control on an alarm screen. A tap on the selected snooze text pauses and mutes
 * the alarm player, then a Handler loop ticks about once a second and subtracts the real elapsed
 * time from the remaining snooze. When the remainder reaches zero or below, the loop resumes the
 * player at zero volume, starts the alarm foreground service and re-arms the snooze text. The
 * selected state of mSnoozeText marks whether a snooze can be started, and the static isSnooze
 * flag exposes the countdown state to other code. onAttach must run first so that mContext is set
 * and lifecycle callbacks arrive.
 */
package com.evdavan.aio.sleeping;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.control.alarm.AlarmController;
import com.evdavan.control.alarm.AlarmForegroundService;
import com.evdavan.control.play.AlarmPlayer;

import app.fileutil.FloatCompare;
import util.FirebaseUtil;
import util.Lg;
import util.glide.constants.StringConstants;

public class AlarmViews implements ILifecycleViews {
    static final String TAG = "AlarmViews";
    Context mContext;
    long mSnoozeRemain = 0;

    View mAlarmRootView;
    TextView mAlarmText;
    TextView sleepingAlarmDate;
    TextView mSnoozeText;
    /**
     * Only messages with what == 0 are handled; each one is a countdown tick, and it schedules the
     * next tick until mSnoozeRemain runs out.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                setIsSnooze(true);
                if (mSnoozeRemain > 0) {
                    // elapsed time since the last tick, clamped to a non-negative int range
                    mDelta = FloatCompare.clamp(System.currentTimeMillis() - mDelta, 0, Integer.MAX_VALUE);
                    // mSnoozeRemain can drop below zero here. For example, a 300000 ms snooze with
                    // ticks of about 1000 ms ends after roughly 300 ticks, and the next tick then
                    // takes the else branch.
                    mSnoozeRemain -= mDelta;
                    // Resets the reference time so that the next tick measures only its own
                    // interval.
                    mDelta = System.currentTimeMillis();
                    mSnoozeText.setSelected(false);
                    AlarmForegroundService.isRinging = false;
                    sendMessageDelayed(obtainMessage(0), 1000);
                } else {
                    // The snooze is over: the player was paused on tap, so it is resumed muted and
                    // the foreground service is started so the alarm rings again.
                    setIsSnooze(false);
                    AlarmPlayer.getInstance(mContext).setVolume(0.0F);
                    AlarmPlayer.getInstance(mContext).resume();
                    AlarmForegroundService.startAlarm(mContext);
                    mSnoozeText.setSelected(true);
                    mSnoozeText.setText(R.string.sleeping_fragment_snooze_text);
                    if (!AlarmController.currentAlarm.isSnoozeDisabled()) {
                        mSnoozeText.setVisibility(View.VISIBLE);
                    }else
                        mSnoozeText.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Static, so the flag is shared by every AlarmViews instance and can be read through
     * getIsSnooze without an instance.
     */
    private static boolean isSnooze; // 是否处于snooze状态
    static void setIsSnooze(boolean isSnooze){
        AlarmViews.isSnooze = isSnooze;
    }

    public static boolean getIsSnooze() {
        return isSnooze;
    }

    public void onAttach(Context context, LifecycleOwner view) {
        this.mContext = context;
        view.getLifecycle().addObserver(this);
    }

    public void onClick(View v) {
        Lg.i(TAG, "onClick");
        if (v == mSnoozeText) {
            FirebaseUtil.sendEvent(mContext, "alarm_wakeup_snooze");
            // Selected means a snooze can be started. Clearing it first makes further taps do
            // nothing until the countdown ends.
            if (mSnoozeText.isSelected()) {
                mSnoozeText.setSelected(false);
				mSnoozeRemain = AlarmController.getSnoozeMillis(AlarmController.currentAlarm);
                AlarmPlayer.getInstance(mContext).pause();
                AlarmPlayer.getInstance(mContext).setVolume(0.0F);
                // Starting point for the first tick, so that tick's elapsed time is close to zero.
                mDelta = System.currentTimeMillis();
				// Drops any pending tick so that only one countdown loop runs.
				mHandler.removeCallbacksAndMessages(null);
                mHandler.obtainMessage(0).sendToTarget();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        Lg.i(TAG, "onCreate");
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Lg.i(StringConstants.alarmViewsName, "onDestroy");
        // Stops the tick loop so the handler no longer touches the views or the player;
        // mSnoozeRemain and isSnooze keep their values.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
        Lg.i(TAG, "onLifecycleChanged");
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        Lg.i(TAG, "onPause");
    }

    /**
     * Wall-clock time of the last tick, set on tap and after each tick; inside a tick it briefly
     * holds the elapsed amount instead.
     */
    long mDelta;
    @Override
    public void onResume(LifecycleOwner owner) {
        // This only ever makes the text visible; it never hides it.
        if(!AlarmController.isSnoozeDisabled(AlarmController.currentAlarm)) {
            mSnoozeText.setVisibility(View.VISIBLE);
        }
        // With no countdown in progress, the snooze text is armed; otherwise it stays unselected
        // so taps do nothing while the snooze runs.
        if (mSnoozeRemain <= 0) {
            mSnoozeText.setSelected(true);
            mSnoozeText.setText(R.string.sleeping_fragment_snooze_text);
        } else {
            mSnoozeText.setSelected(false);
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        Lg.i(TAG, StringConstants.onStartName);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Lg.i(TAG, "onStop");
    }

    /**
     * Because the pending tick is removed, the handler's else branch never runs, so this loop does
     * not restart the player or the service.
     */
    public void stopSnoozeLoop() {
        mHandler.removeCallbacksAndMessages(null);
        mSnoozeRemain = 0;
        isSnooze = false;
    }
}
