/*
 * Stores literal text for messages, keys, names and one SQL table definition in public static
 * String fields. The fields are set when the class initializes and have no behavior of their own.
 * They do not refer to one another. Duplicates such as the five <this> markers and the two "key"
 * values are independent copies under different names.
 */
package com.evdavan.aio.vip.pay1closedialog.common;

public class MessageConstants {
    public static String requireActivityExpression = "requireActivity(...)";
    public static String aLetter = "a";
    public static String ellipsisText = "...";
    public static String gzipClosedMessage = "GzipInflatingBuffer is closed";
    public static String adFailedToLoadMessage = "Adapter called onAdFailedToLoad with error. ";
    public static String pendingPurchaseSubscriptionsFlag = "enablePendingPurchaseForSubscriptions";
    public static String utf8Name = "UTF-8";
    public static String mkKey = "mk";
    public static String tLetter = "t";
    public static String rangeSeparator = ", range=";
    public static String hlgName = "HLG";
    /**
     * Begins with an underscore and ends with an arrow and a space, so "start" + this + "end"
     * gives "start_HORIZONTAL -> end".
     */
    public static String horizontalArrow = "_HORIZONTAL -> ";
    public static String statementRecycledMessage = "Statement is recycled";
    public static String disconnectingState = "DISCONNECTING";
    public static String thisMarker = "<this>";
    /**
     * Same text as thisMarker in a separate non-final field, so reassigning either one does not
     * affect the other.
     */
    public static String thisMarkerA = "<this>";
    public static String delegateSelfMessage = "Delegate cannot be itself.";
    public static String thisMarkerB = "<this>";
    public static String shouldNotBeCalledMessage = "Should not be called!";
    public static String typesPrefix = "types_";
    public static String matteProgressTrace = "BaseLayer#setProgress.matte";
    public static String seventhItemNullMessage = "The seventh item is null";
    public static String thisMarkerC = "<this>";
    public static String timeTravelMessage = "Time travel!";
    public static String rbAttributionFollowupServiceName = "measurement.rb.attribution.followup1.service";
    public static String keySelectorName = "keySelector";
    public static String thisMarkerD = "<this>";
    public static String packageNamePrefix = "packageName:";
    public static String emptyBraces = "{}";
    public static String keyName1 = "key";
    public static String wireTypeMessage = "Protocol message tag had invalid wire type.";
    public static String arrayReferenceMessage = "an array reference";
    public static String answerIntentAction = "android.answerIntent";
    public static String stringBuilderExpression = "StringBuilder().apply(builderAction).toString()";
    public static String emptyString2 = "";
    public static String keyName2 = "key";
    public static String tickKey = "tick";
    public static String startHorizontalKey = "startHorizontal";
    public static String adjustEnabledMessage = "Adjust already enabled";
    public static String cachedSettingsErrorMessage = "Failed to get cached settings";
    public static String canonicalPathKey = "canonicalPath";
    /**
     * The escaped quote leaves the value 11 characters long and ending in a double quote, ready
     * for a value and a closing quote to be appended.
     */
    public static String algorithmQuote = "algorithm=\"";
    public static String oneSpace = "1 ";
    public static String fragmentKey = "fragment";
    public static String menuItemHandlerErrorMessage = "Couldn't resolve menu item onClick handler ";
    /**
     * A format string with two %s placeholders filled in order. The first receives the expected
     * service name and the second the fully qualified method name, so String.format with "Svc" and
     * "Other/Call" puts both into one sentence.
     */
    public static String methodNameFormatMessage = "Method name should be prefixed with service name and separated with '/'. Expected service name: '%s'. Actual fully qualifed method name: '%s'.";
    public static String delegateKey = "delegate";
    public static String changeScrollYKey = "android:changeScroll:y";
    public static String materialContainerBoundsKey = "materialContainerTransition:bounds";
    /**
     * Creates table music_song only if it is absent, so running it again leaves an existing table
     * untouched. _id is an auto-incrementing integer key. The other eleven columns are all NOT
     * NULL without defaults, so each insert must supply every one of them. Backticks quote names
     * such as `new`.
     */
    public static String createMusicSongTableSql = "CREATE TABLE IF NOT EXISTS `music_song` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `cover_url` TEXT NOT NULL, `file_url` TEXT NOT NULL, `duration` INTEGER NOT NULL, `fid` INTEGER NOT NULL, `sid` INTEGER NOT NULL, `new` INTEGER NOT NULL, `free` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `favoriteTime` INTEGER NOT NULL)";
}
