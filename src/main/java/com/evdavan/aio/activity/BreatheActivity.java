/*
 * Runs one guided breathing session: the intent supplies the length in minutes and a mode,
 * BreatheView drives the timing, and its listener callbacks update the labels and progress bar and
 * play voice cues from assets. The session starts as soon as the screen opens, and the start
 * button then acts as a stop button. Leaving the screen while the last reported state is -1 or -2
 * ends it at once. Any other state pauses the view and asks for confirmation first. releasePlayers
 * frees both MediaPlayers and nulls them, and it runs on every exit path and again in onDestroy.
 */
package com.evdavan.aio.activity;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.aio.music.MusicPlayerUtils;
import com.evdavan.view.dialog.BreathingDialog;
import com.evdavan.view.dialog.GeneralTipsDialog;
import com.evdavan.view.widget.BreatheView;

import java.io.IOException;

import util.ActivityMangerUtils;
import util.FirebaseEvent;
import util.FirebaseUtil;
import util.SleepStartUtils;
import util.StatusBarUtils;
import util.android.support.CommonActivity;

public class BreatheActivity extends CommonActivity {
    /**
     * Set by startBreathing and by the completion dialog's cancel action, and cleared when the
     * view reports state -3 or -2; onStartTap uses it to choose between starting and stopping.
     */
    private boolean isBreathing = false;
    BreatheView breatheView;
    TextView stateText;
    TextView startTitle;
    TextView titleText, breathingTitle;
    LinearLayoutCompat rootLayout;
    ImageView backgroundImage;
    /**
     * Minutes; onCreate overwrites it from the intent and passes it to BreatheView as seconds,
     * e.g. 3 becomes 180.
     */
    private int duration = 1;
    private int mode = 0;
    /**
     * Last state reported by BreatheView; -1 is its value before any callback, and together with
     * -2 it lets the exit paths finish without a dialog.
     */
    private int state = -1;

    /**
     * Registered against this activity in onCreate before the completion dialog can call
     * startSleep on it.
     */
    private final SleepStartUtils sleepStartUtils = new SleepStartUtils();

    /**
     * player is the looping background track (playMusic), promptPlayer the short voice cue
     * (playPrompt); both are null after releasePlayers.
     */
    MediaPlayer player, promptPlayer;
    ProgressBar progressBar;
    /**
     * Analytics label sent with the click events; updateModeUi replaces it, and the default
     * matches mode 0.
     */
    private String breathingType = "deep_breathing";

    /**
     * Name of the asset last loaded into each player; a request for the same name is ignored, so a
     * cue is not reloaded while it is still current.
     */
    private String currentMusicFile = "";
    private String currentPromptFile = "";

    @Override
    protected String getTag() {
        return "BreatheActivity";
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_breathe;
    }

    @Override
    protected boolean enableNavigationMode() {
        return false;
    }

    @Override
    protected boolean enableImmersiveMode() {
        return false;
    }

