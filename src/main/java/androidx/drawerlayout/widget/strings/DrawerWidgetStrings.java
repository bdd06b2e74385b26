/*
 * Keeps string constants as public static fields, one per piece of text, with no methods or logic
 * between them. They include message text, a fragment meant for concatenation, keys and short
 * tokens. Because the fields are not final, code can reassign any of them at run time, and every
 * reader afterwards sees the new value.
 */
package androidx.drawerlayout.widget.strings;

public class DrawerWidgetStrings {
    public static String debugParams = "debug_params";

    public static String powerBallad = "Power Ballad";

    public static String star = "STAR";

    public static String args = "args";

    public static String readOnlyCollectionUnsupported = "Operation is not supported for read-only collection";

    public static String iss = "iss";

    public static String ie = "IE";

    public static String appSetIdManagerField = "mAppSetIdManager";

    public static String parentActivityMetaData = "android.support.PARENT_ACTIVITY";

    public static String innerFieldName = "zzb";

    public static String messagingTopicsIo = "Firebase-Messaging-Topics-Io";

    public static String timePickerTimeModel = "TIME_PICKER_TIME_MODEL";

    /**
     * Starts with a comma and ends with an equals sign, so it sits between earlier text and a
     * value appended after it.
     */
    public static String supportsTlsExtensions = ", supportsTlsExtensions=";

    public static String audioCodecError = "Audio codec error";

    public static String emptyString = "";

    public static String pendingActions = "Pending Actions:";

    public static String text = "TEXT";

    public static String expiresAt = "expires_at";

    public static String backupAlreadyDone = "Backup_Already_Done";

    public static String newBuilderSetDouble = "newBuilder().setDouble(value).build()";

    public static String errorReturningBundleValue = "Error returning bundle value to wrapper";

    public static String owner = "owner";

    public static String url = "url";

    public static String thisParam = "<this>";

    public static String nl = "Nl";

    public static String code25002 = "25002";

    /**
     * Same text as thisParam but a separate field, so reassigning one leaves the other as it was.
     */
    public static String thisReceiver = "<this>";

    public static String complete = "COMPLETE";

    public static String transactionListener = "transactionListener";

    /**
     * A lone closing bracket, for ending bracketed text built by concatenation.
     */
    public static String closingBracket = "]";

    /**
     * Colon-separated key name, and the whole string is the key, not a prefix.
     */
    public static String checkDpSizeFlag = "gads:nonagon:banner:check_dp_size";

    public static String emptyText = "";

    public static String opaqueValue = "q8irn8XqClynUBOsRuq73Jawzwc3gJeVDnk3iDYtMcevrbEAuNWFzcNhN+feXrfp";

    public static String auto = "auto";

    public static String currentList = "currentList";

    public static String bottom = "BOTTOM";

    public static String pclick = "pclick";

    public static String v = "v";

    public static String gmsPackage = "com.google.android.gms";

    public static String percentX = "percentX";

    public static String publicKey = "public_key";

    public static String o = "o";
}
