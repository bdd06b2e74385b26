/*
 * Holds plain string constants as fields of a singleton object, with no logic of its own. Each
 * field is a @JvmField var, so Kotlin and Java callers read and write it directly as a static
 * field with no accessor. Any assignment changes the value seen by every later reader in the
 * process. The values mix format templates, message fragments meant for concatenation, and plain
 * keys.
 */
package androidx.media3.extractor.bmp.constants

object TIvmglzG {

    @JvmField var FMibnMIERBquAUB : String = "translationX"
    
    @JvmField var FCkQ : String = "PARKING"
    
    @JvmField var GxydjCmBT : String = "ON_FOREGROUND"
    
    /**
     * Begins with a space, so it reads correctly only when appended right after the value it
     * describes.
     */
    @JvmField var GQfsUexJiqU : String = " is an invalid argument"
    
    @JvmField var FHgef : String = "subscriptions"
    
    /**
     * Used as a format string, it takes two %s arguments filled in order: the current thread name,
     * then the expected one. String.format throws if it is given fewer than two arguments.
     */
    @JvmField var IaaD : String = "Player is accessed on the wrong thread.\nCurrent thread: '%s'\nExpected thread: '%s'\n"
    
    @JvmField var JfIObW : String = "Error incrementing retry count. error"
    
    /**
     * Same text as dlh, but the two are separate fields, so reassigning one leaves the other
     * unchanged.
     */
    @JvmField var EVvZHDlshjXEp : String = "<this>"
    
    @JvmField var BHuaNynoNmaZkiR : String = "/11"
    
    /**
     * Same text as ijekCP and wov; each is its own mutable field, so the three can diverge after
     * an assignment.
     */
    @JvmField var KPY : String = "call to 'resume' before 'invoke' with coroutine"
    
    /**
     * Leading comma and space, plus a trailing space, so the caller appends a value after it.
     */
    @JvmField var KdjRQTBNnqFqSx : String = ", windowNoTitle: "
    
    /**
     * Carries a single %s placeholder, filled with the backend name when formatted.
     */
    @JvmField var NCdznNAApB : String = "Transport backend '%s' is not registered"
    
    @JvmField var RCWIoAinMGP : String = "zzx"
    
    @JvmField var CflrzxIoHnlyU : String = "access_token"
    
    @JvmField var TmVFOJxaJ : String = "get(...)"
    
    @JvmField var UqvbSsQpKMlaf : String = "separator"
    
    @JvmField var XLGIhTfPbZvlQ : String = "Troubleshooting"
    
    @JvmField var YfJoEWzCm : String = "androidx.view.accessibility.AccessibilityNodeInfoCompat.SPANS_START_KEY"
    
    @JvmField var ZPJjsU : String = "NULL_VALUE"
    
    @JvmField var bfpFDlleNZICh : String = "data"
    
    @JvmField var ctbD : String = "downloadTimeout"
    
    @JvmField var dlh : String = "<this>"
    
    @JvmField var etfmc : String = "ThumbnailImageLength"
    
    @JvmField var iRzECsSLrRbX : String = "HTTPS"
    
    @JvmField var ijekCP : String = "call to 'resume' before 'invoke' with coroutine"
    
    /**
     * {0} is a MessageFormat-style placeholder, which String.format leaves untouched.
     */
    @JvmField var wFYfMXZjlSUOdb : String = "Found registered provider {0}"
    
    @JvmField var iqjyrtPqL : String = "Persisting anr for session "
    
    @JvmField var jCbsJSRoqDYg : String = " params"
    
    @JvmField var lKHMKYAQjKnNBe : String = "android.resource"
    
    @JvmField var lpgA : String = "monitor_id"
    
    @JvmField var nze : String = "pokeLong"
    
    @JvmField var oNewkjTMlmG : String = "samsung"
    
    @JvmField var srn : String = "audio/flac"
    
    @JvmField var urpvtoZcsfvCn : String = "value"
    
    @JvmField var vCDkI : String = "fb_mobile_initiated_checkout"
    
    @JvmField var vsZHYxkPQyc : String = "2023_all"
    
    @JvmField var wvwsbwmAU : String = "base_db"
    
    @JvmField var wzIg : String = "Tab not attached to a TabLayout"
    
    @JvmField var wov : String = "call to 'resume' before 'invoke' with coroutine"
    
    /**
     * Ends with a colon and a space so the offending protocol list can be appended.
     */
    @JvmField var xeH : String = "protocols containing h2_prior_knowledge cannot use other protocols: "
    
    @JvmField var xpUhrSlZQo : String = "operation"
    
    @JvmField var yQbJW : String = "generic"
    
    @JvmField var ypFBqePgIYmOGz : String = "gads:paw_delegate_web_view_client:enabled"

}
