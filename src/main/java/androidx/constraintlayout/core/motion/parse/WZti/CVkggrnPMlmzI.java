/*
 * Holds a flat table of string constants (keys, error messages, class and API names, a MIME type,
 * a colour and text fragments), each a public static field with no methods or logic around it.
 * Callers read the fields directly by name. No call order is needed and no state is shared beyond
 * the values themselves. None of the fields is final, so a write from any class changes the value
 * that every later reader sees.
 */
package androidx.constraintlayout.core.motion.parse.WZti;

public class CVkggrnPMlmzI {
    public static String CURLING_LABEL = "CURLING";
    public static String MAX_ITEMS_ERROR = "Max items must be higher than 1";
    /**
     * The message names the two expected inputs in order, event name then sample rate, separated
     * by a comma in the text.
     */
    public static String SAMPLING_RATE_ERROR = "Invalid sampling rate. Event name, sample rate";
    public static String VERSION_V4 = "v4";
    public static String FITNESS_HISTORY_API_NAME = "com.google.android.gms.fitness.internal.IGoogleFitHistoryApi";
    public static String EMPTY_STRING = "";
    public static String SPANS_START_KEY = "androidx.view.accessibility.AccessibilityNodeInfoCompat.SPANS_START_KEY";
    public static String FIRE_GLOBAL_NAME = "fire-global";
    /**
     * The call text ends in "(...)" with its arguments elided; UPPER_CASE_CALL below follows the
     * same form.
     */
    public static String DIGEST_PLACEHOLDER = "digest(...)";
    public static String OFFSET_KEY = "offset";
    public static String ID_KEY = "id";
    public static String IS_INTERACTED_KEY = "is_interacted";
    public static String FAVORITE_ICON_FIELD = "mFavoriteIv";
    public static String SM_RESULT_KEY = "sm-result";
    public static String QUANTILE_SCALE_ERROR = "Quantile scale must be positive";
    public static String CLICK_TIME_KEY = "click_time";
    public static String ADD_QUEUE_ITEM_COMMAND = "android.support.v4.media.session.command.ADD_QUEUE_ITEM";
    public static String VIDEO_DECODER_VIEW_NAME = "androidx.media3.exoplayer.video.VideoDecoderGLSurfaceView";
    public static String CONTAINS_PARAM_NAME = "$this$contains";
    public static String MIN_LEVEL_KEY = "minLevel";
    public static String POSTFIX_KEY = "postfix";
    /**
     * Padded with a space on each side so it can join two words, e.g. "x" + FOR_SEPARATOR + "y"
     * gives "x for y".
     */
    public static String FOR_SEPARATOR = " for ";
    /**
     * Ends in a pipe, so appending another token yields a pipe-separated string.
     */
    public static String PAY_IN_CANCEL_PATTERN = "payInCancelRe|";
    public static String FIRE_TRACKING_ENABLED_KEY = "fire_tracking_enabled";
    public static String MEASUREMENT_DISABLED_MESSAGE = "App measurement disabled via the global data collection setting";
    public static String N_NON_NEGATIVE_ERROR = "n >= 0 required";
    public static String APP_KEY = "app";
    public static String IT_KEY = "it";
    public static String NULL_CAST_MESSAGE = "null cannot be cast to non-null type";
    public static String ARRAY_ELEMENT_ERROR = "Array has more than one element.";
    public static String AUTOTRACK_MODULE_NAME = "sensors_analytics_module_autotrack";
    public static String SERVER_TERMINATED_MESSAGE = "Server already terminated";
    public static String ACCOUNT_TRANSFER_API_NAME = "AccountTransfer.ACCOUNT_TRANSFER_API";
    /**
     * Kept verbatim; nothing in this class reads or interprets it.
     */
    public static String ENCODED_PAYLOAD = "gABvx04l+Prrr7UIzRlxJTdbXEyGkYLmeTdDcw+INuA=";
    public static String UPPER_CASE_CALL = "toUpperCase(...)";
    public static String MODULE_KEY = "module";
    public static String EXPECTED_NAME_ERROR = "Expected name";
    public static String SELECTOR_KEY = "selector";
    public static String FRAGMENT_MANAGER_NAME = "FragmentManager";
    public static String APP_START_TIME_KEY = "app_start_time";
    /**
     * Starts with '>' and a space, so it is a fragment that follows other text in a message rather
     * than a message on its own.
     */
    public static String START_TAG_ERROR = "> start tag";
    /**
     * Six hex digits after '#', so it encodes red, green and blue but no alpha byte.
     */
    public static String COLOR_HEX_VALUE = "#54D4F6";
    public static String MP4_CEA_608_MIME_TYPE = "application/x-mp4-cea-608";
    public static String AD_KEY = "ad";
    /**
     * Begins with a closing parenthesis and is a suffix placed after a value, e.g. "size (" + -3 +
     * NEGATIVE_VALUE_ERROR gives "size (-3) must not be negative".
     */
    public static String NEGATIVE_VALUE_ERROR = ") must not be negative";
    public static String SOURCE_KEY = "source";
    public static String SLEEP_LIGHT_KEY = "sleep.light";
}
