package constants.strings;

/** Event names sent when a recording-keep period is chosen on DeleteSoundsActivity. */
public class AudioResources {
    /** Sent when the 30-day entry is chosen (beside aound_10day, aound_20day, aound_100day). */
    public static final String EVENT_SOUND_30_DAY = "aound_30day";
}
