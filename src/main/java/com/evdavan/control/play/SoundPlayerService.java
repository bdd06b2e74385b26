/*
 * Plays one sleep sound from a started Service and tracks it in static fields shared with the rest
 * of the app. startPlayback packs length, path and name into an Intent. onStartCommand resumes if
 * paused, or else plays a local file, a URI or a preference-chosen asset, then runs
 * updatePlaybackLoop on a background task. That loop counts played time in one-second steps and
 * posts EventBus events until the length is reached. Sessions of at least a minute are saved
 * through SoundDbHelper, either at the natural end or in onDestroy.
 */
package com.evdavan.control.play;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import com.evdavan.aio.fragment.SleepFragment;
import com.evdavan.aio.mp3.SoundDbHelper;

import org.greenrobot.eventbus.EventBus;

import android.util.Log;

import com.evdavan.aio.df_sound.SleepTimerPresets;
import util.task.TaskRunner;
import android.os.SystemClock;

import java.io.File;

public class SoundPlayerService extends Service {

    public static final String TAG = "SoundPlayerService";
    public static final String EXTRA_SOUND_PATH = "extra_sound_path";
    public static final String EXTRA_SOUND_NAME = "extra_sound_name";

    public static final String EXTRA_SOUND_LENGTH = "extra_sound_length";
    /**
     * Milliseconds counted by updatePlaybackLoop. It is kept across a pause and reset on a fresh
     * start and in onDestroy.
     */
    public static long playedLength;
    /**
     * Total length in milliseconds taken from the Intent; the loop ends once playedLength reaches
     * it.
     */
    public static long soundLength;
    public static String soundPath;
    public static String soundName;


    /**
     * Keeps updatePlaybackLoop running; it is cleared by a pause, by the natural end and by
     * onDestroy.
     */
    private static boolean playing;

    public enum PlayStatus {
        Stopped,
        Playing,
        Paused,
        Loading,
        UNKNOWN
    }

    public static PlayStatus status = PlayStatus.Stopped;

    public interface PlaybackListener {
        void onStarted();
        void onProgress(int currentPosition, int total);
        void stop();
    }

    public interface StatusListener {
        void onStatusChanged(PlayStatus status);
    }

    private Context getAppContext() {
        return getApplicationContext();
    }

