/*
 * Holds message texts, keys and format patterns as public static fields of one singleton object,
 * initialised from literals on first access. Each field is declared var under @JvmField. Java and
 * Kotlin code can therefore both read and overwrite it with no accessor in between. A change made
 * by any caller is shared process-wide.
 */
package com.sensorsdata.analytics.android.sdk.core.mediator.XIkh

object QslcdeXGdr {
    @JvmField var ADFdCEjCH: String = "Remote error getting media item: "
    @JvmField var BGlIx: String = "AddressTracker{subchannels="
    @JvmField var CKXHIXuNcb: String = "nonFatalStatusCodes"
    @JvmField var GFxlxMVRozo: String = "["
    @JvmField var JepknbSV: String = "Lottie doesn't support expressions."
    @JvmField var LNNgKrMpjgBIlt: String = "Type cannot be packed: "
    @JvmField var LgONX: String = "<this>"
    @JvmField var MsjGRjUNI: String = "TLS_ECDH_anon_WITH_AES_256_CBC_SHA"
    @JvmField var NjBCzyjykzhBXq: String = "granted"
    @JvmField var OoYaG: String = "Call wasn't in-flight!"
    @JvmField var QkcPRIT: String = "?"
    /**
     * The %s slot takes one argument: formatting with 7 yields "ChannelIdValueType 7 not
     * supported".
     */
    @JvmField var RgNiHYWrNpOj: String = "ChannelIdValueType %s not supported"
    @JvmField var TOLkvRkqIb: String = "TEXT"
    @JvmField var UUfiPFTlBmnVXp: String = "widevine"
    @JvmField var UciIVhFA: String = "s263"
    @JvmField var UtX: String = "AD_INSPECTOR_FAILED_TO_LOAD"
    /**
     * XDeVeHxFU, hYhKwPjons and qxiIrtw hold the same message, but as three vars they can drift
     * apart once any one is reassigned.
     */
    @JvmField var XDeVeHxFU: String = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var YCBZnoeUWRx: String = "mathContext"
    @JvmField var aQOmRcp: String = "savedInstanceState"
    @JvmField var aYnhGLrJ: String = "idle"
    @JvmField var bbEooDbEDR: String = "SERVER_ERROR"
    @JvmField var cMXGqMmOn: String = "retry-after"
    /**
     * \n is an escape here, so the value is three characters long: a bracket, a comma and a real
     * newline.
     */
    @JvmField var dFTSsBUdnBK: String = "],\n"
    @JvmField var ekGKwUdvXVp: String = "<this>"
    @JvmField var hMdHjyeSjmkZdr: String = "Anchor"
    @JvmField var hYhKwPjons: String = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var haRNoCuOcRY: String = "alpha"
    @JvmField var hdqZEmUBxh: String = "androidx.core:wake:"
    @JvmField var hjj: String = "<this>"
    @JvmField var hwByVuhYghKhXQ: String = "SA.HuaweiImpl"
    @JvmField var iCVzBEfx: String = "Got product details: "
    @JvmField var jVxtSOLeW: String = "'."
    @JvmField var jlPxjrK: String = ".priorResponse != null"
    @JvmField var kJVNqfZUtpkOX: String = "subtitle"
    @JvmField var lcaKjhnhArXJ: String = "context.getSystemService(Context.APP_OPS_SERVICE) is null"
    @JvmField var mXjcuv: String = "requireContext(...)"
    @JvmField var okkWAdFH: String = "The first item is null"
    @JvmField var phGZatwMNvAl: String = "kotlin.String"
    @JvmField var qbNEkLwitSCTR: String = "Creating dialog for Google Play services availability issue. ConnectionResult=%s"
    @JvmField var qxiIrtw: String = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var sBWdXxJpGpVKi: String = "RAW"
    /**
     * The \$ escapes store literal dollar signs, so the value is "$this$takeLastWhile" and no
     * template is expanded.
     */
    @JvmField var sxmHZZ: String = "\$this\$takeLastWhile"
    @JvmField var syllQ: String = "Chillout"
    @JvmField var uJHUUbKkCTtEAhi: String = "s-maxage"
    @JvmField var vjEv: String = "requireContext(...)"
    @JvmField var vneNshqsvxZNZS: String = "content://com.facebook.wakizashi.provider.AttributionIdProvider"
    @JvmField var vrEsQogrG: String = "contentUrlOptedOutSetting"
    /**
     * Ends with a colon and a space, so joining "g" after it reads "Unexpected hex digit: g".
     */
    @JvmField var xCkflYjH: String = "Unexpected hex digit: "
    @JvmField var zVOSTJAoAMWYEYV: String = "Cannot invoke onDestroy for the mediation adapter."
    @JvmField var zwDNafCliiX: String = "input"
}