    @Override
    public void onBack() {
        exitOrConfirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityMangerUtils.getInstance().add(this);
        sleepStartUtils.register(this);

        rootLayout = findViewById(R.id.root);
        StatusBarUtils.INSTANCE.setStatusPadding(rootLayout);
        // Absent extras fall back to 3 minutes and mode 2.
        duration = getIntent().getIntExtra("duration", 3);
        mode = getIntent().getIntExtra("mode", 2);

        titleText = findViewById(R.id.title_text);
        breathingTitle = findViewById(R.id.breathing_title);
        progressBar = findViewById(R.id.progress);
        backgroundImage = findViewById(R.id.background_image);
        breatheView = findViewById(R.id.breathe);
        stateText = findViewById(R.id.state);
        startTitle = findViewById(R.id.start_title);
        rootLayout = findViewById(R.id.root);

        // Both players must exist before the listener below is attached, since its first callback
        // may call playPrompt.
        player = new MediaPlayer();
        promptPlayer = new MediaPlayer();
        StatusBarUtils.INSTANCE.setNavigationPadding(findViewById(R.id.start));

        breatheView.setMode(mode, duration * 60);
        breatheView.setGradientColors(Color.parseColor("#A662B1FC"), Color.parseColor("#263B76FA"));
        updateModeUi();

        breatheView.setListener(new BreatheView.BreatheListener() {
            @Override
            public void onStateChanged(int state, int time) {
                BreatheActivity.this.state = state;
                // States -3 and -2 stop the background track and restore the idle labels, then
                // return before the phase switch so no cue plays.
                if (state == -3 || state == -2) {
                    resetMainPlayer();
                    isBreathing = false;
                    stateText.setText(" ");
                    startTitle.setText(R.string.breathe_start);

                    // Only a time of -2 counts as a finished session and opens the completion
                    // dialog; other end states just go idle.
                    if (time == -2) {
                        FirebaseEvent.INSTANCE.sendClickPageInfo(BreatheActivity.this, "breath_over_sleep", "breathing_well_done", breathingType);

                        new BreathingDialog(BreatheActivity.this).setListener(new BreathingDialog.BreathingActionListener() {
                            @Override
                            public void onStart() {
                                // Starts sleep tracking and flags MainActivity to show its sleep
                                // tab afterwards.
                                sleepStartUtils.startSleep(BreatheActivity.this, false);
                                MainActivity.backToSleepTab = true;
                            }

                            @Override
                            public void cancel() {
                                // Restarts the session the same way startBreathing does, including
                                // pausing app-wide music.
                                breatheView.start();
                                isBreathing = true;
                                MusicPlayerUtils.INSTANCE.pausePlayback();
                                startTitle.setText(R.string.breathe_stop);
                            }

                            @Override
                            public void close() {
                                finish();
                            }
                        }).show();
                    }
                    return;
                }

                // States 0 to 3 are inhale, hold, exhale, hold; both hold states also silence the
                // background track. Any other state leaves label empty and shows only the raw
                // time.
                String label = "";
                switch (state) {
                    case 0: {
                        label = getString(R.string.breathe_inhale);
                        playPrompt("inhale.mp3");
                        break;
                    }
                    case 1: {
                        label = getString(R.string.breathe_hold);
                        playPrompt("hold.mp3");
                        resetMainPlayer();
                        break;
                    }
                    case 2: {
                        label = getString(R.string.breathe_exhale);
                        playPrompt("exhale.mp3");
                        break;
                    }
                    case 3: {
                        label = getString(R.string.breathe_hold);
                        playPrompt("hold.mp3");
                        resetMainPlayer();
                        break;
                    }
                }

                // E.g. state 0 with time 4 shows the inhale text over "4", while time 0 clears the
                // text.
                if (TextUtils.isEmpty(label)) {
                    stateText.setText("" + time);
                } else {
                    if (time <= 0) {
                        stateText.setText("");
                    } else {
                        stateText.setText(label + "\n" + time);
                    }
                }
            }

            @Override
            public void onPositionChanged(int t, int count) {
                // Max is set before progress so the bar does not clamp the new value to an older,
                // smaller max, e.g. t=30 of count=180.
                progressBar.setMax(count);
                progressBar.setProgress(t);
            }
        });

        findViewById(R.id.start).setOnClickListener(this::onStartTap);

        findViewById(R.id.back_image).setOnClickListener(this::onBackTap);
        // Starting here means the session runs without a tap; the first tap on the start button
        // then goes down the stop branch.
        startBreathing();
    }

    private void updateModeUi() {
        // Mode picks the title, subtitle, background image and analytics label. Mode 3 reports
        // "reduce_breathing". A mode outside 0 to 6 keeps the layout's texts and the default
        // label.
        switch (mode) {
            case 0: {
                titleText.setText(R.string.deep_breathing);
                breathingTitle.setText(R.string.deep_breathing_title);
                Glide.with(this).asDrawable().centerCrop().load(R.mipmap.deep_breathing_icon).placeholder(R.drawable.bg_calm_breathing).error(R.drawable.bg_calm_breathing).into(backgroundImage);
                breathingType = "deep_breathing";
                break;
            }
            case 1: {
                titleText.setText(R.string.box_breathing);
                breathingTitle.setText(R.string.box_breathing_title);
                Glide.with(this).asDrawable().centerCrop().load(R.mipmap.box_breathing_icon).placeholder(R.drawable.bg_calm_breathing).error(R.drawable.bg_calm_breathing).into(backgroundImage);
                breathingType = "box_breathing";
                break;
            }
            case 2: {
                titleText.setText(R.string.calming_breathing);
                breathingTitle.setText(R.string.calming_breathing_title);
                Glide.with(this).asDrawable().centerCrop().load(R.mipmap.calming_breathing_icon).placeholder(R.drawable.bg_calm_breathing).error(R.drawable.bg_calm_breathing).into(backgroundImage);
                breathingType = "calming_breathing";
                break;
            }
            case 3: {
                titleText.setText(R.string.snore_breathing);
                breathingTitle.setText(R.string.snore_breathing_title);
                Glide.with(this).asDrawable().centerCrop().load(R.mipmap.snore_breathing_icon).placeholder(R.drawable.bg_calm_breathing).error(R.drawable.bg_calm_breathing).into(backgroundImage);
                breathingType = "reduce_breathing";
                break;
            }
            case 4: {
                titleText.setText(R.string.fall_asleep_quickly);
                breathingTitle.setText(R.string.fall_asleep_quickly_title);
                Glide.with(this).asDrawable().centerCrop().load(R.mipmap.fall_asleep_quickly_icon).placeholder(R.drawable.bg_calm_breathing).error(R.drawable.bg_calm_breathing).into(backgroundImage);
                breathingType = "fall_asleep_quickly";
                break;
            }
            case 5: {
                titleText.setText(R.string.meditation_breathing);
                breathingTitle.setText(R.string.meditation_breathing_title);
                Glide.with(this).asDrawable().centerCrop().load(R.mipmap.meditation_breathing_icon).placeholder(R.drawable.bg_calm_breathing).error(R.drawable.bg_calm_breathing).into(backgroundImage);
                breathingType = "meditation_breathing";
                break;
            }
            case 6: {
                titleText.setText(R.string.quick_relax);
                breathingTitle.setText(R.string.quick_relax_title);
                Glide.with(this).asDrawable().centerCrop().load(R.mipmap.quick_relax_icon).placeholder(R.drawable.bg_calm_breathing).error(R.drawable.bg_calm_breathing).into(backgroundImage);
                breathingType = "quick_relax";
                break;
            }
        }
    }

