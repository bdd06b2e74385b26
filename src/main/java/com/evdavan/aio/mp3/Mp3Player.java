/*
 * Plays audio through one lazily created MediaPlayer held by a process-wide instance, either from
 * a Uri or from a file in the app's assets. Playback begins only when asynchronous preparation
 * finishes and calls start(). start() posts Playing to the status handler and begins a progress
 * loop that reports position and duration to every PlaybackListener once a second. stop(),
 * playback completion and destroy() cancel that loop, and stop() and completion post Stopped.
 * Status changes go through a Handler, so sCurrentStatus and StatusListener callbacks run on the
 * thread whose Looper the handlers were bound to.
 */
package com.evdavan.aio.mp3;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.evdavan.control.play.SoundPlayerService;

import java.util.ArrayList;
import java.util.List;

public class Mp3Player {
    /**
     * Created on the first get(); the two handlers below are built with the instance, so they bind
     * to the Looper of the thread making that first call.
     */
    private static Mp3Player sInstance;
    public static final String TAG = "SoundPlayer";

    private Mp3Player() {

    }

    public static Mp3Player get() {
        if (sInstance == null) {
            sInstance = new Mp3Player();
        }
        return sInstance;
    }

    /**
     * The last status the status handler processed; it changes only when that handler runs a
     * message, not at the moment stop() or start() posts one.
     */
    public SoundPlayerService.PlayStatus sCurrentStatus = SoundPlayerService.PlayStatus.Stopped;
    public List<SoundPlayerService.StatusListener> sStatusListener = new ArrayList<>();
    public List<SoundPlayerService.PlaybackListener> sProgressListener = new ArrayList<>();

    private static final int MSG_UPDATE_PROGRESS = 0;

    private MediaPlayer mPlayer;

