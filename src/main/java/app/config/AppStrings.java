/*
 * Holds shared text as public static String fields of one class with no methods, read directly by
 * class name; since the fields are not final, they are not compile-time constants and each read
 * sees the current value.
 */
package app.config;

public class AppStrings {

    /**
     * Filled by String.format with three integers; for example 10, 8 and 4 give Buffer.length=10,
     * offset=8, length=4.
     */
    public static String arrayRangeInvalidFormat = "Array range is invalid. Buffer.length=%d, offset=%d, length=%d";
    /**
     * Follows the android-app URI form: the referring app's package comes first, then the scheme
     * and host of the page.
     */
    public static String googleSearchReferrer = "android-app://com.google.android.googlequicksearchbox/https/www.google.com";
    public static String sha256Name = "SHA256";
    public static String audienceFilterValuesKey = "audience_filter_values";
    /**
     * Same text as thisLabelB, thisLabelC and thisLabelD; equal literals start as one interned
     * String, but each field can be reassigned separately.
     */
    public static String thisLabelA = "<this>";
    public static String leftLabel = "left";
    public static String typeKey = "type";
    public static String joinToStringSuperCallError = "Super calls with default arguments not supported in this target, function: joinToString";
    public static String equalsSign = "=";
    public static String sampleDbName = "sample.db";
    public static String appSwitchedEvent = "app_switched";
    public static String colorHex = "#15213E";
    public static String cosName = "COS";
    public static String gdprKey = "gdpr";
    public static String msgSeparator = " msg ";
    public static String producePathName = "producePath";
    public static String floatArrayTypeName = "float[]";
    public static String p681Code = "P681";
    public static String openParenSpace = "( ";
    public static String analysisLogPrefix = "analysis_log_";
    public static String deterministicLabel = "DETERMINISTIC";
    /**
     * Expects twelve arguments in the order of the counter lines; %s accepts any object, and a
     * null argument prints as null.
     */
    public static String decoderCountersFormat = "DecoderCounters {\n decoderInits=%s,\n decoderReleases=%s\n queuedInputBuffers=%s\n skippedInputBuffers=%s\n renderedOutputBuffers=%s\n skippedOutputBuffers=%s\n droppedBuffers=%s\n droppedInputBuffers=%s\n maxConsecutiveDroppedBuffers=%s\n droppedToKeyframeEvents=%s\n totalVideoFrameProcessingOffsetUs=%s\n videoFrameProcessingOffsetCount=%s\n}";
    public static String handlerName = "handler";
    public static String toSeparatorA = " to ";
    /**
     * %02X prints an integer as uppercase hex padded to at least two digits, so 13 gives mha1.0D
     * and 256 gives mha1.100.
     */
    public static String mha1CodecFormat = "mha1.%02X";
    public static String listName = "list";
    public static String thisLabelB = "<this>";
    public static String requiresDeviceIdleKey = "requires_device_idle";
    public static String quantityKey = "quantity";
    public static String requestName = "request";
    public static String getCurrentWebViewPackageNameMethod = "getCurrentWebViewPackageName";
    public static String toSeparatorB = " to ";
    public static String transformName = "transform";
    public static String thisLabelC = "<this>";
    public static String thisLabelD = "<this>";
    public static String tbFactorKey = "tb_factor";
    public static String operationName = "operation";
    public static String toLabel = "TO";
    public static String instreamDestroyedError = "getVideoController: Instream ad should not be used after destroyed";
    public static String postfixName = "postfix";
    public static String serviceTimeKey = "service_time";
    public static String safelistedEventsKey = "safelisted_events";
    public static String activityName = "activity";
    public static String unsupportedApiError = "API is unsupported. Min version is API 33 ext 8 or API 31/32 ext 9";
    /**
     * Written in lowercase; HTTP header names are case-insensitive, so code that compares them
     * should ignore case.
     */
    public static String contentEncodingHeader = "content-encoding";
    public static String revenueKey = "revenue";
    public static String hpeExperienceFeature = "com.google.android.play.feature.HPE_EXPERIENCE";
    
}
