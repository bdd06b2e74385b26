package com.evdavan.aio.df_sound;

import android.content.Context;
import android.preference.PreferenceManager;

import com.evdavan.aio.R;

/**
 * The older sleep-sound settings: the play lengths offered (DURATIONS in ms, -1 = the sound's own
 * length, with their labels in the same order), the chosen length, and the asset file of each sound
 * of SoundSettingChooseActivity (same order as its names and module keys).
 */
public class SleepTimerPresets {

    public static final long[] DURATIONS = {-1L, 15 * 60_000L, 30 * 60_000L, 45 * 60_000L,
            60 * 60_000L, 90 * 60_000L, 120 * 60_000L};

    private static final String KEY_INT_LENGTH = "SoundSettingLengthActivity_key_int_length";

    public static String[] getLengthNames(Context context) {
        return context.getResources().getStringArray(R.array.df_sound_setting_length_names);
    }

    public static int getSelectedLengthIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_INT_LENGTH, 2);
    }

    public static void setSelectedLengthIndex(Context context, int index) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_INT_LENGTH, index).apply();
    }

    public static String[] getSoundFileNames(Context context) {
        return context.getResources().getStringArray(R.array.df_sound_setting_choose_sound_files);
    }
}