    /**
     * msg.what carries a PlayStatus ordinal; any value other than Stopped, Playing or Paused is
     * ignored.
     */
    private final Handler mStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SoundPlayerService.PlayStatus.Stopped.ordinal()) {
                sCurrentStatus = SoundPlayerService.PlayStatus.Stopped;
                notifyStatusChange(SoundPlayerService.PlayStatus.Stopped);

            } else if (msg.what == SoundPlayerService.PlayStatus.Playing.ordinal()) {
                sCurrentStatus = SoundPlayerService.PlayStatus.Playing;
                notifyStatusChange(SoundPlayerService.PlayStatus.Playing);

            } else if (msg.what == SoundPlayerService.PlayStatus.Paused.ordinal()) {
                sCurrentStatus = SoundPlayerService.PlayStatus.Paused;
                notifyStatusChange(SoundPlayerService.PlayStatus.Paused);

            }
        }
    };


    private final Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String strTag = "MP3::mProgressHandler";
            String message = strTag + ", msg = " + msg.what;
            // The next tick is queued before the listeners run, so the one-second loop keeps going
            // until start, stop, completion or destroy removes this handler's messages.
            if (msg.what == MSG_UPDATE_PROGRESS) {
                Message progress = mProgressHandler.obtainMessage(MSG_UPDATE_PROGRESS);
                mProgressHandler.sendMessageDelayed(progress, 1000);

                updateProgressListener();
            }
        }
    };

    private void notifyStatusChange(SoundPlayerService.PlayStatus playStatus) {
        if (sStatusListener.size() > 0) {
            for (SoundPlayerService.StatusListener playerStateListener : sStatusListener) {
                playerStateListener.onStatusChanged(playStatus);
            }
        }
    }

    /**
     * Creates a fresh player whenever mPlayer is null, including after destroy() has released and
     * cleared it.
     */
    public MediaPlayer getMediaPlayer() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        return mPlayer;
    }

    public void destroy() {
        if (getMediaPlayer() != null) {
            getMediaPlayer().release();
            mPlayer = null;
        }
        if (getMediaPlayer() != null) {
            getMediaPlayer().setOnCompletionListener(null);
        }

        if (mStatusHandler != null) {
            mStatusHandler.removeCallbacksAndMessages(null);
        }
        if (mProgressHandler != null) {
            mProgressHandler.removeCallbacksAndMessages(null);
        }

    }

    public boolean play(Context context, String uriPath) {
        return play(context, Uri.parse(uriPath));
    }

    public boolean play(Context context, Uri uri) {
        String strTag = "MP3::play, ";
        String stringBuilder = strTag + "uri = " + uri;
        try {
            // stop() and then reset() return the player to its idle state, which setDataSource
            // requires; reset() also recovers a player left in an error state.
            if (getMediaPlayer().isPlaying()) {
                getMediaPlayer().stop();

            }
            getMediaPlayer().reset();
            getMediaPlayer().setDataSource(context, uri);
            // Preparation runs in the background and start() runs from the prepared callback, so
            // playback and the Playing status arrive after this method has returned; any exception
            // is swallowed.
            getMediaPlayer().prepareAsync();
            getMediaPlayer().setOnPreparedListener(mp -> start());

        } catch (Throwable e) {
            String str = "MP3::play, Throwable ";
            String message = str + e;

        }

        return false;
    }

    public void playAsset(Context context, String file_name) {
        playAsset(context, file_name, false);
    }

    public void playAsset(Context context, String file_name, boolean loop) {
        String strTag = "MP3::playAsset, ";
        String stringBuilder = strTag + "file_name = " + file_name;
        try {
            if (getMediaPlayer().isPlaying()) {
                getMediaPlayer().stop();

            }
            getMediaPlayer().reset();

            // Set before preparing so that an asset which plays to its end reports completion;
            // start() sets the same listener again.
            getMediaPlayer().setOnCompletionListener(mInternalOnComplete);

            AssetManager a = context.getAssets();
            String str2 = strTag + "a = " + a;
            // openFd needs the asset stored uncompressed in the package; the start offset and
            // length pick the file's bytes out of the package file.
            AssetFileDescriptor afd = a.openFd(file_name);
            getMediaPlayer().setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            getMediaPlayer().prepareAsync();

            if (loop) {
                getMediaPlayer().setLooping(true);
            }

            getMediaPlayer().setOnPreparedListener(mp -> {
                start();
            });

        } catch (Throwable e) {
            String str = strTag + "Exception = " + e;
        }
    }

    public void stop() {
        String strTag = "MP3::stop";

        try {
            if (getMediaPlayer().isPlaying()) {
                getMediaPlayer().stop();
            }
            getMediaPlayer().reset();
            // Listeners learn of Stopped later, when the status handler processes this message.
            mStatusHandler.obtainMessage(SoundPlayerService.PlayStatus.Stopped.ordinal()).sendToTarget();

            if (mProgressHandler != null) {
                mProgressHandler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable th) {
            String strIllegal = strTag + ", IllegalStateException = " + th;
            th.printStackTrace();
            // If stopping throws, reset() still brings the player back to idle.
            getMediaPlayer().reset();
        }

        // Progress listeners are told to stop even when stopping the player threw.
        for (int i = 0; sProgressListener != null && i < sProgressListener.size(); i++) {
            sProgressListener.get(i).stop();
        }
    }

    private void start() {
        getMediaPlayer().start();
        getMediaPlayer().setOnCompletionListener(mInternalOnComplete);
        mStatusHandler.obtainMessage(SoundPlayerService.PlayStatus.Playing.ordinal()).sendToTarget();

        if (mProgressHandler != null) {
            // Removing pending ticks first keeps a single progress loop running when start() is
            // reached again for a new track.
            mProgressHandler.removeCallbacksAndMessages(null);
            Message progress = mProgressHandler.obtainMessage(MSG_UPDATE_PROGRESS);
            mProgressHandler.sendMessage(progress);
        }
    }

    /**
     * Reads position and duration afresh for each listener; a throw from the player or a listener
     * ends this round of updates, but the next tick is already queued.
     */
    private void updateProgressListener() {
        int i;
        try {
            for (i = 0; sProgressListener != null && i < sProgressListener.size(); i++) {
                if (getMediaPlayer() != null) {
                    int progress = getMediaPlayer().getCurrentPosition();
                    int max = getMediaPlayer().getDuration();
                    sProgressListener.get(i).onProgress(progress, max);
                    String message = "MP3::mProgressHandler, progress / max = " + progress + " / " + max;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * On reaching the end of a non-looping track, listeners get onStarted, the progress loop is
     * cancelled, one final position and duration update is pushed, and Stopped is posted.
     */
    private final MediaPlayer.OnCompletionListener mInternalOnComplete = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            for (int i = 0; sProgressListener != null && i < sProgressListener.size(); i++) {
                sProgressListener.get(i).onStarted();
            }
            mProgressHandler.removeCallbacksAndMessages(null);
            updateProgressListener();
            mStatusHandler.obtainMessage(SoundPlayerService.PlayStatus.Stopped.ordinal()).sendToTarget();
        }
    };

}
