package androidx.lifecycle.runtime.bBC

/**
 * These fields compile to public static mutable Strings. Any assignment changes the value globally
 * for all later reads.
 */
object lBSgasoYn {
    @JvmField var AsFlG = " spans."
    @JvmField var EVVte = "to"
    @JvmField var EtJDghEMQLvxz = "content"
    @JvmField var FDTztoAkwN = "zzh"
    @JvmField var JqWwgJRNwBdiWoj = "BillingClient"
    @JvmField var Jtlih = "Cannot build a database with empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder()."
    @JvmField var KDYssUvP = "INSTANCE"
    @JvmField var LrOKXLDnm = "_tcfd"
    @JvmField var LtNxPcBXBRl = "is"
    @JvmField var NNivQIaZmCVfwnu = "italic"
    @JvmField var NNtulYioiFh = "imp_type"
    @JvmField var NdfoLvkiWm = "extras"
    @JvmField var NlTwb = "dream_talk.mp3"
    @JvmField var PLoUtyQ = "sha256/"
    /**
     * The escaped dollar sign gives a literal $ in the stored class name, so no template
     * substitution happens.
     */
    @JvmField var QbWkT = "androidx.core.app.NotificationCompat\$CallStyle"
    @JvmField var SSdx = "LastMileDelivery not connected"
    @JvmField var Sfff = "AdWebViewImpl.onResume"
    @JvmField var SxilASvg = "_eid"
    @JvmField var TTZeQdXYpMSs = "Super_SlowMotion_Deflickering_On"
    @JvmField var TewjodlBmc = "alpha"
    @JvmField var Tgv = "sources is null"
    @JvmField var UFeVg = "gads:native:asset_view_touch_events"
    @JvmField var UNN = "selector"
    @JvmField var VqNUYuE = "Pages must fill the whole ViewPager2 (use match_parent)"
    @JvmField var WMWtkople = "toString"
    @JvmField var WVtgdWlVGM = "<this>"
    @JvmField var WXSACENMRHYQBgN = ", symbol="
    /**
     * The literal "\\." stores a backslash followed by a dot. As a regular expression it matches
     * one period, whereas a bare "." would match any character.
     */
    @JvmField var XafGzSle = "\\."
    @JvmField var XjmMUNSVOf = "unreachable"
    @JvmField var ZfbSxHBAcnb = "CREATE_OBJECT"
    @JvmField var enghAKfPKJyUb = "obd_2304_und24"
    @JvmField var jUoGZ = "3G"
    @JvmField var kUUTHcaQUBgchyM = "in "
    @JvmField var lRYhRpxYPgPEE = "State is "
    @JvmField var nJF = "Cannot recycle a resource that has already been recycled"
    @JvmField var nkRLy = "primitive constructor must be non-null"
    @JvmField var oiOO = "F3116"
    @JvmField var pRoi = "android.support.v4.media.session.action.ARGUMENT_EXTRAS"
    @JvmField var qLfXeXaOk = "authorizationHeader: %s"
    @JvmField var rsBD = "JAVA_VENDOR"
    /**
     * There are three %d slots, filled in order. Fewer than three integer arguments throws
     * MissingFormatArgumentException, and a non-integer throws IllegalFormatConversionException.
     */
    @JvmField var szvrvK = "buffer limit=%d, index=%d, limit=%d"
    @JvmField var tPPMbR = "measurement.store.max_stored_events_per_app"
    /**
     * Because this ends with a newline, whatever is appended after it starts on a new line.
     */
    @JvmField var uJqjOcximMd = "},\n"
    @JvmField var uKFQgN = "destination"
    @JvmField var uWgdHxoTmn = "3.47.0"
    @JvmField var vAZ = "gads:sai:app_measurement_min_client_dynamite_version"
    @JvmField var xCnpXnTqfavDKZi = "May only be called before start"
    @JvmField var xlJHvHc = "null cannot be cast to non-null type androidx.room.coroutines.RawConnectionAccessor"
    /**
     * The single %d slot needs one integer argument.
     */
    @JvmField var zaLOaxZHzVoMkD = "Invalid tag size in bytes %d; must be at least 10 bytes"
}
