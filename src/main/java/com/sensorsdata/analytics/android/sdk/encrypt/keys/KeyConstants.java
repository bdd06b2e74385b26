/*
 * Keeps literal strings in public static fields for keys, names, SQL fragments, colors and
 * messages. The initializers are the only code that runs. The fields are independent and not
 * final, so a value read here is whatever was last assigned, starting from the literal shown.
 */
package com.sensorsdata.analytics.android.sdk.encrypt.keys;

public class KeyConstants {

    public static String defaultValueKey = "defaultValue";
    public static String deserializerKey = "deserializer";
    public static String unknownPrefix = "Unknown(";
    public static String contentProviderAuthoritySuffix = ".SensorsDataContentProvider/";

    /**
     * IF EXISTS lets the drop succeed even when no Dependency table is present. Backticks quote
     * the table name.
     */
    public static String dropDependencyTableSql = "DROP TABLE IF EXISTS `Dependency`";
    public static String loggerVariableName = "$logger";
    public static String urlKey = "url";
    public static String directoryNodeKey = "directoryNode";
    public static String predicateKey = "predicate";
    /**
     * A WHERE fragment with one ? placeholder, so exactly one argument must be bound, for example
     * a selection-args array of length one.
     */
    public static String sectionMarkWhere = "section_mark = ?";
    public static String tabLayoutClassName = "com.google.android.material.tabs.TabLayout";
    public static String thisMarker = "<this>";
    public static String equalsSeparator = "=";
    public static String browserActionOpenAction = "androidx.browser.browseractions.browser_action_open";
    public static String versionString = "20.0.1";
    public static String thisMarkerA = "<this>";
    public static String associatedRowIdKey = "associated_row_id";
    /**
     * Six hex digits with no alpha: FF, F2 and 00 give red 255, green 242 and blue 0.
     */
    public static String yellowHex = "#FFF200";
    public static String polskPunkName = "Polsk Punk";
    public static String titleKey = "title";
    public static String pcmBigEndianMime = "A_PCM/INT/BIG";
    public static String mainThreadMessage = "#008 Must be called on the main UI thread.";
    public static String monitoredResourcePrefix = "monitoredResource_";
    public static String missingToKey = "missing_to";
    /**
     * Holds one %s placeholder for the probability, so formatting with 0.0 gives "False positive
     * probability (0.0) must be > 0.0".
     */
    public static String falsePositiveMessage = "False positive probability (%s) must be > 0.0";
    public static String unionKeyword = "UNION";
    public static String issuerPrefix = "issuer_";
    public static String itemKey = "item";
    public static String rlKey = "rl";
    public static String colonSeparator = ": ";
    public static String latitudePrefix = "latitude_";
    public static String awakeKey = "awake";
    public static String channelCountKey = "channel-count";
    public static String noResolutionName = "NO_RESOLUTION";
    public static String payActivePrefix = "payactive_";
    public static String creationTimestampKey = "creation_timestamp";
    public static String shouldNotBeMessage = "unexpected scheme: ";
    public static String updateAdCounterHistogramName = "updateAdCounterHistogramRequest";
    public static String formatEllipsisText = "format(...)";
    public static String selectProtocolName = "selectProtocol";
    public static String encodeEllipsisText = "encode(...)";
    public static String appIdMissingName = "APP_ID_MISSING";
    public static String singleQuote = "'";
    public static String maxServedImpressionsKey = "gads:max_served_impressions_per_app";
    public static String requirementsKey = "requirements";
    /**
     * Contains an escaped newline followed by spaces and a pipe margin marker, so the value spans
     * two lines. It starts by closing one quoted value and ends by opening the next.
     */
    public static String uniqueClauseSuffix = "',\n            |   unique = '";
    public static String carExtensionsName = "android.car.EXTENSIONS";
    public static String sizeSeparator = ", size=";
    public static String mediaParserChunkIndexFlag = "android.media.mediaParser.exposeChunkIndexAsMediaFormat";
    public static String setViewIdName = "setViewID";
    /**
     * Starts with a closing parenthesis and ends with a colon and a space. It completes text that
     * opened a parenthesis and comes before an appended value.
     */
    public static String notAFontMessage = ") is not a Font: ";
}
