/*
 * Holds one shared table of string constants: message texts, header and method names, MIME types,
 * map keys and class names. Each is a mutable field that Java sees as a static field, read without
 * a getter. No code here reads, checks or combines them, so what each value means depends only on
 * the code that reads it.
 */
package com.airbnb.lottie.manager.JVwI

object QWHaoMiqp {

    @JvmField
    var AGVhbpRkxlm = "Metadata("

    @JvmField
    var ArILHMHDnUinPrF = "ad_id"

    @JvmField
    var DVONSTMiPLu = "TYPE_SINT64"

    @JvmField
    var DrTSDHlRYSBwjR = "newPicker"

    @JvmField
    var EHdnQ = "Giggle"

    @JvmField
    var FdBjm = "FCM"

    @JvmField
    var KMFck = "androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView"

    @JvmField
    var LcUyw = "network-http-complete"

    @JvmField
    var LzEjBVDVgb = "Records are not supported on this JVM, this method should not be called"

    @JvmField
    var OSkr = "key"

    @JvmField
    var PNVjflxUJUai = "ImageLength"

    @JvmField
    var QZNXQN = "block"

    /**
     * Format string with three %s slots, so String.format needs three arguments: ("Task", "1a2b",
     * true) gives "Task@1a2b[cancellationRequested=true]".
     */
    @JvmField
    var TEgWUwkG = "%s@%s[cancellationRequested=%s]"

    @JvmField
    var TWQbt = "ASUS"

    @JvmField
    var TcDzNrc = "GET"

    @JvmField
    var UNtRu = "campaignEndTimeMillis_"

    @JvmField
    var UQB = "getInstance()"

    @JvmField
    var UqGglmSED = "time"

    @JvmField
    var UzxqBKVCL = "separator"

    @JvmField
    var VCd = "avg_db"

    /**
     * The trailing space lets an index be appended directly, e.g. "Illegal index " + 7 gives
     * "Illegal index 7".
     */
    @JvmField
    var VYUnvZQNJT = "Illegal index "

    @JvmField
    var VgoATpG = "Accept-Encoding"

    @JvmField
    var WHPtBeycSxPDoJ = "call to 'resume' before 'invoke' with coroutine"

    @JvmField
    var WMS = "zzS"

    @JvmField
    var XLFlYmylPGcbtR = "predicate"

    /**
     * Same text as ZGyrXZZeeR but a separate field, so reassigning one leaves the other unchanged.
     */
    @JvmField
    var XpuuiiBILw = "elements"

    @JvmField
    var YDVyaYOTuQhxbH = "columnNames"

    @JvmField
    var ZGyrXZZeeR = "elements"

    @JvmField
    var amDlCdmzm = "NonagonUtil.isPatternMatched"

    @JvmField
    var anYuKPzCbv = "neverCompleteToEnd"

    @JvmField
    var aouJ = "The rightEnd returned a null Publisher"

    @JvmField
    var bGCgYIwd = "ga_screen_id"

    @JvmField
    var bPkvJgdCN = "android.support.v4.app.FragmentActivity"

    @JvmField
    var bhwGUTS = "gads:as_view_click_latency_logging:enabled"

    /**
     * Kept as a string so the leading zero survives; parsing it to an Int would give 5.
     */
    @JvmField
    var bzogpUHuGhIS = "05"

    @JvmField
    var dLWQIOSvoP = "com.facebook.platform.protocol.BRIDGE_ARGS"

    @JvmField
    var dNb = "mResourcesImpl"

    @JvmField
    var eTLdhk = "count could not be negative"

    @JvmField
    var fbUPSZzjQv = "app:layout_constraintGuide_begin"

    @JvmField
    var gFSfxS = "Groups are not allowed in maps."

    @JvmField
    var heZagxNzgShiw = "cSerializer"

    @JvmField
    var hmNyfIcAYjTzTa = ""

    @JvmField
    var hrM = "Skipping app launch break"

    @JvmField
    var iKGbClXtirSPH = "Protocol message tag had invalid wire type."

    @JvmField
    var jIdjicwsGmFgD = "signatureData"

    @JvmField
    var jPApeYwPDDDL = "TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA256"

    @JvmField
    var juROvDzKo = "audio/mpeg-l2"

    /**
     * The same "<this>" text is held by four fields here; they compare equal by content but each
     * can be reassigned on its own.
     */
    @JvmField
    var jzU = "<this>"

    @JvmField
    var kDpGLmKafJbS = "TOPIC"

    @JvmField
    var lSLxd = "max"

    @JvmField
    var lxDvscNorhUueLE = "<this>"

    @JvmField
    var opILHEBBKcrOQ = "skipBytes is currently unsupported"

    @JvmField
    var paxZqLueqegW = "<this>"

    @JvmField
    var ttHfGxshH = "<this>"

    /**
     * One %s slot, filled by a single String.format argument.
     */
    @JvmField
    var uSOvRmjHGMLci = "nameUri (%s) doesn't have an authority"

    @JvmField
    var wyUWp = "       "

    /**
     * Ends with "= " so a section id can be appended, e.g. 12 gives "...sectionId = 12".
     */
    @JvmField
    var xLtr = "MP3::DB::deleteSection, sectionId = "

    @JvmField
    var yESnLzNBfVCrVX = "videoHeight"

    @JvmField
    var yfq = "min"

    @JvmField
    var yyVJG = "v"

    @JvmField
    var zEgxKBnaqlc = "image/x-sony-arw"

    @JvmField
    var zXPMsxUdKA = "QuantizeInterpolatorID"
}
