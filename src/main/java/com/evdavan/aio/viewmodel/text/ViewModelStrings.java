/*
 * Supplies message texts, key names, tags and format patterns through public static fields that
 * stay mutable because none is final. Callers read a field at the moment of use, so an assignment
 * anywhere changes later messages. The pattern fields expect String.format with a matching number
 * of arguments in slot order.
 */
package com.evdavan.aio.viewmodel.text;

public class ViewModelStrings {
    
    public static String CANCELLATION_HANDLER_ERROR = "Exception in invokeOnCancellation handler for ";
    public static String WILDCARD = "*";
    public static String SOURCE_KEY = "source";
    public static String SEPARATOR_KEY = "separator";
    public static String INDEX_OVERFLOW_MESSAGE = "Index overflow has happened.";
    public static String ADD_NODE_NAME = "addNode";
    public static String ZZD_NAME = "zzd";
    public static String DECODER_KEY = "decoder";
    public static String MAO_TAG = "mao";
    public static String MAPPER_NULL_MESSAGE = "mapper is null";
    public static String RUBY_TEXT_MESSAGE = "Skipping rubyText node without exactly one text child.";
    public static String EMPTY_STRING_A = "";
    public static String DEVICE_NAME_KEY = "device_name";
    public static String SUPER_ON_RESUME_MESSAGE = " did not call through to super.onResume()";
    public static String DECRYPTION_PREFIX_MESSAGE = "Decryption failed (OutputPrefix mismatch).";
    public static String KOTLIN_THIS_NAME_E = "<this>";
    public static String INTERSTITIAL_PARAM_HANDLER_FLAG = "gads:interstitial_ad_parameter_handler:enabled";
    public static String OPTIONS_KEY = "options";
    public static String KOTLIN_THIS_NAME_F = "<this>";
    public static String SELECTOR_KEY = "selector";
    public static String OPACITY_KEY = "opacity";
    public static String LOGO_START_EVENT = "native-assets-loading-logo-start";
    public static String IAP_LOGGING_TAG = "IAPLoggingLib2";
    /**
     * Has three %d slots filled in order, so String.format with 64, 3 and 32 gives "buffer
     * limit=64, index=3, limit=32".
     */
    public static String BUFFER_LIMIT_FORMAT = "buffer limit=%d, index=%d, limit=%d";
    public static String SOURCE_DEST_MESSAGE = "Source %s and destination %s must be different";
    /**
     * Holds exactly 64 characters: upper-case letters at indexes 0 to 25, lower-case letters at 26
     * to 51, digits at 52 to 61, then '-' at 62 and '_' at 63. Any 6-bit value from 0 to 63
     * therefore selects exactly one character.
     */
    public static String URL_SAFE_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    public static String MANG_TAG = "mang";
    public static String ESCALATOR_TAG = "ESCALATOR";
    public static String ZZC_NAME = "zzc";
    public static String CDN_BASE_URL = "http://cdn.example/";
    public static String COMMON_CONFIG_NULL_MESSAGE = "Common configuration cannot be null";
    /**
     * Starts with a newline and two spaces, so appending it after other text begins an indented
     * header on a new line.
     */
    public static String PINNED_CERTS_HEADER = "\n  Pinned certificates for ";
    public static String JOIN_TO_STRING_UNSUPPORTED_MESSAGE = "Super calls with default arguments not supported in this target, function: joinToString";
    public static String DEVICE_IDLE_STATE = "DEVICE_IDLE";
    public static String MAKE_WV_KEY = "make_wv";
    public static String BIT_FIELD_NAME = "bitField0_";
    public static String SLATEBLUE_COLOR = "slateblue";
    public static String KOTLIN_THIS_NAME_G = "<this>";
    public static String COMPARATOR_KEY = "comparator";
    public static String SYNC_BYTE_MESSAGE = "Cannot find sync byte. Most likely not a Transport Stream.";
    public static String MEDIA_CODEC_RENDERER_TAG = "MediaCodecRenderer";
    public static String ZZG_NAME = "zzg";
    public static String COMMA_SEPARATOR = ", ";
    public static String OPERATION_NAME_KEY = "operation";
    public static String GET_INSTANCE_TEXT = "getInstance()";
    /**
     * Takes two %s values in order, the first range and then the second.
     */
    public static String INTERSECTION_UNDEFINED_MESSAGE = "intersection is undefined for disconnected ranges %s and %s";
    public static String FEATURE_NAMES_KEY = "feature_names";
    public static String CUSTOM_ATTRIBUTE_NULL_KEY_MESSAGE = "Attempting to set custom attribute with null key, ignoring.";
}
