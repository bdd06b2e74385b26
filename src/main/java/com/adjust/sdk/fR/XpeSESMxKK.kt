/*
 * Keeps another flat pool of strings as public static @JvmField vars on a singleton object, with
 * no methods, validation or ordering between fields. Values include format patterns, message
 * fragments with leading or trailing whitespace, and mime types, so callers depend on the exact
 * characters, spaces and newlines included. Reassigning a field is seen by every later reader in
 * the process, so a change here can alter text built anywhere.
 */
package com.adjust.sdk.fR

object XpeSESMxKK {
    @JvmField var GrU: String = "appExecutor"
    @JvmField var AcAhMtgrg: String = "UNKNOWN"
    /**
     * Begins with a newline, so appending it to a message starts a new line before the root-cause
     * text.
     */
    @JvmField var VYXbAUsH: String = "\nThere was 1 root cause:"
    @JvmField var fgAPTLI: String = ":"
    @JvmField var IDbsFI: String = "<this>"
    @JvmField var JkwiEqluvBqKE: String = "gads:video:codec_query_minimum_version"
    @JvmField var CRNuhaRTrpU: String = ".SherlockPreferenceActivity"
    @JvmField var CswE: String = "sf="
    @JvmField var CwwbzJq: String = "preinstall_system_installer_referrer"
    @JvmField var EnITsSaAso: String = "audio/mp4a-latm"
    @JvmField var HAb: String = "MOBILE_APP_INSTALL has been logged"
    @JvmField var HByRCsbHWO: String = "created_at"
    @JvmField var VrXRs: String = "SO_OOBINLINE"
    /**
     * Text of the marker Kotlin uses for a setter parameter; like the "<this>" field above, it is
     * stored verbatim.
     */
    @JvmField var XVWDhAZjckmd: String = "<set-?>"
    @JvmField var HzvdMrHELdBFuSR: String = "SA.PushAutoTrackHelper"
    @JvmField var XYrFPNTcjpO: String = "The source file doesn't exist."
    @JvmField var YHtwuwF: String = "Failed to turn on database write permission for owner"
    @JvmField var VLexpAsCae: String = "zh-nan"
    @JvmField var VbxXXtXcDWUCQr: String = "appQualitySessionId"
    @JvmField var fGc: String = "Y2Time(...)"
    @JvmField var xWQA: String = "ChallengeApp"
    @JvmField var tLHujtpOAubiH: String = "audio/mpeg"
    @JvmField var BnSEOJfexFT: String = "closed"
    @JvmField var uLlUmmhoKShLe: String = "null cannot be cast to non-null type androidx.recyclerview.widget.RecyclerView.LayoutParams"
    @JvmField var sxLxwrDLDDW: String = "modelClass"
    @JvmField var qgGakUKjiFWoTI: String = "Image: new target dimensions"
    @JvmField var MPObPQKqkt: String = "Name is required and can't be null. Type"
    @JvmField var fhE: String = "T"
    /**
     * Starts with a newline and spaces up to a pipe, the margin marker that Kotlin's trimMargin
     * strips, so the text lines up only if the whole block is trimmed that way.
     */
    @JvmField var QzhjDYBo: String = "\n              |    subjectAltNames: "
    @JvmField var rnKlLgyk: String = "options"
    @JvmField var MEDxSom: String = "Booty Bass"
    /**
     * Stored as text, not a number; comparing it with an integer 2 is never equal without
     * converting it first.
     */
    @JvmField var fiEd: String = "2"
    @JvmField var jmRJjFzf: String = "value_"
    @JvmField var eHpGdmlFPiJI: String = "audio/mp4"
    @JvmField var xZuuFJvDZWHDUY: String = "AdShield2Options{clientVersion="
    /**
     * Closing fragment with a leading space; paired with the " {" field below, it wraps content as
     * " { ... }".
     */
    @JvmField var oUIciSqzIgisx: String = " }"
    @JvmField var uwdeSC: String = "mapper is null"
    @JvmField var jwTdiAeLdV: String = "postfix"
    @JvmField var IsxecYGXc: String = " {"
    @JvmField var lVrrEA: String = "call_to_action"
    @JvmField var eqcoriU: String = "musicProgress"
    @JvmField var goRgvojbgEKC: String = "translationY"
    @JvmField var LoxJKUzGsc: String = "SINT32_LIST_PACKED"
    @JvmField var zpFPVhSBqvF: String = "keys"
    @JvmField var AJsfjExFR: String = "backgroundTint"
    @JvmField var alaoKvvSOvaE: String = "DENIED"
    @JvmField var dzeYktX: String = " state"
    @JvmField var YgbCow: String = "androidx.work.multiprocess.IWorkManagerImpl"
    @JvmField var bjfSkHwI: String = "title"
    @JvmField var YQhGLxC: String = "currentPage cannot be after lastPage"
    @JvmField var IJRqrtFMUIm: String = "label"
    /**
     * Two %s slots filled in order: first the field name placed inside quotes, then the error
     * message placed inside the parentheses.
     */
    @JvmField var LPsIauPAigIMDht: String = "Unable to read '%s' field in migration device with message (%s)"
    @JvmField var eQzyMhGcaVZtOR: String = "zzg"
}
