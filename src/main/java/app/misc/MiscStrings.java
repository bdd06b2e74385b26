/*
 * Collects reusable strings for key names, tags, error-message fragments and format patterns as
 * public static fields that are not final. A value read here is whatever was last assigned, and
 * reassigning one affects every caller that reads it afterwards. KOTLIN_THIS_NAME_H and
 * KOTLIN_THIS_NAME_I start out holding the same interned literal, yet each can be reassigned on
 * its own.
 */
package app.misc;

public class MiscStrings {
    
    public static String PANEL_DT_NAME = "panell_dt";
    public static String TRANSFORM_KEY = "transform";
    public static String Y_KEY = "y";
    /**
     * Begins with a double quote. Text that ends with an opening quote and a name, followed by
     * this and a type name, therefore reads as a closed quoted name.
     */
    public static String NOT_FOUND_ON_SUFFIX = "\" not found on ";
    public static String NULL_VALUE_LITERAL = "NULL_VALUE";
    public static String TLS_ECDH_NULL_SUITE = "TLS_ECDH_ECDSA_WITH_NULL_SHA";
    /**
     * Holds several lines separated by embedded newline characters. The inner lines are indented
     * by six spaces and the closing brace by four.
     */
    public static String VERSION_NAME_SCRIPT = "{\n      val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)\n      packageInfo.versionName\n    }";
    public static String GOOGLE_API_KEY_NAME = "google_api_key";
    public static String TRANSLATION_X_KEY = "translationX";
    public static String INPUT_CHANNEL_MESSAGE = ") trying to access non-existent input channel.";
    public static String CONNECT_STATE_MESSAGE = "connect() called while neigther disconnecting nor disconnected (state=";
    public static String JOURNAL_KEY = "journal";
    public static String VALUE_KEY = "value";
    public static String CUSTOM_CACHE_KEY_NAME = "custom_cache_key";
    public static String CLASS_PREFIX = "Class ";
    public static String ZZG_NAME_ALT = "zzg";
    public static String EMPTY_STRING_B = "";
    public static String AD_FORMAT_KEY = "ad_format";
    public static String MACOSX_DIR_NAME = "__MACOSX";
    public static String ELLIPSIS_SUFFIX = ", ...";
    public static String ANGLE_ADDED_MESSAGE = "Added angle to view with id: ";
    public static String REFERRER_KEY = "referrer";
    public static String SAFARI_USER_AGENT_SUFFIX = ") AppleWebKit/533 Version/4.0 Safari/533";
    public static String ORDER_IDS_KEY = "orderIds";
    public static String NO_FACTORY_MESSAGE = "No factory is available for message type: ";
    public static String CREATE_SYMLINK_NAME = "createSymlink";
    public static String END_INDEX_MESSAGE = "endIndex > string.length: ";
    public static String KOTLIN_THIS_NAME_H = "<this>";
    public static String KOTLIN_THIS_NAME_I = "<this>";
    public static String REMOTE_CALL_ERROR = "#007 Could not call remote method.";
    public static String ADAPTER_CLASS_NAME_KEY = "adapterClassName";
    public static String OPTIONS_KEY_ALT = "options";
    public static String REQUESTED_COUNT_MESSAGE = "Requested element count ";
    public static String TR_TAG = "tr";
    public static String USERNAME_KEY = "username";
    /**
     * Needs two arguments for its two %s slots, the key first and the error second. For example,
     * "a.b" and "timeout" give "Exception read system property key [a.b] error [timeout]".
     */
    public static String SYSTEM_PROPERTY_ERROR = "Exception read system property key [%s] error [%s]";
    public static String NPA_SUFFIX = "_npa";
    public static String EVENT_ARGS_KEY = "event_args";
    public static String RUNNABLE_ERROR_FORMAT = "Runnable error [%s] of type [%s]";
    public static String CONTENT_FETCH_TASK_RUN = "ContentFetchTask.run";
    public static String EMPTY_STRING_C = "";
}
