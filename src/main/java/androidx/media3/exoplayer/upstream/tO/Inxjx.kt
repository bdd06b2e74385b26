/*
 * Holds a flat set of string values as mutable static fields on a singleton object, and nothing in
 * it reads, builds or checks them. Because each field is a @JvmField var, Java and Kotlin code
 * reach it as a plain static field with no getter. Any caller can reassign a field, and every
 * later reader in the process then sees the new value. The values are set once, in declaration
 * order, when the class is first initialized.
 */
package androidx.media3.exoplayer.upstream.tO

object Inxjx {
    @JvmField var ApAeRiAjBnPL = "m"
    @JvmField var CHWJsnOHbSCqBZc = "Fitness.GOALS_CLIENT"
    @JvmField var CSOy = "No valid varint length mask found"
    @JvmField var IQFMOvJ = "com.google.android.gms.ads.internal.initialization.IInitializationCallback"
    @JvmField var Ieh = "Requested element count "
    @JvmField var IwmloSPcMl = "REASON_UNKNOWN"
    @JvmField var LkloHWFOsTRE = "not attached to a buffer"
    @JvmField var MFBlYMPQ = " with id '"
    @JvmField var MnpBDf = "mGoalProgressText"
    @JvmField var NcQSjktpsA = "] windowUpdate"
    @JvmField var OpM = "rawResponse == null"
    @JvmField var OsoXq = "SINT64"
    @JvmField var QSmYPuqkzhv = "1"
    @JvmField var QfgAbPKFQWmhOq = "isRegularFile"
    @JvmField var QyPtY = "xml"
    @JvmField var RseaqNJVYPhZ = "android.resource"
    @JvmField var UcISVaeHXzI = "custom_one_point_five_click_enabled"
    @JvmField var UnykyYygYDGzqta = "Error closing HTTP compressed POST connection output stream. appId"
    @JvmField var VGJ = ". ErrorDomain: "
    @JvmField var VMWDVGgFAafv = "module"
    @JvmField var XuxIfJdn = "name"
    @JvmField var aAimgswCNrDtp = "source4 is null"
    @JvmField var aoV = ""
    @JvmField var dJyZwJdMf = "autoMigrationSpecs"
    @JvmField var gdSKvPKPHgUsORf = "viewPager"
    @JvmField var iBjliKlcWcmUY = "sensors_analytics_module_autotrack"
    @JvmField var iadiuL = "isVisible"
    @JvmField var ieyvdH = "<this>"
    @JvmField var jGapPlQKedFkxzQ = "toIndex < fromIndex"
    @JvmField var kSoAWMinCiLlcgR = "av01"
    @JvmField var kTTcCNiNRpaGgwu = "zzb"
    @JvmField var kodLDYbLS = "errorCount"
    @JvmField var mOjJUQvwaX = ""
    @JvmField var njZua = "key"
    @JvmField var nrNSsJAbeKoml = "source"
    @JvmField var oppuvHWhRqPhjxA = "ancn"
    @JvmField var qheyvRf = "name_"
    /**
     * Holds the same text as ieyvdH but is its own field, so reassigning one does not update the
     * other.
     */
    @JvmField var rLaGtYHNPzuv = "<this>"
    @JvmField var rssbVs = "maxConcurrency"
    @JvmField var tKZuSEm = "null cannot be cast to non-null type com.evdavan.aio.fragment.old_guide_v5.OldGuidedPlanV5Activity"
    @JvmField var uZNtLlh = "Collection is empty."
    @JvmField var ubLIIVi = "selector"
    /**
     * Kotlin escapes make this value the two characters carriage return and line feed, not four
     * printable characters.
     */
    @JvmField var voDfTFhHKVFhb = "\r\n"
    @JvmField var wrozvSD = "transform"
    @JvmField var xHUvALD = "sensors_analytics_module_advertisement"
    @JvmField var ykMWAnfDiPyg = "data_media_item_list"
    /**
     * The unbalanced parenthesis and the spaces around it are part of the value, so trimming them
     * alters any text joined with it.
     */
    @JvmField var zJNuWpMxqlx = ")  != bitsPerSample( "
    @JvmField var zQJasa = "params"
    @JvmField var zgZNjd = "good"
}
