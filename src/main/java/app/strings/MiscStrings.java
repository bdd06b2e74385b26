/*
 * Groups further text as public static String fields with no methods; like the other string
 * holders they are not final, and several, such as thisLabelA and transformName, repeat text also
 * held in AppStrings.
 */
package app.strings;

public class MiscStrings {

    public static String bLabel = "b";
    public static String keyName = "key";
    public static String instanceFieldName = "INSTANCE";
    public static String headLabel = "head";
    public static String builderApplyExpression = "StringBuilder().apply(builderAction).toString()";
    /**
     * Takes one argument through String.format; %s renders it with String.valueOf, so a null work
     * item prints as null.
     */
    public static String startingWorkFormat = "Starting work for %s";
    public static String hardwareAccelerationMessage = "Hardware acceleration on the AdActivity window enabled.";
    public static String colorizedExtra = "android.colorized";
    public static String nmKey = "nm";
    public static String unsafeLabel = "the Unsafe";
    /**
     * Takes two arguments in order: the first follows Row and the second follows not in.
     */
    public static String rowNotInFormat = "Row %s not in %s";
    public static String closeParen = ")";
    public static String transformName = "transform";
    public static String nLabel = "n";
    public static String hookIntentName = "hookIntent";
    public static String taskAudioJniName = "task_audio_jni";
    public static String escapedCharacterError = "Found an escaped character that should never be.";
    public static String imageMatrixPropertyName = "imageMatrixProperty";
    public static String weekPriceKey = "weekPrice";
    public static String setStopReasonAction = "androidx.media3.exoplayer.downloadService.action.SET_STOP_REASON";
    public static String prioritySuffix = " priority";
    /**
     * The dollar sign is plain in String.format text but starts a group reference in Matcher
     * replacement strings, so pass this through Matcher.quoteReplacement before using it with
     * replaceAll; the same holds for requestParam.
     */
    public static String price999 = "$9.99";
    public static String songKey = "song";
    /**
     * The limit 30 is fixed text, not a placeholder; only the single %s is filled, so 31 gives Too
     * many elements to create power set: 31 > 30.
     */
    public static String powerSetTooLargeFormat = "Too many elements to create power set: %s > 30";
    public static String mediationAdapterClassNameLabel = "Mediation Adapter Class Name";
    public static String trackAdRevenueLabel = "track ad revenue";
    public static String unitKey = "unit";
    public static String eventTimeKey = "gcm.n.event_time";
    public static String indexCountParseError = "Failed to parse index/count attribute: ";
    public static String propertyFilterStoreError = "Error storing property filter. appId";
    public static String thisLabelA = "<this>";
    public static String obd2304Key = "obd_2304_und55";
    public static String implName = "impl";
    public static String onSurfaceVariantKey = "on_surface_variant";
    public static String dispatchStartTemporaryDetachName = "dispatchStartTemporaryDetach";
    public static String valuePrefix = "value = ";
    public static String publicSuffixListBytesName = "publicSuffixListBytes";
    public static String requestParam = "$request";
    public static String getCalledTwiceError = "Cannot call get on this connection more than once";
    public static String preLayoutDispatchError = "should not dispatch add or move for pre layout";
    public static String readOnlyCollectionError = "Operation is not supported for read-only collection";
    public static String thisLabelB = "<this>";
    /**
     * Holds a single quote followed by a comma, with no space after.
     */
    public static String quoteCommaSuffix = "',";
    
}
