/*
 * Gathers string literals, message prefixes and format patterns as public static fields with no
 * behavior; callers read them directly and build messages by concatenation or formatting. Several
 * fields share one value, for instance three hold the same angle-bracketed this marker, so
 * changing one leaves the others untouched. The fields are not final, so any reassignment is seen
 * by every reader.
 */
package com.google.firebase.inappmessaging.internal.shared;

/** Common shared strings. */
public class CommonStrings {
    /**
     * Takes one argument through String.format, and the placeholder sits inside square brackets,
     * so passing abc yields Error when parsing invalid user choice data: [abc].
     */
    public static String invalidUserChoiceError = "Error when parsing invalid user choice data: [%s]";
    public static String observerNullMessage = "observer is null";
    public static String destinationKey = "destination";
    public static String requestKey = "request";
    public static String fidKey = "fid";
    /**
     * Standard algorithm name accepted by MessageDigest.getInstance.
     */
    public static String sha256Algorithm = "SHA-256";
    public static String thisParamName = "<this>";
    public static String slashSeparator = "/";
    public static String maskModeNone = "MASK_MODE_NONE";
    public static String twoString = "2";
    public static String classesName = "classes";
    public static String percentSign = "%";
    public static String valueTypeKey = "valueType";
    public static String elementPositionKey = "$element_position";
    public static String futureNullMessage = "future is null";
    public static String rotationXName = "rotationX";
    public static String javascriptEngineError = "Unable to obtain a JavascriptEngine.";
    public static String mustCreateExistError = "Cannot require mustCreate and mustExist at the same time.";
    public static String zzhCode = "zzh";
    public static String emptyText = "";
    public static String tintSuffix = " tint=";
    public static String thisReceiverName = "<this>";
    public static String postMethod = "POST";
    public static String eesCreatedEventLog = "EES logging created event";
    public static String letterA = "A";
    /**
     * Ends with a colon and space so that a count appended after it, such as 3, reads Too many
     * onError events: 3.
     */
    public static String onErrorOverflowMessage = "Too many onError events: ";
    public static String visibilityUnreferencedError = "setVisibility called on un-referenced view";
    public static String thisValueName = "<this>";
    public static String charsetKey = "charset";
    public static String aitMimeType = "application/vnd.dvb.ait";
    public static String digestKeyValue = "fIK5mOsPYa+LmT3H4ctpyCeP1IjF5A1bfJROt5z4ppI=";
    public static String nullMaybeSourceError = "The sourceSupplier returned a null MaybeSource";
    public static String conditionCasePrefix = "conditionCase_";
    /**
     * Opens a brace that the constant itself never closes, so text appended after it must supply
     * the remaining fields and the closing brace.
     */
    public static String backEventTouchPrefix = "BackEventCompat{touchX=";
    public static String comparatorKey = "comparator";
    public static String callName = "call";
    public static String source2NullMessage = "source2 is null";
    public static String requireActivityLabel = "requireActivity(...)";
    public static String nodeVKey = "nodeV";
}
