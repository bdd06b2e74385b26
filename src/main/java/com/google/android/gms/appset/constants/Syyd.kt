/*
 * Groups string constants in a singleton object, each exposed as a mutable @JvmField var that
 * callers read and write as a static field. Values here include SQL and format-string prefixes,
 * date patterns, separators and message fragments to which callers append text. Several fields
 * share the same text but remain independent: reassigning one leaves the others unchanged.
 */
package com.google.android.gms.appset.constants

object Syyd {

    @JvmField var AGpALqCoH : String = "NONE"
    
    @JvmField var BShopAXwNqDasW : String = "pe"
    
    @JvmField var BrIZ : String = "data_processing_options"
    
    @JvmField var DpNyUvkwKydsNVv : String = "channelLogger"
    
    @JvmField var FuJCgkrJUNDEvRe : String = "Firebase Lite"
    
    @JvmField var ICZo : String = "ENABLED"
    
    /**
     * "<this>" is also held by bnSXU and yAUklE as three separate fields.
     */
    @JvmField var GcqcNZTDsaubMe : String = "<this>"
    
    @JvmField var JqmVjHvsQOvP : String = "classdumpdir"
    
    @JvmField var IPoy : String = "StringBuilder().apply(builderAction).toString()"
    
    @JvmField var MyU : String = "daily_error_events_count"
    
    /**
     * This is only the opening of a query. The caller must append one bound placeholder per id,
     * comma-separated, and then the closing parenthesis. For example, two ids need "?,?)"
     * appended.
     */
    @JvmField var NhzswznPwDMHzA : String = "SELECT `tag`,`work_spec_id` FROM `WorkTag` WHERE `work_spec_id` IN ("
    
    @JvmField var PerFdcmKojmvyPA : String = "NORMAL"
    
    @JvmField var QSgsnpJk : String = "show"
    
    @JvmField var QzmdqV : String = "CodedInputStream encountered an embedded string or message which claimed to have negative size."
    
    @JvmField var SXgufuqHHR : String = "gads:consent_signal_timeout_duration_in_ms"
    
    @JvmField var Tnp : String = "_nmn"
    
    @JvmField var TvSCHtWHk : String = "substring(...)"
    
    @JvmField var UPhhbGwutn : String = "com.google.android.gms.ads.internal.instream.client.IInstreamAdCallback"
    
    @JvmField var VGAjKvYpndHxj : String = "0"
    
    /**
     * \$ escapes Kotlin's string template, so the stored text holds a positional %1$s that
     * String.format replaces with its first argument.
     */
    @JvmField var VULHPLq : String = "window.gmaSdk.as=%1\$s"
    
    @JvmField var WxedDOEfZRisQrG : String = ""
    
    @JvmField var YPpfGq : String = "it"
    
    @JvmField var Yuci : String = "r"
    
    @JvmField var YyQrXT : String = "null cannot be cast to non-null type androidx.lifecycle.MutableLiveData<T of androidx.lifecycle.SavedStateHandle.getLiveData>"
    
    @JvmField var ZKjCt : String = "Failed to check zip file header"
    
    /**
     * Stored as two characters, a backslash followed by a, because \\ is an escaped backslash.
     */
    @JvmField var ZYmPULrXoesz : String = "\\a"
    
    @JvmField var ZxnLLfHkjn : String = "Rain Night"
    
    @JvmField var aERswRNGSzcsvS : String = "labels_"
    
    @JvmField var aThlwJsbQwLsUPT : String = "ProxyBillingActivityV2"
    
    @JvmField var bnSXU : String = "<this>"
    
    @JvmField var bqtaAkSfBVMqzLp : String = "READY"
    
    @JvmField var dFsBQF : String = "spinner_jank"
    
    @JvmField var dMLrXGlQVWbDeM : String = "dumponexit"
    
    /**
     * Same text as fZY; the two are independent fields.
     */
    @JvmField var dPEWkXR : String = ", "
    
    /**
     * The trailing space lets the caller append the item that could not be skipped.
     */
    @JvmField var dpzJNlRPB : String = "Cannot skip unexpected "
    
    /**
     * The \$ escape keeps Kotlin from reading a template, so the stored text starts with a literal
     * dollar sign.
     */
    @JvmField var eWmzdfqgDFLe : String = "\$39.99"
    
    @JvmField var fZY : String = ", "
    
    @JvmField var gEAMMDuhP : String = "truncated"
    
    @JvmField var hThNjAiobd : String = "STABLE"
    
    @JvmField var heBRzQ : String = "purchases"
    
    @JvmField var hmFL : String = "SA.ActivityLifecycleCallbacks"
    
    @JvmField var iMpT : String = "Session Callback parameters are not set"
    
    @JvmField var iSsb : String = "Array contains no element matching the predicate."
    
    @JvmField var iZUFclZ : String = "sample-rate"
    
    @JvmField var ilNugo : String = "zze"
    
    @JvmField var mzDMx : String = "android.media.mediaparser.includeSupplementalData"
    
    /**
     * As a date pattern, it gives 12-hour hours, minutes and seconds plus an AM/PM marker, so
     * 13:05:09 renders as 01:05:09 PM.
     */
    @JvmField var oGiVNrvhidmJ : String = "hh:mm:ss a"
    
    @JvmField var qEKdAul : String = "SDK_TOO_OLD"
    
    /**
     * Ends with a colon and a space so the offending number can be appended.
     */
    @JvmField var rSOlsW : String = "Number too large: "
    
    @JvmField var vigQzKIZMPYpR : String = "rawresource"
    
    @JvmField var wNGLadf : String = "gads:maybe_use_new_api_for_battery_signal:enabled"
    
    @JvmField var wuJUyLO : String = "translationZ"
    
    @JvmField var yAUklE : String = "<this>"
    
    @JvmField var yQS : String = "producerNotificationChannel_"
    
    @JvmField var ynHpxYX : String = "x"

}
