/*
 * Plays a preview of an alarm built from intent extras and lets the user snooze it. onCreate fills
 * an AlarmEntity from the extras and lets AlarmController prepare it. It then shows the alarm time
 * and today's date, starts the sound and starts a looping animation. The snooze text's selected
 * state marks whether snoozing is available: a click clears it, silences the player and starts a
 * countdown whose finish resumes the sound and re-selects it. onDestroy stops the animation, the
 * player and any pending countdown.
 */
package com.evdavan.aio.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.AlarmEntity;
import com.evdavan.control.alarm.AlarmController;
import com.evdavan.control.play.AlarmPlayer;
import com.evdavan.view.widget.PullDoorView;

import java.io.File;

import util.DateUtils;
import util.android.support.CommonActivity;

public class AlarmPreviewActivity extends CommonActivity {
    private TextView sleepingAlarmText;
    private PullDoorView pullDoor;

    @Override
    protected boolean enableNavigationMode() {
        return false;
    }

    @Override
    protected boolean enableImmersiveMode() {
        return false;
    }

    @Override
    protected String getTag() {
        return "AlarmPreviewActivity";
    }

    private AlarmEntity alarmEntity;

    private TextView snoozeText;
    boolean snoozing = false;
    CountDownTimer snoozeTimer;

    // Entry point for the snooze click listener class.
    public static void callStopClick(AlarmPreviewActivity activity, View view) {
        activity.onStopClick(view);
    }

    /**
     * Acts only while the snooze text is selected, so a tap during a running countdown does
     * nothing. Deselecting before starting the timer keeps a second tap from restarting it.
     */
    private void onStopClick(View view) {
        if (snoozeText.isSelected()) {
            snoozeText.setSelected(false);
            startSnoozeTimer();

            // stop alarm player
            AlarmPlayer.getInstance(getActivity()).stop();
            AlarmPlayer.getInstance(getActivity()).setVolume(0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Fades the stop image from alpha 1 to 0.5 and back while moving it 80 px down and back. Both
     * repeat forever in a 2000 ms cycle, and the set is kept in animatorSet so onDestroy can
     * cancel it.
     */
    private void startAlarmAnimation() {
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(findViewById(R.id.alarm_stop_image), "alpha", 1f, 0.5f, 1f);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ValueAnimator translationAnimator = ObjectAnimator.ofFloat(findViewById(R.id.alarm_stop_image), "translationY", 0, 80, 0);
        translationAnimator.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(alphaAnimator, translationAnimator);
        animatorSet.setDuration(2000);
        animatorSet.start();
    }

    /**
     * Any earlier timer is cancelled first so only one countdown runs. The length comes from
     * AlarmController.getSnoozeMillis for this entity. onTick is empty, so only onFinish has an
     * effect.
     */
    private void startSnoozeTimer() {
        if (snoozeTimer != null) {
            snoozeTimer.cancel();
            snoozeTimer = null;
        }
        snoozeTimer = new CountDownTimer(AlarmController.getSnoozeMillis(alarmEntity), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Restores the volume, restarts playback and reloads the entity's sound, then
                // re-enables the snooze text for another round.
                AlarmPlayer.getInstance(getContext()).setVolume(1.0f);
                AlarmPlayer.getInstance(getContext()).play();
                playAlarmSound(getContext());

                snoozing = false;
                snoozeText.setSelected(true);
                snoozeText.setText(R.string.sleeping_fragment_snooze_text);
            }
        }.start();
    }

    AnimatorSet animatorSet;

    private void stopAlarmAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }


    /**
     * The name exciting plays a bundled raw resource. Any other name, null included, is read as a
     * file under the app's /data/data/<package> directory. Failures are printed and swallowed so
     * the screen keeps running.
     */
    public void playAlarmSound(Context context) {
        try {
            String shortFileName = alarmEntity.getSound();
            if ("exciting".equals(shortFileName)) {
                AlarmPlayer.getInstance(context).playRaw(R.raw.exciting, true);
            } else {
                shortFileName = "/data/data/" + context.getPackageName() + File.separator + shortFileName;
                AlarmPlayer.getInstance(context).playFile(shortFileName, true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_alarm_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sleepingAlarmText = findViewById(R.id.sleeping_alarm_text);
        snoozeText = findViewById(R.id.snooze_text);

        // Defaults when extras are absent: phase 0, time 0, no sound, smart mode off, interval 0.
        int phase = getIntent().getIntExtra("alarmPhase", 0);
        long alarmTime = getIntent().getLongExtra("alarmTime", 0);
        String soundName = getIntent().getStringExtra("alarmSound");
        boolean smartMode = getIntent().getBooleanExtra("smartMode", false);
        int interval = getIntent().getIntExtra("interval", 0);

        alarmEntity = new AlarmEntity();
        alarmEntity.setPhase(phase);
        alarmEntity.setAlarmTime(alarmTime);
        alarmEntity.setSound(soundName);
        alarmEntity.setSmartMode(smartMode);
        alarmEntity.setSnoozeInterval(interval);
        AlarmController.prepareAlarm(alarmEntity);

        // The displayed time comes from the controller after prepareAlarm, not straight from the
        // alarmTime extra.
        long alarmTimeInMillis = AlarmController.getAlarmTime(alarmEntity);


        sleepingAlarmText.setText(DateUtils.DATE_FORMAT_HH_MM.format(alarmTimeInMillis));
        // When snooze is disabled the text is hidden and left unselected, so onStopClick never
        // starts a timer.
        if (!alarmEntity.isSnoozeDisabled()) {
            snoozeText.setVisibility(View.VISIBLE);
            snoozeText.setSelected(true);
            snoozeText.setText(R.string.sleeping_fragment_snooze_text);
        } else {
            snoozeText.setVisibility(View.GONE);
            snoozeText.setSelected(false);
        }
        snoozeText.setOnClickListener(new AlarmPreviewClickListener(this));
        ((TextView) findViewById(R.id.sleeping_alarm_date)).setText(DateUtils.DATE_FORMAT_YMDE.format(System.currentTimeMillis()));

        pullDoor = findViewById(R.id.alarm_pull);
        pullDoor.setListener(new AlarmPreviewCloseListener(this));
        playAlarmSound(getContext());
        AlarmPlayer.getInstance(getActivity()).setVolume(50);
        startAlarmAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAlarmAnimation();
        AlarmPlayer.getInstance(getContext()).stop();
        // Cancelling here stops onFinish from restarting the sound after the screen is gone.
        if (snoozeTimer != null) {
            snoozeTimer.cancel();
            snoozeTimer = null;
        }
    }
}
