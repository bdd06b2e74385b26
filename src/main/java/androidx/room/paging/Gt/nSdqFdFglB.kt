/*
 * Holds a second, separate pool of mutable string values as static-like @JvmField fields on a
 * singleton, with no behaviour of its own. Several values repeat text held in other pools, but
 * each is its own field, so changing one copy never updates another. Some entries are SQL
 * fragments or prefixes that only make sense once joined with other text.
 */
package androidx.room.paging.Gt

object nSdqFdFglB {
    @JvmField var xIXeYFzrdbKSS: String = "expectedKeys"
    @JvmField var RfCV: String = "firebase_last_notification"
    @JvmField var KxARfTGhshbd: String = "predicate"
    @JvmField var kVI: String = "androidx.browser.customtabs.extra.TOOLBAR_CORNER_RADIUS_DP"
    @JvmField var sgQZRI: String = "_nmn"
    @JvmField var hPNVGhKc: String = "nativePattern"
    @JvmField var EaagNxiBcbhMh: String = "transform"
    @JvmField var gRkcsNrSqzSatwl: String = "null cannot be cast to non-null type kotlinx.coroutines.Waiter"
    @JvmField var jxXH: String = "address"
    /**
     * Starts with a space so it can be appended straight after a table name; its two ? markers
     * bind in order, log_source first and then reason, so the caller must supply exactly two
     * arguments.
     */
    @JvmField var EppPbGcawhjHQ: String = " WHERE log_source = ? AND reason = ?"
    @JvmField var eKxNfVa: String = "measurement.sgtm.upload.retry_interval"
    /**
     * Separator fragment with a trailing space: a bracketed label followed by this gives text such
     * as "[tag] : message".
     */
    @JvmField var ZpBBeQ: String = "] : "
    @JvmField var GEnesK: String = "<this>"
    @JvmField var EaCnvnxBeDuhLO: String = "lr"
    @JvmField var riNATxGZrB: String = "ad"
    @JvmField var wozKZGGSgdlrrBd: String = "bitdepthLuma must be the same for both views"
    @JvmField var eXk: String = "<this>"
    @JvmField var rZhPJNzAZgM: String = "government"
    @JvmField var CZlDAs: String = "gads:csi_for_stale_cached_signals:enabled"
    @JvmField var XkMsuTXSAmrWmFe: String = "9774d56d682e549c"
    @JvmField var vGxwEawmjzYO: String = "<this>"
    @JvmField var fZjgjmf: String = "seekBar"
    @JvmField var snlqul: String = ":"
    @JvmField var hoTrhtzv: String = "extension_"
    @JvmField var fICAcnZepkS: String = "Smoke"
    @JvmField var UVDZtQemPKZUc: String = "regex"
    @JvmField var GHhDtw: String = "compileShader"
    @JvmField var pKeirAzs: String = "newBuilderMethod"
    @JvmField var kNee: String = "gads:banner_load_bg_thread"
    @JvmField var yIQ: String = "<this>"
    @JvmField var SUaOThuiZ: String = "android:clipBounds:bounds"
    @JvmField var QwzlnZzEuS: String = "measurement.upload.max_queue_time"
    @JvmField var pcvkVM: String = "requireActivity(...)"
    @JvmField var nefHoy: String = "android.support.v4.media.session.IMediaSession"
    @JvmField var sTpMUDUrzNZ: String = "string"
    @JvmField var Vrg: String = "obd_2304_und55"
    @JvmField var forfuBfmTa: String = "snore.mp3"
    @JvmField var xUnOgojWZfPGiIl: String = "com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCreator"
    @JvmField var zhzhNUJPspwRj: String = "com.facebook.sdk.appEventPreferences"
    @JvmField var zHQ: String = "<this>"
    /**
     * Has no WHERE clause, so running it removes every row of music_title.
     */
    @JvmField var WEUjZI: String = "DELETE FROM music_title"
    @JvmField var ciTIVjBGh: String = "m4v"
    @JvmField var ynvfuDonNjdmDyE: String = "display_width"
    @JvmField var LusjRy: String = "Can't scale timecode prior to timecodeScale being set."
    /**
     * Opens a brace that it never closes; the caller must append the values and the closing "}"
     * itself.
     */
    @JvmField var zCxrFT: String = "SearcherOptions{l2Normalize="
    @JvmField var oxpg: String = "accessTokenAppIdPair"
    @JvmField var HgNjvkQBbdj: String = "sod-decode-end"
    @JvmField var zcUWmEHkCga: String = "tpc"
    @JvmField var jUwcvmzNFCWnIsu: String = ".doubleclick.net"
    @JvmField var UKOGXdaHj: String = ""
    @JvmField var ghJz: String = "LONG"
    @JvmField var uVPaEmGyDb: String = "measurement.test.boolean_flag"
}
