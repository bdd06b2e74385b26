package com.evdavan.control.play;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its audio: the noise clips recorded in the night and the downloaded sounds
 * of the mixer, all in one folder of the app's files.
 */
public class AudioFileHelper {

    public static String getAudioDir(Context context) {
        File dir = new File(context.getFilesDir(), "audio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The full path of a file of the audio folder, by its name. */
    public static String getFilePath(Context context, String fileName) {
        return new File(getAudioDir(context), fileName).getAbsolutePath();
    }

    /** The path of a new recording that starts at the given time. */
    public static String buildRecordingName(Context context, long startTime) {
        return getFilePath(context, startTime + ".mp3");
    }
}
