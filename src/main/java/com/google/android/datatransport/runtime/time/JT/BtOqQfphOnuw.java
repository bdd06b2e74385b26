/*
 * Holds a flat table of string constants (keys, labels, messages, a SQL query, a regex and format
 * templates) as public static fields with no methods. Callers read them directly. Several are
 * partial texts or templates that become complete only after the caller appends a value or
 * supplies format arguments.
 */
package com.google.android.datatransport.runtime.time.JT;

public class BtOqQfphOnuw {
    public static String DARK_BLUE_COLOR = "darkblue";
    public static String ACTION_NAME = "action";
    /**
     * Android resource-id declaration prefix; appending a name, e.g. "title", gives "@+id/title".
     */
    public static String ID_PREFIX = "@+id/";
    public static String FUNNEL_NAME = "Funnel";
    public static String JSON_ARRAY_GET_STRING_CALL = "jsonArray.getString(i)";
    public static String KEY_NAME = "key";
    public static String BAD_TOKEN_REQUEST_CODE = "BAD_TOKEN_REQUEST";
    public static String MODEL_KEY = "model";
    public static String THIS_LABEL = "<this>";
    public static String REQUEST_NAME = "request";
    public static String DISTINCT_ID_KEY = "distinctId";
    public static String HOOK_AOP_TAG = "SA.JSHookAop";
    public static String EMPTY_STRING = "";
    public static String LAZY_MESSAGE_KEY = "lazyMessage";
    public static String COMMA_SEPARATOR = ",";
    public static String EXTERNAL_ABORT_KEY = "externalAbort";
    /**
     * Starts with a newline and indentation up to a '|' margin marker, so it opens a new indented
     * line when concatenated.
     */
    public static String OPTIONS_BLOCK_TEMPLATE = "\n            |   options = {";
    public static String ID_MAPPING_METHOD_NAME = "buildIdMappingForArch";
    public static String NULL_BINDER_ERROR = "Service connected with null binder";
    public static String ITUNES_ADVISORY_LABEL = "ITUNESADVISORY";
    public static String ONE_STRING = "1";
    /**
     * Spaced on both sides so it sits between two names in one message.
     */
    public static String HOLD_LOCK_MESSAGE = " MUST hold lock on ";
    public static String TAKE_LAST_WHILE_PARAM_NAME = "$this$takeLastWhile";
    /**
     * Has one '?' placeholder, which takes the work spec id as its bound argument; each matching
     * row yields one name.
     */
    public static String WORK_NAME_QUERY = "SELECT name FROM workname WHERE work_spec_id=?";
    public static String STRING_TYPE_NAME = "String";
    /**
     * Same text as THIS_LABEL. Equal literals are the same interned String, so == and equals both
     * hold while neither field is reassigned.
     */
    public static String THIS_LABEL_ALT = "<this>";
    public static String ORDER_IDS_KEY = "orderIds";
    public static String CHROMA_BITDEPTH_ERROR = "bitdepthChroma must be the same for both views";
    public static String SET_REPEAT_MODE_COMMAND = "SET_REPEAT_MODE";
    public static String RECYCLER_NAME = "recycler";
    public static String KEY_SELECTOR_NULL_ERROR = "keySelector is null";
    public static String PACKAGE_NAME_KEY = "packageName";
    public static String AD_LOADED_MESSAGE = "Adapter called onAdLoaded.";
    public static String BN_CODE = "BN";
    public static String STUB_MARKER = "Stub!";
    public static String CONTEXT_KEY = "context";
    public static String EMPTY_STRING_ALT = "";
    public static String EXPECTED_PREFIX = "expected ";
    public static String JAVA_LANG_ACCESS_CLASS_NAME = "sun.misc.JavaLangAccess";
    public static String R_AND_B_GENRE = "R&B";
    /**
     * Splits on commas and absorbs the spaces around them, e.g. "a ,
     * b,c".split(COMMA_WHITESPACE_REGEX) gives ["a", "b", "c"].
     */
    public static String COMMA_WHITESPACE_REGEX = "\\s*,\\s*";
    /**
     * Ends with "width: " so the caller appends the width value, and any height text, after it.
     */
    public static String SIZE_ERROR_MESSAGE = "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: ";
    public static String SUM_OF_PARAM_NAME = "$this$sumOf";
    /**
     * Takes three %s arguments in order: id, type and offer token.
     */
    public static String OFFER_FORMAT_TEMPLATE = "{id: %s, type: %s, offer token: %s}";
    /**
     * Three %s slots take path, query and fragment in that order.
     */
    public static String URI_QUERY_FRAGMENT_ERROR = "uri has query and/or fragment, which are not supported. Did you call Uri.parse() on a string containing '?' or '#'? Use Uri.fromFile(new File(path)) to avoid this. path=%s,query=%s,fragment=%s";
    public static String GA_TRACKING_ID_KEY = "ga_trackingId";
}
