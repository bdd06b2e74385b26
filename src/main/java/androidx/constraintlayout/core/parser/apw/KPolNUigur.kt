/*
 * Holds a process-wide table of string literals in a Kotlin singleton. Each `@JvmField var`
 * compiles to a public static field, so Java and Kotlin callers read and assign it directly, with
 * no getter in between. No method here links the fields. Every value is set when the object's
 * class is initialized, on first access to any field, and it stays until some caller reassigns it.
 * Because the fields are `var`, a reassignment is seen by every later reader in the process.
 */
package androidx.constraintlayout.core.parser.apw

object KPolNUigur {
    @JvmField var AVSxUPRRTlXug = "jwtLocations_"
    @JvmField var DNPMUJOZz = "BOOL_AUTOPLAY_ON_MOBILE_KEY"
    @JvmField var EmrCf = "JAVA_VM_VERSION"
    /**
     * A `java.util.Formatter` pattern with one `%s` slot, so `String.format(FSMHrOequAwRb, 42)`
     * gives "Message size overflow: 42". Formatting it with no argument throws
     * `MissingFormatArgumentException`.
     */
    @JvmField var FSMHrOequAwRb = "Message size overflow: %s"
    @JvmField var FZg = "firebase_feature_rollouts"
    @JvmField var IknL = "_sec_id"
    @JvmField var JVjwzFlMKDd = "Google Advertising ID or Fire Advertising ID not detected, fallback to non Google Play and Fire identifiers will take place"
    @JvmField var KLJEqUCUipd = "predicate"
    @JvmField var KYR = "com.google.android.gms"
    @JvmField var LNQEuvdrmJXRiB = "Content-Length exceeds max size of 1048576"
    @JvmField var MHoPZm = "SERVER_ERROR"
    @JvmField var OBvkTRe = "Found previous crash marker."
    @JvmField var OfDRSR = "CACHE_LOAD_FAILED"
    @JvmField var PJnugjZrxj = "#"
    @JvmField var PKRmCsespvujR = " )"
    @JvmField var PSU = "SA.SensorsDataRemoteManagerDebug"
    /**
     * Holds the same text as `VKU`, but the two are separate fields: reassigning one leaves the
     * other unchanged, and `==` reports them equal only while both keep this content.
     */
    @JvmField var SCEW = "<this>"
    @JvmField var SQjgHGsRFPopIS = "callbackId"
    @JvmField var SuBsv = "com.google.firebase.messaging.NEW_TOKEN"
    @JvmField var THKsDGCYel = "tid"
    @JvmField var TskJ = "getParentFragment"
    @JvmField var UgGtojGQLQNXN = "#5A7AF0"
    @JvmField var VJhQQD = "valueOf(...)"
    @JvmField var VKU = "<this>"
    @JvmField var WXQiYcNibfy = "Open"
    @JvmField var WjJxSIeTFXYnGy = "planId"
    @JvmField var XFUqWGoESyfgQsy = "last_name"
    @JvmField var XoCyTC = "A_TRUEHD"
    @JvmField var ZstB = "zzd"
    @JvmField var aPBBNKtdDZjkXou = "zzh"
    @JvmField var aqCbYPgFgbhjx = "Operation is not supported for read-only collection"
    @JvmField var bpmSBUfuQJBna = "SAFE_BROWSING_HIT"
    @JvmField var cNIjpQgGZcsafl = "pseudonymous_id"
    @JvmField var dSh = "Failed to schedule offline notification poster."
    @JvmField var dvjmychAByAv = "s"
    @JvmField var fJRqcs = "detached-surface"
    @JvmField var hmjRBSShdgFqWs = "elements"
    @JvmField var jewyycJnZmUVjVM = "section_mark"
    /**
     * The trailing space keeps an appended value apart, so `kZmlktIvWKejDj + 70000` gives "Length
     * too large: 70000".
     */
    @JvmField var kZmlktIvWKejDj = "Length too large: "
    @JvmField var nJgzYYmKRRui = "INSTANCE"
    @JvmField var nvlYmqe = "phone"
    @JvmField var onzRMtOVK = "TOP_DOWN"
    @JvmField var otAKaVQrkG = "native-assets-loading-video-start"
    @JvmField var qmdhzTSN = "audioTrackReleased"
    @JvmField var rWn = "separator"
    @JvmField var rxqTGIrIgSG = "..."
    @JvmField var tdGzUsjKiIF = ").state:"
    @JvmField var tnwRqWSWewvM = "androidx.activity.result.contract.extra.PICK_IMAGES_LAUNCH_TAB"
    @JvmField var uhXERYU = "elevation"
    @JvmField var uqgbjWEPnEa = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"
    @JvmField var wyVz = "[false"
    @JvmField var xCkuwfPO = "callJs > getEngine: Promise rejected"
    @JvmField var xQhIBKjmoIOX = "is_prefetching_enabled"
    @JvmField var yEKLjjIn = "ab"
    @JvmField var yzPAUe = "buildLineSpan(...)"
    /**
     * Same text as `UpwUpipdMvl` in `wUzic`, but the fields live in different objects, so changing
     * one never updates the other.
     */
    @JvmField var zNJTv = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var zbxOG = "Failed parsing fontSize value: "
    /**
     * Also ends in a space, so a name concatenated after it reads as a separate word.
     */
    @JvmField var zmswGJbRn = "Unknown scene name: "
}
