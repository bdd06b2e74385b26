/*
 * Holds literal strings as public static, non-final fields with no methods, covering messages,
 * keys, type names, an SQL statement and a script snippet. Nothing links the fields, and each
 * value stays as written only until some code assigns a new one.
 */
package org.reactivestreams.settings;

public class ConfigConstants {

    public static String nullInstallUuidMessage = "Null installUuid";
    public static String mapKey = "map";
    public static String eSuffix = "_e";
    public static String accumulatorNullMessage = "The value returned by the accumulator is null";
    public static String tertiaryKey = "on_tertiary";
    public static String setterParamMarker = "<set-?>";
    public static String v5Name = "v5";
    public static String poolAlreadyStoredMessage = "The object passed is already stored in this pool!";
    public static String sizeName = "SIZE";
    public static String notNullPropertyPrefix = "NotNullProperty(";
    public static String sipHashName = "Hashing.sipHash";
    /**
     * Has a leading space and nothing after the zero, so appending it to a name reads, for
     * example, "count < 0".
     */
    public static String lessThanZeroSuffix = " < 0";
    public static String sleepingPlayerTag = "Sleeping_Player_Show";
    public static String contextNullMessage = "Context is null.";
    public static String postMethod = "POST";
    public static String noStoreDirective = "no-store";
    public static String timePickerNegativeResKey = "TIME_PICKER_NEGATIVE_BUTTON_TEXT_RES";
    /**
     * A type URL made of type.googleapis.com/ followed by a fully qualified message name, the form
     * protobuf Any uses to name a message type.
     */
    public static String aesGcmSivKeyType = "type.googleapis.com/google.crypto.tink.AesGcmSivKey";
    public static String fixed32ListPackedName = "FIXED32_LIST_PACKED";
    public static String monitorIdKey = "monitor_id";
    public static String lockExtension = ".lock";
    public static String packedVectorName = "PACKED_VECTOR";
    public static String emojiMetadataVersionKey = "android.support.text.emoji.emojiCompat_metadataVersion";
    public static String bouncyCastleProviderName = "org.spongycastle.jce.provider.BouncyCastleProvider";
    public static String measurementEnabledKey = "measurement_enabled";
    public static String signalAllowlistKey = "gads:extras_signal_on_disk_allowlist";
    public static String tlsDheDssSha256Suite = "TLS_DHE_DSS_WITH_AES_256_CBC_SHA256";
    public static String rotationYKey = "rotationY";
    public static String thisMarker = "<this>";
    /**
     * "[S" is the JVM descriptor for a one-dimensional short array, the same text
     * short[].class.getName() returns.
     */
    public static String shortArrayDescriptor = "[S";
    /**
     * JavaScript expression that yields window.AFMA_ReceiveMessage when it is defined. Otherwise
     * it yields a fallback function that posts an object with messageName and parameters to the
     * h5_iframe content window with target origin '*'.
     */
    public static String receiveMessageScript = "(window.AFMA_ReceiveMessage||function(msg,params){window.h5_iframe.contentWindow.postMessage({messageName:'receive_message_action',parameters:{messageName:msg,parameters:params}},'*');})";
    public static String attributionSourceKey = "attributionSource";
    public static String requestKey = "request";
    public static String androidIdKey = "android_id";
    public static String toggleButtonTag = "TOGGLE_BUTTON_TAG";
    /**
     * Creates consent_settings only if it is absent. app_id is the primary key, so a second row
     * with the same app_id fails to insert unless the insert names a conflict clause.
     */
    public static String consentSettingsSql = "CREATE TABLE IF NOT EXISTS consent_settings ( app_id TEXT NOT NULL, consent_state TEXT NOT NULL, PRIMARY KEY (app_id));";
    public static String nullAutoMetadataMessage = "Null autoMetadata";
    public static String markersKey = "markers";
    public static String remoteExceptionMessage = "Remote exception";
}
