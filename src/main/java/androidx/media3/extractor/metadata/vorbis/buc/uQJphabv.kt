/*
 * Keeps a flat pool of string values in one singleton object, with no methods or logic; callers
 * read or overwrite the fields directly. Because each field is a @JvmField var, Java sees a plain
 * static field with no getter or setter. Any assignment changes the value for every later reader
 * in the process. The strings mix messages, keys and text fragments with no grouping, so a field's
 * role shows only at its call sites.
 */
package androidx.media3.extractor.metadata.vorbis.buc

object uQJphabv {
    /**
     * Holds one space; shortening or emptying it changes the spacing of any text built by joining
     * with it.
     */
    @JvmField var ZorgfK: String = " "
    @JvmField var crL: String = "Bad token: "
    @JvmField var UbYqHrlLuGi: String = ""
    @JvmField var ATCPluDuPtzq: String = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var aseKCS: String = "zzaq"
    /**
     * Three fields here hold the same text but are separate vars, so reassigning one leaves the
     * other two unchanged.
     */
    @JvmField var BRgYksJuN: String = "<this>"
    @JvmField var JBdJpVsgYjA: String = "<this>"
    @JvmField var TvyUCdtrZAlQub: String = "<this>"
    @JvmField var AjHKBBMIvRPHNaI: String = "descriptor"
    @JvmField var EGqjYYbhZreGtGh: String = "SafeAtomicHelper is broken!"
    @JvmField var wrEhycOiaya: String = "turquoise"
    @JvmField var rsqLGBlkUU: String = "priority"
    @JvmField var TiCq: String = "transform"
    @JvmField var gGNxSSqSS: String = "appId"
    @JvmField var DDabZyzm: String = "APP_CLICK"
    @JvmField var ELjfbgFCYEfrLbD: String = "other is null"
    @JvmField var ggiGF: String = " at element: "
    @JvmField var NdGbz: String = "db"
    /**
     * Format pattern with two %s slots filled in order; String.format with fewer than two
     * arguments throws MissingFormatArgumentException.
     */
    @JvmField var HUxsxorZtqtjAOJ: String = "Work %s constrained by %s"
    @JvmField var JoUI: String = "This feature requires ASM5"
    @JvmField var QVX: String = ":"
    @JvmField var XwxOxQciXFaAPu: String = "<this>"
    @JvmField var IpuIsKa: String = "nv"
    @JvmField var iHgDTexmm: String = "supportTransportEncrypt"
    @JvmField var KYYZUxZrbt: String = "NalUnitUtil"
    @JvmField var aBYzoiAa: String = "description"
    @JvmField var GUSJyuXzp: String = "gdprApplies"
    @JvmField var kasexmZjR: String = "appExitInfo"
    @JvmField var qJla: String = "<this>"
    @JvmField var YSASeqLeJZ: String = " mServiceBroker="
    @JvmField var cgyBexvhwe: String = "FRUIT_SALAD"
    @JvmField var pxxfxX: String = "fiam"
    @JvmField var leuxPwENXFKCyD: String = "mSoundDuration"
    @JvmField var SjrPjIrrW: String = "ppid"
    @JvmField var pVM: String = "gads:inspector:out_of_context_testing_request_params_enabled"
    @JvmField var DqiRPYMmAyjE: String = "source"
}
