/*
 * Holds shared string literals as fields of one object: message texts, fragments meant for
 * concatenation, key names, and SQL and format templates. Each is a @JvmField var, so Java reads
 * it as a plain static field, and any caller can reassign it, which changes the value for every
 * later reader in the process. Some entries repeat the same text under different names, but each
 * is a separate field, so reassigning one leaves its twin unchanged.
 */
package com.google.android.gms.internal.common.strings

object CommonStrings {

    @JvmField var KEY_SELECTOR = "keySelector"

    @JvmField var READ_ONLY_COLLECTION_MESSAGE = "Operation is not supported for read-only collection"

    /**
     * Starts with a space and names no subject, so it reads correctly only when appended to a
     * fragment's description.
     */
    @JvmField var FRAGMENT_ALREADY_ATTACHED_MESSAGE = " is already attached to a FragmentManager."

    @JvmField var VALUE = "value"

    /**
     * Takes three integer arguments in order; formatting with 8, 3 and 5 gives "buffer limit=8,
     * index=3, limit=5".
     */
    @JvmField var BUFFER_LIMIT_FORMAT = "buffer limit=%d, index=%d, limit=%d"

    @JvmField var CAMPAIGN_IDS = "campaign_ids"

    @JvmField var LABEL_INDEX = "label_index"

    @JvmField var CACHE_HIT_REFRESH_NEEDED = "cache-hit-refresh-needed"

    @JvmField var SENSITIVE_PARAMS_MANAGER_CLASS = "com.facebook.appevents.integrity.SensitiveParamsManager"

    @JvmField var PUBLISHER_RESTRICTIONS_7 = "PublisherRestrictions7"

    @JvmField var SEPARATOR_COMMA_SPACE = ", "

    @JvmField var LINE_CHART = "lineChart"

    @JvmField var CONFIG_PREFIX = " Config("

    @JvmField var APP_BUILD_VERSION_SEPARATOR = ", appBuildVersion="

    @JvmField var TINK = "TINK"

    @JvmField var SOURCE2_NULL_MESSAGE = "source2 is null"

    @JvmField var LOTTIE_3D_UNSUPPORTED_MESSAGE = "Lottie doesn't support 3D layers."

    /**
     * The escaped dollar signs make the stored text literally $this$maxOfOrNull rather than a
     * string template.
     */
    @JvmField var MAX_OF_OR_NULL_PARAM = "\$this\$maxOfOrNull"

    @JvmField var STATUS = "status"

    @JvmField var EMPTY = ""

    @JvmField var HANDLER_SCAN_URI = "handlerScanUri"

    @JvmField var THIS_PLACEHOLDER = "<this>"

    @JvmField var EMPTY_CHAR_SEQUENCE_MESSAGE = "Empty char sequence can't be reduced."

    @JvmField var CONTAINER_PREFIX = "Container '"

    @JvmField var MAP_FILE_NAMES_JSON_METHOD = "AdUtil.getMapOfFileNamesToKeysFromJsonString"

    /**
     * SQL WHERE clause with three positional parameters, bound in order to app id, source and an
     * inclusive upper bound on timestamp_millis.
     */
    @JvmField var APP_SOURCE_TIMESTAMP_QUERY_WHERE = "app_id=? and source=? and timestamp_millis<=?"

    @JvmField var RESERVED_NAME_PREFIX = "reservedName_"

    @JvmField var TB_TEXT = "tb_text"

    @JvmField var LONG_CAST_MESSAGE = "null cannot be cast to non-null type kotlin.Long"

    @JvmField var GET_SPLIT_NAME = "getSplitName"

    @JvmField var DEEPLINK = "deeplink"

    @JvmField var SELECT1 = "select1"

    @JvmField var SIZE_TO_OUTPUT_MESSAGE = "sizeToOutput is not aligned to frame size: "

    @JvmField var AD_DEBUG_LOGGING_MESSAGE = "Updating ad debug logging enablement."

    @JvmField var SCREEN_SIZE = "screen_size"

    @JvmField var SELECTOR = "selector"

    @JvmField var THIS_PLACEHOLDER_ALT = "<this>"

    @JvmField var ARRAY_INDEX_SCALE = "arrayIndexScale"

    @JvmField var BYTE_ARRAY_TOO_LARGE_MESSAGE = "input is too large to fit in a byte array"

    @JvmField var DATA_PROCESSING_OPTIONS = "data_processing_options"

    @JvmField var OS_BUILD = "os-uild"

    @JvmField var PLAYABLE_AD = "Playable ad"

    @JvmField var TAKE_LAST_PARAM = "\$this\$takeLast"

    @JvmField var PHOTOGRAPHY = "PHOTOGRAPHY"
}
