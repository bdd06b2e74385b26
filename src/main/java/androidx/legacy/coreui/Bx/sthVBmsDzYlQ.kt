/*
 * Keeps a further batch of string literals as public mutable static fields on a Kotlin singleton,
 * all assigned during the object's one-time class initialization. The fields are independent of
 * one another. Several hold identical text, yet each can be reassigned without affecting the rest.
 */
package androidx.legacy.coreui.Bx

object sthVBmsDzYlQ {
    @JvmField var BST = "diff"
    @JvmField var CiMOSFEKXcG = "Required value was null."
    @JvmField var DJjrdHYwWkK = "Me too!"
    /**
     * `ZwuGIBUNRQiKH` holds the same message; the two compare equal with `==` until either field
     * is reassigned.
     */
    @JvmField var DeVZDGT = "Operation is not supported for read-only collection"
    @JvmField var DoHaPQJjvPBfv = "thisRef"
    @JvmField var DpxZYMuThyZIAl = "subscriber"
    @JvmField var EPfjGJBySTaZMLW = "Read more than the max allowed user properties, ignoring excess"
    @JvmField var FDQimWE = "source"
    @JvmField var FSNU = ")"
    @JvmField var GJjbEG = "L3"
    @JvmField var Gcn = "1"
    @JvmField var HQD = "alreadySeenCampaigns_"
    @JvmField var IDCshrKSt = "Missing implementation to handle COMMAND_SET_PLAYLIST_METADATA"
    @JvmField var IIBhzMXaVU = "accept-ranges"
    @JvmField var IxqYnHU = ", "
    @JvmField var PPAhST = "null cannot be cast to non-null type kotlinx.serialization.SerializationStrategy<T of kotlinx.serialization.json.internal.PolymorphicKt.encodePolymorphically>"
    @JvmField var QHPpmLvqXQNjxNB = "<this>"
    @JvmField var QXej = "startTime"
    @JvmField var VMrfrOevYytYE = "predicate"
    @JvmField var WufjhrGNPRL = "_track_id"
    @JvmField var YMfEXWW = "Remind Notifications"
    @JvmField var ZwuGIBUNRQiKH = "Operation is not supported for read-only collection"
    @JvmField var aYp = "Interstitial close button"
    /**
     * A newline followed by a run of spaces, so text appended after it starts on a new, indented
     * line.
     */
    @JvmField var cjeDEKd = "\n       "
    @JvmField var dSDNiAYYI = "admob"
    @JvmField var dTHhKPViayR = "PendingIntent must be specified."
    @JvmField var eCZxESbZ = "lastErrorCode"
    @JvmField var fHrcAKucxi = "events"
    @JvmField var fxxzAE = "<this>"
    @JvmField var geRCExBUW = "/session"
    @JvmField var hJKhkIRuINuHDKw = "defaultProcess"
    @JvmField var hTO = "ExoPlayer:DownloadHelper"
    @JvmField var haMjgAPgaPaZI = "android.support.v4.media.session.action.SET_CAPTIONING_ENABLED"
    @JvmField var igDbZwuvhCpxM = "select4"
    @JvmField var ipoumq = "channel-count"
    @JvmField var itBTXlHHksUVQe = "com.google.android.gms.ads.MobileAds"
    /**
     * The escaped dollar keeps this from being read as a template, so the value is a literal
     * dollar sign followed by "3.33".
     */
    @JvmField var jeYuTTt = "\$3.33"
    /**
     * One `%s` slot plus a trailing space, e.g. formatting with "x" yields "bitmap=x " ready for
     * further appended text.
     */
    @JvmField var kGsKe = "bitmap=%s "
    @JvmField var kglg = "destination"
    @JvmField var kpPPhu = "AUTO"
    /**
     * The escape stores a literal dollar sign between "this" and "0" rather than interpolating a
     * variable named `0`.
     */
    @JvmField var lIMa = "this\$0"
    /**
     * One of four fields here holding this same text, along with `QHPpmLvqXQNjxNB`, `fxxzAE` and
     * `saSf`.
     */
    @JvmField var mgV = "<this>"
    @JvmField var nRFvuADpGkOM = "TEST_USER"
    @JvmField var oIBgaaPsAtS = "maxAttempts"
    @JvmField var ppSkBxNJuf = "auto-frc"
    @JvmField var saSf = "<this>"
    @JvmField var tnE = "S_DVBSUB"
    @JvmField var uTWG = "ESTIMATED"
    @JvmField var uwgJ = "sessionCount"
    @JvmField var yiZTubmxdNwAr = "ALBUM"
    @JvmField var yoHruJ = "127.0.0.1"
    @JvmField var yoizzLwSy = "font_color"
    @JvmField var zWMioKErJa = "shortcut"
    @JvmField var zXmLl = "advertiser_tracking_enabled"
}
