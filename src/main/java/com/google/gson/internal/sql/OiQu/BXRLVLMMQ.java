package com.google.gson.internal.sql.OiQu;

/** The app's own strings kept under this name; each value is what its callers use it for. */
public class BXRLVLMMQ {
    public static String FrRIhpgGaRAx = "extra_bedtime_reminder_id";
    public static String cZhfUWKaSHgcI = "https://smlullabies.s3.amazonaws.com/sleep/Raindrops.mp3";
    public static String dOhvLfyCMnlo = "old_skip_10";
    public static String rvwnzy = "Sleeping_Player_Show";
    public static String sVhJ = "And_qu10_options2_click";
}
