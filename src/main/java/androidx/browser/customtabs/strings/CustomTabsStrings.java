/*
 * Holds text constants as public static fields of one class, with no methods and no code linking
 * them, so callers read a field wherever they need that text. The values mix message fragments
 * built for concatenation, identifiers and short keys. None of the fields is final, so an
 * assignment anywhere in the process changes the text that every later reader gets.
 */
package androidx.browser.customtabs.strings;

public class CustomTabsStrings {
    /**
     * Ends with an equals sign and no closing brace, so it is a prefix with a value appended after
     * it.
     */
    public static String stateTargetPosition = "State{mTargetPosition=";

    /**
     * The spaces and leading comma make it a middle fragment, joined between two other pieces of
     * text.
     */
    public static String butHad = ", but had ";

    public static String actionMissingFromVideoGmsg = "Action missing from video GMSG.";

    public static String sizePrefix = "size=";

    public static String thisParam = "<this>";

    public static String int32 = "INT32";

    public static String zipperReturnedNull = "The zipper function returned a null value";

    public static String offlineNotificationDismissed = "offline_notification_dismissed";

    public static String lNaL = "l.na.l";

    public static String identityAndroidUuid = "$identity_android_uuid";

    public static String elevation = "elevation";

    public static String json = "json";

    /**
     * Spaces on both ends, so it is joined between two other values.
     */
    public static String alreadyRegisteredToEvent = " already registered to event ";

    public static String arrow = " -> ";

    public static String sectionIdSuffix = "_section_id";

    public static String isShuttingDown = " is shutting down.";

    public static String item2 = "item2";

    public static String plugin = "plugin";

    public static String propertiesConfigsIsEmpty = "propertiesConfigs is empty ";

    public static String activity = "activity";

    public static String distance = "distance";

    public static String decline = "Decline";

    public static String rewardedInterstitial = "REWARDED_INTERSTITIAL";

    public static String actionScheduleWork = "ACTION_SCHEDULE_WORK";

    public static String weak = "WEAK";

    public static String file = "file";

    public static String unsignedLongsLexicographicalComparator = "UnsignedLongs.lexicographicalComparator()";

    public static String colorNoSingleColor = "Color does not have a single color to interpolate";

    public static String none = "NONE";

    public static String selector = "selector";

    public static String tooManyResponses = "Too many responses";

    public static String keySelector = "keySelector";

    public static String cenc = "cenc";

    public static String clearkey = "clearkey";

    public static String undefinedRuleType = "Undefined rule type";

    public static String userQuery = "user_query";

    public static String registrationUrisPrefix = "RegistrationUris=[";

    public static String jsrRetNotSupported = "JSR/RET are not supported with computeFrames option";

    public static String keysetMultiplePrimaryKeys = "keyset contains multiple primary keys";

    /**
     * Same text as keySelector but a separate field, so reassigning one leaves the other
     * unchanged.
     */
    public static String keySelectorArg = "keySelector";

    /**
     * Same text as thisParam, held in its own field.
     */
    public static String thisReceiver = "<this>";

    /**
     * The digit one as a string, not a number.
     */
    public static String one = "1";

    public static String vivo = "vivo";

    public static String x86_64 = "x86_64";

    public static String field = "FIELD";

    public static String eid = "eid";
}
