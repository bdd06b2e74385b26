package com.evdavan.control.play;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Where the app keeps its audio files: the night's recorded clips and the downloaded sounds all
 * live in one folder of the app's private files, and every path helper resolves a file name there.
 */
public class AudioFileHelper {

    private static final String AUDIO_DIR = "audio";

    /** The folder of the audio files, created when missing. */
    public static String getAudioDir(Context context) {
        File dir = new File(context.getFilesDir(), AUDIO_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getFilePath(Context context, String fileName) {
        return new File(getAudioDir(context), fileName).getAbsolutePath();
    }

    public static String getAudioPath(Context context, String fileName) {
        return getFilePath(context, fileName);
    }

    public static String getAudioFilePath(Context context, String fileName) {
        return getFilePath(context, fileName);
    }

    public static String getAudioFile(Context context, String fileName) {
        return getFilePath(context, fileName);
    }

    public static String resolveFilePath(Context context, String fileName) {
        return getFilePath(context, fileName);
    }

    /** The full path of a new clip started at the time: "_yy_MM_dd_HH_mm_ss_" + a UUID + ".mp3". */
    public static String buildRecordingName(Context context, long startTime) {
        String stamp = new SimpleDateFormat("_yy_MM_dd_HH_mm_ss_", Locale.US).format(new Date(startTime));
        return getFilePath(context, stamp + UUID.randomUUID() + ".mp3");
    }
}
