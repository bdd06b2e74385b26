package com.evdavan.aio.mp3;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.UUID;

/**
 * Recording limits and file naming for sound clips. All durations are in milliseconds.
 */
public class Mp3Helper {
    // max Mp3 Duration in milliseconds
    public static final long MP3_MAX_DURATION = 60000L;

    // min Mp3 Duration in milliseconds
    public static final long MP3_MIN_DURATION = 5000L;

    public static final long MP3_DELETE_DURATION = 4000L;

    // max Mp3 count
    public static final int MP3_MAX_COUNT = 10;

    // 开始记录的音量
    public static final float LOUD_TO_START = 35f;

    // 暂停记录的音量
    public static final float QUIET_TO_STOP = 35f;

    // 暂停记录的时间
    public static final long QUIET_TO_STOP_TIME = 5000L;

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour. The product fits in an int before widening to long.
     */
    public static final long MP3_RECORD_JUMP_TIME = 60 * 60 * 1000;

    public static final SimpleDateFormat DATE_FORMAT_MP3 = new SimpleDateFormat("_yy_MM_dd_HH_mm_ss_");
    /**
     * 格式化时间成为文件名
     *
     * @param timestamp System.currentTimeMillis()
     * @return "_yy_MM_dd_HH_mm_ss_" + random UUID + ".mp3"
     */
    private static String buildMp3Name(long timestamp) {
        // The UUID keeps two names made within the same second distinct.
        return DATE_FORMAT_MP3.format(timestamp) + UUID.randomUUID().toString() + ".mp3";
    }

    /**
     * @param context context
     * @return "/data/data/<package name>/_yy_MM_dd_HH_mm_ss_<uuid>.mp3"
     */
    public static String buildMp3Uri(Context context, long timestamp) {
        return getMp3Path(context) + buildMp3Name(timestamp);
    }

    /**
     * @param context context
     * @return "/data/data/<package name>/"
     */
    public static String getMp3Path(Context context) {
        // The trailing slash lets a file name be appended directly.
        return "/data/data/" + context.getPackageName() + "/";
    }

}
