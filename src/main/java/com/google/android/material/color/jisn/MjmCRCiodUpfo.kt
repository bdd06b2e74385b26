/*
 * Keeps string values as mutable static fields on one Kotlin object, with no functions that use
 * them. Each @JvmField var is reachable from Java as a plain static field. The object has a single
 * instance, so any assignment replaces the value for every reader. All fields receive their
 * initial values, top to bottom, during the class's first initialization.
 */
package com.google.android.material.color.jisn

object MjmCRCiodUpfo {
    @JvmField var AfENLESO = "UnsafeAtomicHelper is broken!"
    @JvmField var BAypBP = "Unexpected response string: "
    @JvmField var CtGUJPIeycGcNhB = " ["
    @JvmField var DTciu = "DOUBLE_LIST"
    @JvmField var HhbMpVEKkQli = "updateEnabledCallbacks"
    @JvmField var JlmzxIS = ""
    @JvmField var JtAZTx = "DefaultHandler response data"
    @JvmField var KceECqDNCAT = "null cannot be cast to non-null type android.view.LayoutInflater"
    @JvmField var KehTHVwJCHNGki = "day"
    @JvmField var LQRLxY = "android_id"
    @JvmField var NlXhthOCEjwiv = ")"
    @JvmField var OqiAA = "data"
    @JvmField var OtJFs = "android.provider.extra.PICK_IMAGES_ACCENT_COLOR"
    @JvmField var QNrnVzWc = "The adSizes XML attribute is only allowed on PublisherAdViews."
    @JvmField var QfaaUSDqrAGfCd = "byte suffix + byte separator + byte prefix"
    @JvmField var Rzjh = "https://media.example/img_2.png"
    @JvmField var SLeuMSeZoTJnOGO = "typeName_"
    @JvmField var StaPsmzhFxgqC = "actions"
    @JvmField var SuxhGuMPTx = "task"
    @JvmField var WIvKwQL = "elements"
    @JvmField var XcPiyu = "scaleY"
    @JvmField var YEQwWfujovxfZz = "BinaryImage{baseAddress="
    @JvmField var YNsePqcBvEeh = "zzM"
    @JvmField var YwZQxXuLeEh = "request"
    /**
     * The value opens a single quote and a brace without closing them, so it is balanced only
     * after further text is appended.
     */
    @JvmField var YyNCWZxBnr = "height:{value:'"
    @JvmField var dnsQap = "zze"
    @JvmField var eeYBZTtVXzE = "measurement.test.cached_long_flag"
    @JvmField var gnatTnkBFfMm = "<this>"
    @JvmField var hrHesmxjuIrk = "selector"
    @JvmField var ieJsyb = "com.google.android.gms.signin.internal.ISignInService"
    @JvmField var lLHlVhkPJoJpe = "setCookie"
    @JvmField var lXFOjplJwuFQfa = "ExoPlayerDownloads"
    @JvmField var mYtVVLFmr = "Operation is not supported for read-only collection"
    @JvmField var msPZGQ = "d"
    @JvmField var nlavzJHS = "MotionLayout doesn't have the right motion scene."
    @JvmField var ojBVCzPQFswF = "Can't remove an activity when not on the UI thread"
    @JvmField var pHEEsFynHzvp = "bytes is empty"
    @JvmField var pXyCPlan = "requestSize_"
    @JvmField var pYvYqLPuyWbcqr = "other is null"
    @JvmField var rcXJVKxkut = "<this>"
    @JvmField var uMaRJaDOAgxfR = "Unexpected hex string: "
    @JvmField var uUFoDRRqNpwc = "ACTION_CONSTRAINTS_CHANGED"
    @JvmField var yeV = "half_year"
    @JvmField var ytIppSQMO = "providers_"
    /**
     * Writes to this or any other field here are not synchronized, so a value assigned on one
     * thread is not guaranteed to be visible to another thread.
     */
    @JvmField var zERKWJvHvc = "left"
    @JvmField var zqajQPQPwJApwhM = "gads:gestures:tos:enabled"
}
