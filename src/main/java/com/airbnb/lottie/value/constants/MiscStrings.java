/*
 * Holds unrelated text values as public static fields that other code reads by name, with no
 * methods and no link between fields. Because the fields are not final, an assignment anywhere
 * changes the value every later reader sees, so their content is shared mutable state.
 */
package com.airbnb.lottie.value.constants;

/**
 * Contains various string constants.
 */
public class MiscStrings {
    public static String dnsEndPrefix = "dnsEnd: ";
    public static String recyclerViewName = "mRecyclerView";
    public static String schedulerNullMessage = "scheduler is null";
    public static String notEqualsName = "NOT_EQUALS";
    public static String directorySeparatorError = "not a directory separator: ";
    public static String tokenDataName = "TokenData";
    /**
     * The value ends with a space after the equals sign, so a URL concatenated onto it prints as a
     * readable key-value pair.
     */
    public static String trackH5EventLog = "trackEventFromH5 h5 serverUrl = ";
    public static String signalGeneratorCreatorClass = "com.google.android.gms.ads.internal.signals.ISignalGeneratorCreator";
    public static String containsName = "contains";
    public static String nativeAdViewHolderCreatorClass = "com.google.android.gms.ads.internal.formats.client.INativeAdViewHolderDelegateCreator";
    public static String journalHeaderError = "unexpected journal header: [";
    public static String emptyString = "";
    public static String joinButtonClickEvent = "tzs_join_button_click";
    public static String commaSeparator = ", ";
    public static String chaCha20KeyType = "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key";
    public static String wholeMd5Type = "TYPE_WHOLE_MD5";
    public static String downloadServiceName = "DownloadService";
    public static String item1Key = "item1";
    public static String storeManagerTag = "SA.AbstractStoreManager";
    public static String zhHakLanguageTag = "zh-hak";
    public static String operationKey = "operation";
    public static String mainThreadRequiredMessage = "#008 Must be called on the main UI thread.";
    public static String mpegMimeType = "audio/mpeg";
    public static String thisReceiverLabel = "<this>";
    /**
     * Format pattern for String.format with two %s slots, lower bound first: arguments 5 and 3
     * give Expected lowerBound <= upperBound but 5 > 3.
     */
    public static String boundsOrderError = "Expected lowerBound <= upperBound but %s > %s";
    public static String dataKey = "data";
}
