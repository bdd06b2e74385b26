/*
 * Collects string values in one singleton object as public static mutable fields and defines no
 * behavior around them. With @JvmField, each var compiles to a bare static field, so reads and
 * writes skip accessor methods. Any reassignment is therefore visible to the whole process.
 * Initialization assigns every field once, in the order written, when the object's class first
 * loads.
 */
package com.bumptech.glide.util.fn

object BRdciYJGC {
    @JvmField var DAzU = "<this>"
    @JvmField var DhOW = "No color resources found for harmonization."
    @JvmField var FdBFLAEs = "TT"
    @JvmField var FjZ = "This coroutine had already completed"
    @JvmField var FuPRt = "translationX"
    @JvmField var Guyf = "null cannot be cast to non-null type com.evdavan.aio.bean.MusicSong"
    @JvmField var GyEJPx = "StringBuilder().apply(builderAction).toString()"
    @JvmField var KsHMNEaBOuyEDRl = "CmpSdkID"
    @JvmField var KtqUzuTdJ = "EVENT_TIME"
    @JvmField var KyCg = "week"
    /**
     * %s is a java.util.Formatter placeholder, so String.format with one argument substitutes it.
     * Used as a format string with no argument, formatting throws MissingFormatArgumentException.
     */
    @JvmField var PBnpDoP = "Failed to serialize %s"
    @JvmField var QsKCFhrlfTRAN = "lvl_signature"
    @JvmField var Smmvh = "Plugins can't be changed anymore"
    @JvmField var TUT = ""
    @JvmField var VhugWWBlS = "Entries with 'withRandomId()' may only be followed by other entries with 'withRandomId()'."
    @JvmField var WtGKKs = "PY"
    @JvmField var XHWAtJIFj = "fid"
    @JvmField var XTPhY = "com.android.launcher.action.INSTALL_SHORTCUT"
    @JvmField var YgDYvJleHdB = "clearStorageOnGpidPubDisable_scar"
    @JvmField var YhjZ = "row"
    @JvmField var YpP = "+ySS/EYovSzthax5b5cNVBSw7OeHS3QqC5FfLg20T6g="
    @JvmField var YsnYBVQoALoTgcM = "fillType"
    @JvmField var ZbHlZEbZLoRs = "Statement cannot be cast as Double"
    @JvmField var bDAUqqeQSIGCMbv = "serializer"
    @JvmField var bIqVy = "android.speech.action.RECOGNIZE_SPEECH"
    /**
     * The escaped dollar keeps Kotlin from treating the text as a template, which leaves a literal
     * dollar sign at the start of the value.
     */
    @JvmField var bvvlCg = "\$this\$copyInto"
    @JvmField var cGxXd = ", selectPos="
    @JvmField var cuYaSM = ")"
    @JvmField var dvxJ = "value"
    @JvmField var eIPGE = "Ignoring messages sent after release."
    @JvmField var eaLTuVq = "Only one Subscriber allowed!"
    @JvmField var ehzsnPEVjB = "other"
    @JvmField var gsxuCAoaEYsE = "source"
    @JvmField var hCkzjVvfBSZ = "byte array"
    @JvmField var hoGWBTDLPaCceTj = "queryCallback"
    @JvmField var kisImujuEHAWUvP = "sans-serif"
    @JvmField var kyNHIuMl = "SPECIAL"
    /**
     * The trailing colon and space stay in the value, so appending a number yields text such as
     * duration <= 0: -5.
     */
    @JvmField var lkCCLjPsmiLX = "duration <= 0: "
    @JvmField var oIKUKVWOEweybO = "VIDEO_ERROR_CODE_UNSPECIFIED"
    @JvmField var onDEXTnU = "scheduler is null"
    @JvmField var pWD = "[C"
    @JvmField var qxyejcQRiCR = "Check failed."
    @JvmField var rYXfPBZlUXtL = "android.support.v4.media.session.IMediaSession"
    @JvmField var sVOEF = "PGN610"
    @JvmField var slZvhzSHJXKBhqR = "ERROR_CODE_AUTHENTICATION_EXPIRED"
    @JvmField var tJFMdqeYGht = "prefix"
    @JvmField var tLbK = ""
    @JvmField var uQrhjbmKFG = "predicate"
    @JvmField var vAVhYHGhSe = "zzK"
    @JvmField var vhKBrqIlgVlwXvU = "PARENT_DIMENSION"
    @JvmField var wpzdpVxmJrKI = "null reference"
    @JvmField var xEledpNOY = "c"
    @JvmField var xfGHSiEuM = "view"
    @JvmField var yLQonWpLI = " id IN (SELECT work_spec_id FROM workname WHERE name IN ("
}
