/*
 * Pool of string literals, each a public static field for other code to read. The fields are not
 * final, so they are not compile-time constants: each use reads the field at run time, and any
 * reassignment is seen by every later reader.
 */
package util.okhttp3.strings;

public class StringConstants {
    public static String exposedProcessName = "SA.SAExposedProcess";
    public static String dreamActionKey = "key_action_dream";
    public static String missingPropertiesMessage = "Missing required properties:";
    public static String textKey = "text";
    public static String projectNumberPrefix = "projectNumber_";
    public static String authenticationNotSetMessage = "AUTHENTICATION_NOT_SET";
    public static String elementsKey = "elements";
    public static String sumOfReceiverName = "$this$sumOf";
    /**
     * A single line feed with no carriage return.
     */
    public static String newline = "\n";
    public static String nameKey = "name";
    public static String tagSizeNotSetMessage = "tag size not set";
    public static String flatArrayOverflowMessage = "CodedOutputStream was writing to a flat byte array and ran out of space.";
    public static String rewardedInterstitialRenderError = "Adapter failed to render rewarded interstitial ad.";
    public static String sinkCancelTrace = "OkHttpServerStream$Sink.cancel";
    public static String encryptEventDataName = "encryptEventData";
    public static String audioFocusManagerName = "AudioFocusManager";
    public static String thisReceiverName = "<this>";
    public static String otherKey = "other";
    public static String workManagerImplClassName = "androidx.work.multiprocess.IWorkManagerImpl";
    public static String serializedFormMessage = "Use SerializedForm";
    /**
     * The six leading spaces are part of the value.
     */
    public static String behaviorLabel = "      behavior";
    public static String trackSelectorName = "DefaultTrackSelector";
    public static String endTimeMillisKey = "endTimeMillis";
    public static String pendingTransformRemovalWarning = "Failed to remove pending transform - this may lead to memory leaks!";
    /**
     * The standard Android permission name for approximate location.
     */
    public static String coarseLocationPermission = "android.permission.ACCESS_COARSE_LOCATION";
    public static String bufferOverflowPrefix = "onBufferOverflow=";
    public static String source3NullMessage = "source3 is null";
    public static String attributionEligibilityStatusKey = "attribution_eligibility_status";
    public static String offlineAdAssetsPrefix = "OfflineAdAssets{advertiserName=";
    public static String initialSupplierNullMessage = "The initialSupplier returned a null value";
    public static String immutableMutationMessage = "Mutating immutable message: ";
    /**
     * Begins with a comma and a space, so it reads correctly only when appended after an earlier
     * fragment.
     */
    public static String butFoundSuffix = ", but found ";
    public static String alphaKey = "alpha";
    public static String nullReportMessage = "Null report";
    public static String keySelectorName = "keySelector";
    public static String iKey = "i";
    public static String registryName = "registry";
    public static String launcherName = "launcher";
    /**
     * As a Java literal this is the regex \r?\n, an optional carriage return then a line feed, so
     * splitting "a\r\nb" or "a\nb" gives ["a", "b"].
     */
    public static String lineSplitRegex = "\\r?\\n";
    public static String ellipsis = "...";
}
