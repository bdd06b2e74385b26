/*
 * Stores string values as static, reassignable fields of a singleton object that has no methods of
 * its own, so all reading and formatting of them happens in callers. The @JvmField annotation
 * exposes each var directly as a static field and skips Kotlin accessors. There is only one
 * instance, so a write made through any caller is shared by all the others. Values are assigned
 * during class initialization, which runs on first access.
 */
package com.bumptech.glide.load.resource.transcode.Stl

object NQObwtz {
    @JvmField var Bhd = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var DFTfE = "Failed to connect to "
    @JvmField var DQfaJEOzGPcsiE = "on_surface"
    @JvmField var ENtNL = "<this>"
    @JvmField var GQMvQiPpqYhA = "data"
    @JvmField var HwLdGitCmZcO = "reset not supported"
    @JvmField var JGl = "element_path"
    @JvmField var KELKPQwXrtxlBXx = "status is OK"
    @JvmField var KYPemCFdbZdB = ", base type classloader: "
    @JvmField var MBJjYiOyhjWpqBm = " l2Normalize"
    @JvmField var MNFPOtDZo = "android.support.customtabs.trusted.ACTIVE_NOTIFICATIONS"
    @JvmField var MvbxERRpNp = "month"
    @JvmField var PwQ = "no-cache"
    @JvmField var RMXdbp = "Service config from name resolver discarded by channel settings"
    @JvmField var RQjGnnbm = "mix_save_name"
    @JvmField var TMqHuH = "sink"
    @JvmField var UUqODKHj = "decoder"
    @JvmField var UfZpYlRCdXk = "fb_post_attachment"
    @JvmField var UkpXJjtqBIsu = "V5_V7"
    @JvmField var WToxipV = ", got "
    /**
     * This is a single SQL statement. Its IF NOT EXISTS clause makes running it on a database that
     * already has the table a no-op rather than an error, and the column list and constraints
     * exist only inside this string.
     */
    @JvmField var bHfPgTMsa = "CREATE TABLE IF NOT EXISTS `music_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `position` INTEGER NOT NULL, `name` TEXT, `duration` INTEGER NOT NULL, `free` INTEGER NOT NULL, `newflag` INTEGER NOT NULL, `cateName` TEXT, `fav` INTEGER NOT NULL, `url` TEXT, `cover` TEXT, `albumId` TEXT, `albumName` TEXT, `author` TEXT, `desc` TEXT, `lu_id` INTEGER NOT NULL, `unlock` INTEGER NOT NULL)"
    @JvmField var bsviR = "Missing Stream Header"
    @JvmField var cPFhaVE = "time"
    @JvmField var dLIj = "OMX.bcm.vdec.avc.tunnel.secure"
    @JvmField var eZAVWyKOGn = "RST_STREAM"
    /**
     * The backslash escapes Kotlin template syntax, so the stored text holds a literal dollar sign
     * followed by volatile.
     */
    @JvmField var esYtxeZsZva = "load\$volatile"
    @JvmField var foiatFUVJsIotV = "ThirdPartyRenderer"
    @JvmField var gNaMbEfMsJgtEcm = "FilterRedactedEvents"
    @JvmField var iqAPqdtYWtHaL = "titles"
    @JvmField var jWFjvUL = "newBuilder().setLong(value).build()"
    @JvmField var jykk = "<this>"
    @JvmField var lBNhanz = "5 new emails from Jane, Jay, Alex +2"
    @JvmField var mahuFd = "REWARDED_INTERSTITIAL"
    @JvmField var qcFz = "object"
    @JvmField var qcSyTvr = "android.intent.action.SEND"
    @JvmField var qcezQLbZUdakMx = "comparator"
    /**
     * Holds the same text as Bhd yet is a distinct field, so changing either one at run time
     * leaves the other as it was.
     */
    @JvmField var qfIu = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var sgATks = "source2 is null"
    @JvmField var trrsvHHUwsp = "CREATE_ARRAY"
    @JvmField var tzoA = "video/mp4"
    @JvmField var uWUggqf = "Backup_Click_Free"
    @JvmField var wEYE = "percent"
    @JvmField var wFoHNCONSTR = "value"
    @JvmField var wptRaJeWilFtNj = "multipart"
    @JvmField var wquiWDZJA = "Service "
    @JvmField var yHrMEIygaakFV = "dangalFHD"
    @JvmField var yKzNGdnLSUbbJL = "zzb"
    @JvmField var yPn = "Error parsing background color: "
    @JvmField var zMUOAANYRUaBrv = "SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA"
}