    public static boolean isPlaying() {
        return status == PlayStatus.Playing;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on the TaskRunner thread. Each one-second pass sets status from PlayerManager and adds
     * 1000 ms only while the player is actually playing, so loading time does not count. For
     * example, a soundLength of 90000 needs 90 playing passes before the end branch runs.
     */
    private void updatePlaybackLoop() {
        while (playing) {
            String progressLog = "STATUS::onStartCommand, mPlayedLength / mSoundLength = "+ playedLength + " / " + soundLength;
            boolean soundLoading = PlayerManager.getInstance().isLoading();
            if (soundLength - playedLength > 0) {
                if (soundLoading) {
                    status = PlayStatus.Loading;
                } else if (PlayerManager.getInstance().isPlaying()){
                    status = PlayStatus.Playing;
                    playedLength += 1000;
                } else {
                    status = PlayStatus.UNKNOWN;
                }
                EventBus.getDefault().post(new ProgressEvent());
                SystemClock.sleep(1000L);
            } else {
                // Clearing playing ends the while loop after this pass, and listeners receive both
                // the Stopped status and PlaybackEndedEvent.
                playing = false;
                PlayerManager.getInstance().stop();
                status = PlayStatus.Stopped;
                EventBus.getDefault().post(new StatusEvent(status));
                EventBus.getDefault().post(new PlaybackEndedEvent());
                // save
                if (playedLength >= 60000) {
                    // Only sessions of a minute or more are recorded, stored in seconds; for
                    // example, 125000 ms is saved as 125.
                    SoundDbHelper.get(getAppContext()).updateSoundEvent(
                            "pt", playedLength / 1000, soundName);
                }
            }
        }
    }

    /**
     * Static, so callers can pause without the service instance. Clearing playing ends the loop,
     * and the next onStartCommand sees Paused and resumes without resetting playedLength.
     */
    public static void pausePlayback(Context context) {
        playing = false;
        PlayerManager.getInstance().pause();
        status = PlayStatus.Paused;
        EventBus.getDefault().post(new StatusEvent(status));
    }

    private void resumePlayback(Context context) {
        PlayerManager.getInstance().resume();
        status = PlayStatus.Playing;
        EventBus.getDefault().post(new StatusEvent(status));
    }

    private void playAsset(Context context) {
        try {
            AssetManager a = context.getAssets();
            String assetsLog = "playAsset, a = " + a;
            // The saved preference indexes into the preset file names, and index 0 is used when
            // nothing is saved.
            int soundIndex = PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt("SoundSettingChooseActivity_key_int_sound", 0);
            String fileName = SleepTimerPresets.getSoundFileNames(context)[soundIndex];
            String fileLog = "playAsset, int_sound/file_name = " + soundIndex + "/" + fileName;
            AssetFileDescriptor afd = a.openFd(fileName);
            PlayerManager.getInstance().play(context, fileName, true);
            status = PlayStatus.Playing;
            EventBus.getDefault().post(new StatusEvent(status));
            Log.d(TAG, "playAsset, afd = " + afd);
        } catch (Throwable t) {
            String errorLog = "playAsset, Exception = " + t;
        }
    }

    private void playLocal() {
        try {
            File f = new File(soundPath);
            // An existing file path is played directly; otherwise the string is parsed as a URI.
            if (f.exists()) {
                PlayerManager.getInstance().play(getAppContext(), soundPath, true);
            } else {
                PlayerManager.getInstance().play(getAppContext(), Uri.parse(soundPath), true);
            }
            status = PlayStatus.Playing;
            EventBus.getDefault().post(new StatusEvent(status));
        } catch (Throwable t) {
            String errorLog = "playLocal, Exception = " + t;
        }
    }

    public static void startPlayback(Context c, long soundLength, String p, String name) {
        try {
            Intent i = new Intent(c, SoundPlayerService.class);
            i.putExtra(EXTRA_SOUND_LENGTH, soundLength);
            if (p != null) {
                i.putExtra(EXTRA_SOUND_PATH, p);
            }
            if (name != null) {
                i.putExtra(EXTRA_SOUND_NAME, name);
            }
            c.startService(i);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Status is set to Stopped before the service stops; onDestroy then posts the Stopped event
     * and may save progress.
     */
    public static void stopPlayback(Context c) {
        status = PlayStatus.Stopped;
        PlayerManager.getInstance().stop();
        c.stopService(new Intent(c, SoundPlayerService.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playing = false;
        PlayerManager.getInstance().stop();
        PlayerManager.getInstance().release();
        String statusLog = "STATUS::onDestroy, sCurrentStatus = " + status;
        status = PlayStatus.Stopped;
        EventBus.getDefault().post(new StatusEvent(status));
        // Saves only a session of at least a minute that was cut short. A natural end leaves
        // playedLength at or above soundLength, and the loop has already saved that session.
        if (playedLength >= 60000 && playedLength < soundLength) {
            SoundDbHelper.get(getAppContext()).updateSoundEvent(
                    "pt", playedLength / 1000, soundName);
        }
        // Zeroed so the next session starts fresh, since these statics outlive the service.
        playedLength = 0;
        soundLength = 0;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // A missing length reads as -1, which the check below treats as nothing to play.
        soundLength = intent.getLongExtra(EXTRA_SOUND_LENGTH, -1);
        soundPath = intent.getStringExtra(EXTRA_SOUND_PATH);
        soundName = intent.getStringExtra(EXTRA_SOUND_NAME);
        String lengthLog = "STATUS::onStartCommand, mSoundLength = " + SleepFragment.TIME_FORMAT.format(soundLength);

        if (soundLength <= 0) {
            return super.onStartCommand(intent, flags, startId);
        }

        playing = true;

        String playedLog = "STATUS::onStartCommand, mPlayedLength = " + SleepFragment.TIME_FORMAT.format(playedLength);
        String statusLog = "STATUS::onStartCommand, sCurrentStatus = " + status;

        // A Paused status means resume and keep playedLength. Any other status restarts from zero,
        // and a null path means a bundled asset.
        if (status == PlayStatus.Paused) {
            resumePlayback(getAppContext());
        } else {
            playedLength = 0;

            if (soundPath == null) {
                playAsset(getAppContext());
            } else {
                playLocal();
            }
        }

        // The loop runs off the main thread because it sleeps a second on each pass.
        TaskRunner.execute(EXTRA_SOUND_LENGTH, () -> updatePlaybackLoop());

        return super.onStartCommand(intent, flags, startId);
    }

    public static class ProgressEvent {

    }

    public static class PlaybackEndedEvent {

    }

    /**
     * Carries the status at the moment it was posted, so subscribers need not read the shared
     * static.
     */
    public static class StatusEvent {

        public PlayStatus status = PlayStatus.Stopped;

        StatusEvent(PlayStatus status) {
            this.status = status;
        }
    }

}
