package com.evdavan.control.play;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays the alarm sound (a raw resource or a file) on the alarm stream. One instance for the app.
 * The volume runs from 0 to 1.
 */
public class AlarmPlayer {
    private static AlarmPlayer instance;

    private final Context context;
    private MediaPlayer player;
    private float volume = 1.0f;
    private int rawRes;
    private String filePath;
    private boolean looping;

    private AlarmPlayer(Context context) {
        this.context = context;
    }

    public static synchronized AlarmPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmPlayer(context.getApplicationContext());
        }
        return instance;
    }

    public void playRaw(int resId, boolean loop) {
        rawRes = resId;
        filePath = null;
        looping = loop;
        start();
    }

    public void playFile(String path, boolean loop) {
        rawRes = 0;
        filePath = path;
        looping = loop;
        start();
    }

    /** Plays the last sound again when it is not playing. */
    public void play() {
        if (!isPlaying()) {
            start();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player == null) {
            start();
        } else if (!player.isPlaying()) {
            player.start();
        }
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
    }

    public void release() {
        stop();
        rawRes = 0;
        filePath = null;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float value) {
        volume = Math.max(0f, Math.min(1f, value));
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    private void start() {
        stop();
        if (rawRes == 0 && filePath == null) {
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            if (rawRes != 0) {
                mp.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + rawRes));
            } else {
                mp.setDataSource(filePath);
            }
            mp.setLooping(looping);
            mp.setVolume(volume, volume);
            mp.prepare();
            mp.start();
            player = mp;
        } catch (Exception e) {
            e.printStackTrace();
            mp.release();
        }
    }
}
