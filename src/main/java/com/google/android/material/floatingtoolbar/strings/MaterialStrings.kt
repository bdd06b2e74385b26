/*
 * Groups more shared string literals as mutable static fields on one object, among them MIME and
 * codec ids, keys, an SQL statement, a file path and message texts. Because they are @JvmField
 * vars, Java reads them directly, and any caller can overwrite them at runtime, which affects
 * every later use. Equal values such as SEPARATOR and SEPARATOR_ALT still live in distinct fields.
 */
package com.google.android.material.floatingtoolbar.strings

object MaterialStrings {

    @JvmField var APP_TOKEN = "app_token"

    @JvmField var SRC_OVER = "SRC_OVER"

    @JvmField var VIDEO_AV01_MIME = "video/av01"

    @JvmField var INSTREAM_ERROR_PREFIX = "Instream internal error: "

    @JvmField var FRAGMENT_ADD_PREFIX = "Attempting to add fragment "

    @JvmField var BRACKET_EQUALS = "]=("

    @JvmField var NAME = "name"

    @JvmField var LEAF_ATOM_EXTENDED_SIZE_MESSAGE = "Leaf atom defines extended atom size (unsupported)."

    @JvmField var WEBVTT_CODEC = "S_TEXT/WEBVTT"

    @JvmField var SHAPE_APPEARANCE_TRANSITION_KEY = "materialContainerTransition:shapeAppearance"

    @JvmField var SEPARATOR = "separator"

    @JvmField var EMPTY = ""

    @JvmField var SEPARATOR_ALT = "separator"

    /**
     * Linux procfs file holding the current process's command line, with its arguments separated
     * by NUL bytes.
     */
    @JvmField var PROC_SELF_CMDLINE = "/proc/self/cmdline"

    @JvmField var BUNDLE_LOAD_ERROR_MESSAGE = "Error loading bundle from SharedPreferences. Values will be lost"

    @JvmField var APP_EVENT_MAP = "appEventMap"

    @JvmField var DIV = "div"

    @JvmField var PAYLOAD = "payload"

    @JvmField var PCM_BIT_DEPTH_MESSAGE = "Unsupported little endian PCM bit depth: "

    @JvmField var THIS_PLACEHOLDER = "<this>"

    @JvmField var LIST = "list"

    @JvmField var STORE = "store"

    @JvmField var INDEX_PREFIX = "Index:"

    /**
     * Ends with a colon and a space so the offending key can be appended directly.
     */
    @JvmField var DUPLICATE_KEY_MESSAGE = "Multiple entries with same key: "

    @JvmField var MAPPER_NULL_MESSAGE = "mapper is null"

    @JvmField var P = "p"

    @JvmField var INDIE_ROCK = "Indie-Rock"

    @JvmField var EMPTY_ALT = ""

    @JvmField var NO_CACHED_INSTANCE_MESSAGE = "No cached instance found for "

    @JvmField var DELETION_MODE_EXCLUDE_INTERNAL = "DELETION_MODE_EXCLUDE_INTERNAL_DATA"

    @JvmField var ROLLOUTS_STATE = "rollouts-state"

    /**
     * A date skeleton rather than a fixed pattern: year, full month name, full weekday name and
     * day of month.
     */
    @JvmField var DATE_PATTERN_YMMMMEEEEd = "yMMMMEEEEd"

    @JvmField var SOURCE = "source"

    @JvmField var ADD_CALL = "add(...)"

    @JvmField var ICON = "icon"

    @JvmField var SERIALIZER = "serializer"

    @JvmField var NOTIF_MAN_COMPAT = "NotifManCompat"

    @JvmField var CLIENT_STREAMING = "CLIENT_STREAMING"

    @JvmField var SCROLL_VIEW_CHILD_MESSAGE = "ScrollView can host only one direct child"

    @JvmField var ADJUST_PREINSTALL_PREFIX = "adjust.preinstall."

    /**
     * Adds a nullable INTEGER column, so rows already in the events table read NULL for it until
     * they are written. Running it a second time fails because the column then already exists.
     */
    @JvmField var ALTER_EVENTS_SESSION_COUNT_SQL = "ALTER TABLE events ADD COLUMN current_session_count INTEGER;"

    @JvmField var V = "v"

    @JvmField var SET_PARAM_NAME = "<set-?>"

    @JvmField var CREATION_TIMESTAMP = "creation_timestamp"

    @JvmField var TYPE = "type"

    /**
     * Begins with a closing parenthesis and ends with an opening one, so it sits between two
     * numbers that the caller splices in.
     */
    @JvmField var ELEMENTS_REMAINING_MESSAGE = ") must be less than the number of elements that remained ("

    @JvmField var OBSERVABLE_CAST_MESSAGE = "null cannot be cast to non-null type io.reactivex.ObservableOnSubscribe<kotlin.Int>"

    @JvmField var COLLECT_ANRS = "collect_anrs"

    @JvmField var INSTALL_BEGIN_TIMESTAMP = "install_begin_timestamp_server_seconds"

    @JvmField var AD_RESPONSE_BODY = "adResponseBody"
}
