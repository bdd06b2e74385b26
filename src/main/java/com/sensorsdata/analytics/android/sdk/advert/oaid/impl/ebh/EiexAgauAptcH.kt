/*
 * Stores mixed text constants, including keys, message fragments and format patterns, as mutable
 * public static fields of a single object, each initialised once from a literal when the object
 * loads. Java code reaches them directly through @JvmField. Kotlin code reaches them as properties
 * of the object. Nothing in the object combines, checks or guards the values, and a reassignment
 * by any caller is visible to all readers.
 */
package com.sensorsdata.analytics.android.sdk.advert.oaid.impl.ebh

object EiexAgauAptcH {
    @JvmField var CCQAEFOhDP: String = "separator"
    @JvmField var CtJGiCGyGbBBq: String = "gads:always_set_transfer_listener:enabled"
    @JvmField var DuVMKzgQnmAaUf: String = "KeyPositions"
    @JvmField var FtACp: String = "DATA_LOSS"
    @JvmField var GnzDVvEID: String = "neverCompleteStart"
    @JvmField var HsJyaDkhug: String = "WXXX"
    @JvmField var IIwTAhph: String = "h7NW4UTeHoapcAfHjNS1jSIEsdu+S9XbBUhqH3zqKlRoFqG3FEF52d6iyzd+cmzU"
    @JvmField var IXn: String = ", firstSessionId="
    @JvmField var JUiAlNpu: String = "fb_mobile_purchase"
    /**
     * Pattern for two zero-padded integers: String.format(JmNFRqAPP, 5, 7) gives "05:07", while
     * 125 and 3 give "125:03", because %02d sets a minimum width, not a maximum.
     */
    @JvmField var JmNFRqAPP: String = "%02d:%02d"
    @JvmField var KDwxHxUDmkN: String = "value"
    /**
     * Prefix without the number: joining 0 after it gives "skip > 0 required but it was 0".
     */
    @JvmField var KSs: String = "skip > 0 required but it was "
    @JvmField var MNOzvSn: String = "TCM"
    @JvmField var MrrEKC: String = "The iterator returned is null"
    @JvmField var OkAycXoQKHXwuH: String = "scaleY"
    @JvmField var PJjZtJW: String = "call"
    @JvmField var PNnsq: String = "This broadcast channel is closed"
    @JvmField var QOttBAOwndVMoJT: String = "validateProgram"
    @JvmField var QTeNyViE: String = "home"
    @JvmField var QqnBG: String = "unsafeCreate(Single) should be upgraded"
    @JvmField var SvEvFxJDEshwx: String = "truncated"
    @JvmField var VQmGmBTXZntSa: String = "tint_mode"
    @JvmField var YpCIiQBf: String = "HsdpMigrationSignal.isHsdpMigrationSupported"
    @JvmField var ZEpDEg: String = "activities: "
    @JvmField var blZm: String = "call to 'resume' before 'invoke' with coroutine"
    /**
     * One %s slot: formatting with "text/plain" yields "Content-Type: text/plain".
     */
    @JvmField var buNkUKLVFHJhDi: String = "Content-Type: %s"
    /**
     * caMOhlnjbnq, dTacFFJAvby and xpuVU start with equal text but are independent fields. Kotlin
     * == compares values, so they test equal only until one of them is reassigned.
     */
    @JvmField var caMOhlnjbnq: String = "<this>"
    @JvmField var dBDGmnq: String = "transform"
    @JvmField var dTacFFJAvby: String = "<this>"
    @JvmField var eZBkBbuFKN: String = "null cannot be cast to non-null type android.widget.RelativeLayout.LayoutParams"
    @JvmField var fPLBSmp: String = "canvas"
    @JvmField var fiaBDAeKMm: String = "JAVA_VM_SPECIFICATION_VENDOR"
    @JvmField var frcBpBsB: String = "type"
    @JvmField var hLbqnL: String = "MATCH_BEHAVIOR_PRESERVE"
    @JvmField var iIfoManwXwK: String = "zzd"
    /**
     * Has a leading space and an unclosed "[", so the text reads as a range only once more text is
     * joined after it.
     */
    @JvmField var iLmkFr: String = " expected to be ["
    @JvmField var idzwtvpmPVCXf: String = "key"
    @JvmField var jFg: String = "firstOut.fragment.mView"
    @JvmField var kwSpmDaAgmmEEF: String = "toString(this, checkRadix(radix))"
    @JvmField var nMYnnJuQGFUTk: String = "com.google.blood_glucose.summary"
    @JvmField var nvlmWOXhDMfoVNg: String = "Context "
    @JvmField var ppdKMEuIWCvD: String = "0"
    @JvmField var qzIIELgSPBoAlGd: String = "sku"
    @JvmField var rqeq: String = "F3111"
    @JvmField var sYYBcFK: String = ""
    @JvmField var srB: String = "selector"
    @JvmField var tEYCVsbP: String = "SA.SAAdvert"
    @JvmField var tZIdTdY: String = "item"
    @JvmField var uCKRZlSCUIHNNfy: String = "client_purpose_one"
    @JvmField var ujRGULnYxY: String = "deprecated_"
    @JvmField var uqtYhSIgccJKXjB: String = "com.google.android.gms.ads.internal.formats.client.INativeAdViewHolderDelegateCreator"
    @JvmField var wSkCeWlV: String = "compressor"
    @JvmField var xVFNpJevcPdMJOE: String = "pathRotate"
    @JvmField var xpuVU: String = "<this>"
    @JvmField var yduIoeEclajTCMJ: String = "Location"
    @JvmField var zwHAKInfOi: String = "profileCache"
}
