package com.evdavan.control.play;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one player for short clips: recorded noises (a file path), samples shipped in the
 * assets (a bare name such as "snore.mp3") and remote audio (a Uri). One clip plays at a time; a
 * new play replaces the last one. Listeners hear its progress every 100 ms and its end.
 */
public class PlayerManager {

    /** Callbacks of the playing clip; each screen overrides the ones it shows. */
    public interface PlayListener {
        default void onStart() {
        }

        default void onProgress(int progress, int max) {
        }

        default void onComplete() {
        }

        default void onReset() {
        }

        default void stop() {
        }
    }

    public enum PlaybackStatus {
        Idle, Loading, Playing, Paused
    }

    public interface PlaybackStatusListener {
        void onStatusChanged(PlaybackStatus status);
    }

    private static final long PROGRESS_INTERVAL = 100;
    private static PlayerManager instance;

    public final List<PlayListener> listeners = new CopyOnWriteArrayList<>();
    public final List<PlaybackStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    public PlaybackStatus status = PlaybackStatus.Idle;
    /** Volume in percent, 0..100. */
    public int volume = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (player != null && status == PlaybackStatus.Playing) {
                int position = player.getCurrentPosition();
                int duration = player.getDuration();
                for (PlayListener listener : listeners) {
                    listener.onProgress(position, duration);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /** Plays a file when the path names one, else the asset of that name, once. */
    public void play(Context context, String path) {
        play(context, path, false);
    }

    /** As above; a looping clip repeats until it is stopped. */
    public void play(Context context, String path, boolean looping) {
        try {
            MediaPlayer mp = newPlayer(looping);
            if (path.startsWith("/") || new File(path).exists()) {
                mp.setDataSource(path);
            } else {
                AssetFileDescriptor afd = context.getAssets().openFd(path);
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            }
            mp.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    public void play(Context context, Uri uri, boolean looping) {
        if (uri.getScheme() == null) { // a bare name or path: a file or the asset of that name
            play(context, uri.toString(), looping);
            return;
        }
        try {
            MediaPlayer mp = newPlayer(looping);
            mp.setDataSource(context, uri);
            mp.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    private MediaPlayer newPlayer(boolean looping) {
        releasePlayer();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setLooping(looping);
        mp.setOnPreparedListener(p -> {
            if (p != player) return;
            p.setVolume(volume / 100f, volume / 100f);
            p.start();
            setStatus(PlaybackStatus.Playing);
            for (PlayListener listener : listeners) {
                listener.onStart();
            }
            handler.post(progressTick);
        });
        mp.setOnCompletionListener(p -> {
            if (p != player) return;
            releasePlayer();
            for (PlayListener listener : listeners) {
                listener.onComplete();
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            stop();
            return true;
        });
        setStatus(PlaybackStatus.Loading);
        return mp;
    }

    public boolean isPlaying() {
        return status == PlaybackStatus.Playing;
    }

    public boolean isLoading() {
        return status == PlaybackStatus.Loading;
    }

    public void pause() {
        if (player != null && status == PlaybackStatus.Playing) {
            player.pause();
            handler.removeCallbacks(progressTick);
            setStatus(PlaybackStatus.Paused);
        }
    }

    public void resume() {
        if (player != null && status == PlaybackStatus.Paused) {
            player.start();
            setStatus(PlaybackStatus.Playing);
            handler.post(progressTick);
        }
    }

    public void seekTo(int position) {
        if (player != null && (status == PlaybackStatus.Playing || status == PlaybackStatus.Paused)) {
            player.seekTo(position);
        }
    }

    public void setVolume(int volume) {
        this.volume = volume;
        if (player != null && status != PlaybackStatus.Loading) {
            player.setVolume(volume / 100f, volume / 100f);
        }
    }

    /** Stops the clip and tells the listeners, whose bars go back to zero. */
    public void stop() {
        releasePlayer();
        for (PlayListener listener : listeners) {
            listener.onReset();
            listener.stop();
        }
    }

    /** Stops without telling the listeners, as when a screen closes. */
    public void release() {
        releasePlayer();
    }

    public void releasePlayer() {
        handler.removeCallbacks(progressTick);
        if (player != null) {
            MediaPlayer mp = player;
            player = null;
            try {
                mp.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setStatus(PlaybackStatus.Idle);
    }

    private void setStatus(PlaybackStatus status) {
        if (this.status == status) return;
        this.status = status;
        for (PlaybackStatusListener listener : statusListeners) {
            listener.onStatusChanged(status);
        }
    }
}
