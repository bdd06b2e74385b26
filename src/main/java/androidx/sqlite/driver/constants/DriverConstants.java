/*
 * Groups string literals as public static, non-final fields that run no code besides their
 * initializers. Several fields repeat the same text, such as the three <this> markers and the two
 * empty strings, but each is its own field.
 */
package androidx.sqlite.driver.constants;

public class DriverConstants {

    public static String remoteCallErrorMessage = "#007 Could not call remote method.";
    public static String destFileKey = "destfile";
    public static String directoryPathKey = "directory.path";
    public static String eIdKey = "e_id";
    public static String numberKey = "number";
    public static String backgroundImageKey = "backgroundImage";
    public static String getWebChromeClientName = "GET_WEB_CHROME_CLIENT";
    public static String uriToStringExpression = "uri.toString()";
    public static String tipsKey = "tips";
    /**
     * The leading colon is part of the name, matching the HTTP/2 pseudo-header for the request
     * path, which is lowercase.
     */
    public static String pathPseudoHeader = ":path";
    public static String thisMarker = "<this>";
    public static String algorithmKey = "algorithm";
    public static String emptyString = "";
    public static String osKey = "os";
    public static String fromKey = "from";
    /**
     * Holds the same text as thisMarker but is a distinct field, so assigning one leaves the other
     * unchanged.
     */
    public static String thisMarkerA = "<this>";
    public static String processCommandName = "ProcessCommand";
    public static String stringBuilderApplyExpression = "StringBuilder().apply(builderAction).toString()";
    public static String substringExpression = "this as java.lang.String).substring(startIndex)";
    /**
     * Ends with a colon and a space so the offending index can be appended directly; for -3 the
     * result is "Index < 0: -3".
     */
    public static String indexNegativeMessage = "Index < 0: ";
    public static String pngExtension = ".png";
    public static String webpSaveErrorMessage = "Failed to save WebP file";
    public static String eciesAlgorithm = "ECIES";
    public static String runningReduceIndexedReceiver = "$this$runningReduceIndexed";
    public static String sixteenBytesMessage = "Expected exactly 16 bytes";
    public static String peopleListKey = "android.people.list";
    public static String unknownValue = "unknown";
    public static String protocolsKey = "protocols";
    /**
     * The leading comma and trailing equals sign let it join two appended values, for example
     * "..., timeUs=500".
     */
    public static String timeUsSeparator = ", timeUs=";
    public static String bitField0Prefix = "bitField0_";
    /**
     * Unlike timeUsSeparator, this value has a space after the equals sign, so appending 500
     * yields ", playbackPositionUs= 500".
     */
    public static String playbackPositionSeparator = ", playbackPositionUs= ";
    public static String vipRecoveryName = "VipRecovery";
    public static String emptyString2 = "";
    public static String dashSeparator = "-";
    public static String parserErrorMessage = "Suppressing parser error";
    public static String thisMarkerB = "<this>";
    public static String javaScriptEnabledMessage = "JavaScript must be enabled on the WebView.";
    public static String code30008 = "30008";
    public static String commaSeparator = ", ";
    /**
     * Begins with a period and a space, so it reads as a second sentence when appended to text
     * that has no closing period of its own.
     */
    public static String activityResultLauncherMessage = ". You must ensure the ActivityResultLauncher is registered before calling launch().";
    public static String encodedPayload = "dRD+JVHrAp9KS52Ek5z+07PqwexnB2SlEw3dstFC/1pUdbIUHq4sOL+yEg/9GhsH";
    public static String photoUriKey = "photoUri";
    public static String submodelKey = "submodel";
    public static String jsonKey = "json";
    public static String sgtmUploadEnabledKey = "sgtm_upload_enabled";
    public static String containerViewIdMessage = "Must use non-zero containerViewId";
}