    /**
     * Shared by the system back action and the back icon: no dialog is needed when the view is at
     * -1 or -2, otherwise the exit dialog confirms.
     */
    private void exitOrConfirm() {
        if (state == -1 || state == -2) {
            releasePlayers();
            finish();
        } else {
            showExitDialog(false);
        }
    }

    /**
     * While breathing this mirrors exitOrConfirm but also logs the pause event; when idle it
     * starts a new session.
     */
    private void onStartTap(View view) {
        if (isBreathing) {
            if (state == -1 || state == -2) {
                FirebaseEvent.INSTANCE.sendClickPageInfo(BreatheActivity.this, "breath_end_click", "breathing_tap_pause", breathingType);
                releasePlayers();
                finish();
            } else {
                showExitDialog(true);
            }
        } else {
            startBreathing();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onBackTap(View view) {
        exitOrConfirm();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void playMusic(String media) {
        try {
            // The name is recorded before the asset is opened, so if openFd throws, a later call
            // with the same name is still skipped.
            if (!currentMusicFile.equals(media)) {
                currentMusicFile = media;
                player.reset();
                AssetManager assetManager = this.getAssets();

                AssetFileDescriptor fd = assetManager.openFd(media);

                // The offset and length are needed because an asset descriptor points into the
                // packaged APK rather than at a standalone file.
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                // Preparation is asynchronous; the prepared callback goes to
                // StartOnPreparedListener, and looping is set on the same instance meanwhile.
                player.prepareAsync();
                player.setLooping(true);
                player.setOnPreparedListener(new StartOnPreparedListener());
            }
        } catch (IOException e) {
            Logger.e(e.getMessage());
        }
    }

    private void playPrompt(String media) {
        try {
            if (!currentPromptFile.equals(media)) {
                currentPromptFile = media;
                promptPlayer.reset();
                AssetManager assetManager = this.getAssets();

                AssetFileDescriptor fd = assetManager.openFd(media);

                // The listener is attached before prepareAsync so it is in place when preparation
                // completes.
                promptPlayer.setOnPreparedListener(new StartOnPreparedListener());
                promptPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                promptPlayer.prepareAsync();
            }
        } catch (IOException e) {
            Logger.e(e.getMessage());
        }
    }

    private void startBreathing() {
        breatheView.start();
        // Pauses the app-wide music player so it does not overlap the session audio.
        MusicPlayerUtils.INSTANCE.pausePlayback();
        isBreathing = true;
        startTitle.setText(R.string.breathe_stop);
    }

    /**
     * Each player is nulled after release, so a second call, e.g. endSession followed by
     * onDestroy, skips them and only resets the view again.
     */
    private void releasePlayers() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        if (promptPlayer != null) {
            promptPlayer.stop();
            promptPlayer.release();
            promptPlayer = null;
        }

        if (breatheView != null) {
            breatheView.reset();
        }
    }

    /**
     * Returns the background player to its idle state without clearing currentMusicFile, so a
     * later playMusic call with the same name does nothing. On an exception the reset is tried
     * once more.
     */
    private void resetMainPlayer() {
        if (player != null) {
            try {
                player.reset();
            } catch (Exception e) {
                Logger.e(e.getMessage());
                player.reset();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, covering exits that did not pass through releasePlayers.
        releasePlayers();
    }

    /**
     * Pauses the view and silences the background track before asking. The dialog cannot be
     * dismissed, so the user must choose between resetting the view (cancel) and ending the
     * session (ok).
     */
    private void showExitDialog(boolean backgroundPause) {
        breatheView.pause();
        resetMainPlayer();
        FirebaseUtil.sendEvent(getContext(), "breath_end_dialog");
        new GeneralTipsDialog(getActivity())
                .setCancelableOption(false)
                .setContentRes(R.string.breathe_exit_dialog_content)
                .setCancelButton(R.string.sleeping_time_dlg_cancel, () -> stopBreatheView())
                .setOkButton(R.string.record_fragment_delete_dlg_yes, () -> endSession())
                .show();
    }

    /**
     * Declared as kotlin.Unit so it fits the dialog's Kotlin function parameters; it logs the
     * pause event, frees the players and closes the screen.
     */
    private kotlin.Unit endSession() {
        FirebaseEvent.INSTANCE.sendClickPageInfo(BreatheActivity.this, "breath_end_click", "breathing_tap_pause", breathingType);
        releasePlayers();
        finish();
        return null;
    }

    /**
     * Only the view is reset here; both players stay allocated for a new session on this screen.
     */
    private kotlin.Unit stopBreatheView() {
        breatheView.reset();
        return null;
    }
}
