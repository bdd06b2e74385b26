/*
 * Groups another set of string literals as mutable static fields on a singleton. All of them are
 * initialized together when the object is first touched. Nothing in the object reads or combines
 * them, and a reassignment from any caller is visible process-wide from then on.
 */
package androidx.documentfile.SQ

object wUzic {
    @JvmField var ANjF = "encoder"
    @JvmField var AjiyMglgfNoW = "AAC header insufficient data"
    @JvmField var BfuOanjYvSvWV = "bounceBoth"
    @JvmField var CGwUasYGInHU = "No instances!"
    @JvmField var Dmytaz = "The value of flushBulkSize is invalid"
    @JvmField var DphjuGNaNb = "/result"
    @JvmField var HFoxvoWpLcSDlvV = "APK has more than one signature."
    /**
     * Starts with a comma and a space, so it only reads correctly when appended after an earlier
     * value, e.g. "width=3" + `HzQjooH` + 4 gives "width=3, height=4".
     */
    @JvmField var HzQjooH = ", height="
    @JvmField var IEwmDc = "Removing display event component"
    @JvmField var JSD = "app_version"
    @JvmField var LeIoVtS = "fb_neighborhood"
    @JvmField var LepgpPFVmKkkWP = "drmKeysLoaded"
    @JvmField var OTkwCvC = "Missing value"
    @JvmField var QTDwD = "Required value was null."
    @JvmField var QVd = "zzd"
    @JvmField var QqHYZPPqeBV = "date"
    @JvmField var RKWdUBhKM = "<this>"
    @JvmField var RNJultYgBJnkub = "<this>"
    @JvmField var SZldDqBKBOUMEFE = "onException"
    @JvmField var SxBknb = "01"
    @JvmField var SxykYMKm = "strikeout"
    /**
     * Begins with a closing parenthesis and ends with an opening one, so it only reads correctly
     * between two values: "index (" + 5 + `UEieRs` + 3 + ")" gives "index (5) is greater than size
     * (3)".
     */
    @JvmField var UEieRs = ") is greater than size ("
    @JvmField var UTztmbQi = "X-Firebase-RC-Fetch-Type"
    @JvmField var UWr = "left"
    @JvmField var UpwUpipdMvl = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var UxoHOMqw = "_sys"
    @JvmField var VRilNeIGB = ""
    @JvmField var XkOJhjHVgf = "cached_campaign"
    @JvmField var XqtgCQfy = "elements"
    @JvmField var bITfiZYS = "1"
    @JvmField var dAlEsxkujlM = "separator"
    @JvmField var dFQaxgqO = "query_info_type"
    @JvmField var dQopzbbvxQeUN = "attribution_deeplink"
    /**
     * `%d` needs an integral argument. Formatting with 80 puts 80 in the slot, while passing a
     * `String` throws `IllegalFormatConversionException`.
     */
    @JvmField var etvMAdMSa = "Invalid tag size in bytes %d; can be at most 64 bytes for SHA512"
    @JvmField var hWzQi = "Unable to configure passthrough for: "
    @JvmField var kgpizHDmKMbvLf = "measurement.remove_conflicting_first_party_apis.dev"
    @JvmField var mWwhF = "TYPE_PRIORITY length: "
    @JvmField var mnbo = "enabled"
    @JvmField var ntXOGF = ""
    @JvmField var ozMFkwLjJUAUqo = "  <Constraint"
    @JvmField var rMNSZDjtdzjtIin = "signal_dictionary"
    @JvmField var sAseWVX = "?adurl"
    @JvmField var vCXBOfPF = "parentName"
    /**
     * The leading space separates it from whatever text is placed before it.
     */
    @JvmField var vYeRnR = " timeToLiveMillis"
    @JvmField var yELqbOkUSeaSw = "transform"
    @JvmField var ylASRXcXQGym = "last_bundle_start_timestamp"
    @JvmField var zeXBmRIn = "loadJavascriptEngine > Before newEngine.loadJavascript"
    /**
     * The backslash escapes Kotlin's string template, so the stored value holds literal dollar
     * signs instead of interpolating a variable.
     */
    @JvmField var zicfnAUpq = "\$this\$random"
}
