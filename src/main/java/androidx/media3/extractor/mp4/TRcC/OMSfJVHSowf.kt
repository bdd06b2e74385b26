/*
 * Keeps a pool of text constants as fields of one singleton object, set from literals when the
 * object is first used. @JvmField turns each into a plain public static field that Java callers
 * read without a getter. Because each field is a var, any caller can reassign it, and every reader
 * sees the new value from then on.
 */
package androidx.media3.extractor.mp4.TRcC

object OMSfJVHSowf {
    @JvmField var Dvsl: String = "google_app_set_id"
    @JvmField var EBdRjQa: String = "gads:reset_counts_on_successful_service_v2:enabled"
    /**
     * Format pattern with two %s slots: String.format(EexcAFQcx, "a", "t") yields "Column a not in
     * t", and passing fewer arguments than slots throws MissingFormatArgumentException.
     */
    @JvmField var EexcAFQcx: String = "Column %s not in %s"
    @JvmField var GjyYrCsNWEASP: String = "volume_json"
    @JvmField var HQCFXGjpSMMoZf: String = "EDGE"
    /**
     * IHZ, brWbTXnM and gXkQcTcZRvTZzzS hold equal text but are separate fields, so reassigning
     * one leaves the other two unchanged.
     */
    @JvmField var IHZ: String = "<this>"
    @JvmField var Izv: String = "InstallationResponse{uri="
    @JvmField var KFzKG: String = "Unsupported api "
    @JvmField var KeDKzDCud: String = ", noteSexCount="
    @JvmField var Kozi: String = "Another strategy was already registered: "
    @JvmField var LHcfgGMdzNoT: String = "buildClient must be implemented"
    @JvmField var LnbwVTIvy: String = "isTestDevice"
    @JvmField var MzAFJrDMwHK: String = "needs_cost"
    @JvmField var NSDF: String = "BannedParamFiltering"
    @JvmField var NomIhIdU: String = "com.google.speed.summary"
    @JvmField var OpSBnfMgLZYAyuo: String = "JsonReader is closed"
    @JvmField var PUrNexJdTiBFF: String = ""
    @JvmField var PkHpmCdnE: String = "."
    @JvmField var WFnNVMrXaTgD: String = "Failed to enqueue message "
    @JvmField var XNKhSX: String = "hasWindowFocus"
    @JvmField var YZjPjqFYEObmiMQ: String = "config"
    @JvmField var YwwZXWU: String = "12"
    @JvmField var YylQYSFPxw: String = "  "
    @JvmField var ZEBdtoySYiyEO: String = "code"
    @JvmField var ZbDMyY: String = "WEB_VIEW_RENDERER_CLIENT_BASIC_USAGE"
    @JvmField var beTbIbVpwtV: String = "builder"
    @JvmField var brWbTXnM: String = "<this>"
    @JvmField var bvLwRHrVLfxuFw: String = "url_schemes"
    @JvmField var cIgvE: String = ", highest="
    /**
     * The \$ escape stores a literal dollar sign, so the value contains "$FrameHandler" and no
     * string template is expanded.
     */
    @JvmField var cpgYXBHf: String = "OkHttpServerTransport\$FrameHandler.data"
    @JvmField var fejk: String = "null cannot be cast to non-null type kotlinx.coroutines.flow.Flow<T of kotlinx.coroutines.flow.LintKt.toSet>"
    @JvmField var gMbJrXiVQHoP: String = "zze"
    @JvmField var gXkQcTcZRvTZzzS: String = "<this>"
    @JvmField var gqOrCG: String = "section_date"
    @JvmField var iwRjcLKUjgHp: String = "com.google.android.gms.signin.internal.forceCodeForRefreshToken"
    @JvmField var jffwpQiWoTo: String = "BEGIN EXCLUSIVE TRANSACTION"
    @JvmField var lAP: String = ".googleadservices.com"
    @JvmField var nXaoyIYLYp: String = "webView"
    /**
     * Ends in a space, so text joined after it, such as "5", reads "Unexpected start indicator:
     * expected 5".
     */
    @JvmField var rARXpsVTZSmv: String = "Unexpected start indicator: expected "
    @JvmField var sLPWeEtGYMKKA: String = "x"
    @JvmField var ueevpQX: String = "Removed the wrong lock, expected to remove: "
    @JvmField var vKgdkgSu: String = "getInt"
    @JvmField var vqfkk: String = "factorFlex"
}
