/*
 * Holds a flat set of public static String fields, each set to a literal when the class
 * initializes, with no methods and no links between fields. The fields are not final, so an
 * assignment anywhere changes the value that every later reader sees.
 */
package androidx.lifecycle.runtime.constants;

public class ClientConstants {

    public static String packagePrefix = "package:";
    public static String emptyString = "";
    public static String purchaseHistoryErrorMessage = "Got exception trying to get purchase history, try to reconnect";
    public static String apiDisabledValue = "API_DISABLED";
    public static String eventTypeKey = "eventType";
    public static String remoteInputsKey = "android.support.dataRemoteInputs";
    public static String atSignSeparator = " @";
    /**
     * SQL text ending in a semicolon that adds one BLOB column named ad_campaign_info to a table
     * named apps. Running it a second time on the same table fails in SQLite, because the column
     * then already exists.
     */
    public static String addAdCampaignInfoSql = "ALTER TABLE apps ADD COLUMN ad_campaign_info BLOB;";
    public static String initializeTwiceMessage = "Can't initialize twice";
    public static String arrayLabel = "array";
    /**
     * Starts with a comma and a space so it can sit between appended values, for example "failed"
     * + this + 7 gives "failed, code=7".
     */
    public static String codeSeparator = ", code=";
    public static String integerArrayPoolName = "IntegerArrayPool";
    public static String staggeredGridLayoutManagerClass = "androidx.recyclerview.widget.StaggeredGridLayoutManager";
    public static String conscryptProviderName = "org.conscrypt.Conscrypt";
    public static String zzcName = "zzc";
    public static String mp2tMimeType = "video/mp2t";
    public static String creationExtrasPrefix = "CreationExtras(extras=";
    public static String dotSeparator = ".";
    public static String itemDelayIndicatorMessage = "itemDelayIndicator is null";
    public static String ouidKey = "OUID";
    public static String source1NullMessage = "source1 is null";
    public static String seedNullMessage = "seed is null";
    /**
     * The backslash escape keeps one double quote in the value, so the stored text is 19
     * characters long and ends with that quote.
     */
    public static String charMatcherAnyOfPrefix = "CharMatcher.anyOf(\"";
    public static String thisMarker = "<this>";
    public static String htmlDisplayName = "HTML_DISPLAY";
    /**
     * Six hex digits after the hash, two each for red, green and blue with no alpha pair: 1B, 2D
     * and 7B are 27, 45 and 123.
     */
    public static String colorHexNavy = "#1B2D7B";
    public static String nullListenerKeyMessage = "Invalid null listener key";
    public static String source6NullMessage = "source6 is null";
    public static String select2Tag = "select2";
    public static String fragmentStateManagerFragmentKey = "fragmentStateManager.fragment";
    public static String utf8Charset = "UTF-8";
    public static String inputMergerClassNameKey = "input_merger_class_name";
    public static String headersKey = "headers";
    public static String oneValue = "1";
    public static String ellipsisText = "...";
}
