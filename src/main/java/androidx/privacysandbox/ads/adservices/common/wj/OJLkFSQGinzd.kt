/*
 * Holds a flat set of string values as mutable static fields. Every member is a @JvmField var, so
 * Java code reads it as a plain public static field and any caller can reassign it at runtime.
 * There are no methods and no logic, and each value stays fixed only until something writes to it.
 * Several fields repeat the same text, such as "<this>" in three of them. Each is still its own
 * field, so changing one leaves the others as they were.
 */
package androidx.privacysandbox.ads.adservices.common.wj

object OJLkFSQGinzd {
  @JvmField var AfxPnKWVtkIbrS = "predicate"

  @JvmField var BEoHylDISQgMq = "fallback is null"

  @JvmField var JnDqbLTF = "mapper is null"

  @JvmField var KIkKuOIxEy =
      "Client is already in the process of connecting to billing service."

  @JvmField var LByx = "map"

  /**
   * The backslash escapes the dollar sign, so the stored text starts with a literal "$" instead of
   * Kotlin reading it as a string template.
   */
  @JvmField var LWTwNbKcV = "\$timezone_offset"

  @JvmField var LXcscZO = "purchases"

  @JvmField var NTQgd = "TLS_KRB5_WITH_RC4_128_SHA"

  @JvmField var NWEULOKwyECUm = "%"

  @JvmField var OJBKMNLgVJ = "Infinity"

  @JvmField var RRm = "admob_volley"

  @JvmField var RUNUL = ")."

  @JvmField var RfxlsWjyFlzF = "nn"

  @JvmField var RpCzyBjlPTj = ""

  @JvmField var SLSfOkkIKEH = "<this>"

  @JvmField var VjuBL = "value_"

  @JvmField var WAMk = "x"

  @JvmField var WEvrPRNPiv = ", maxUpdateDelay="

  @JvmField var YnZPcvwCQBBiL =
      "This should be called inside of onGetRoot, onLoadChildren, onLoadItem, onSearch, or onCustomAction methods"

  @JvmField var ZJtocSjgSf = "Migrating WorkDatabase to the no-backup directory"

  @JvmField var ZrKdrtrKxKJ = "AD_USER_DATA"

  @JvmField var ahscbYXBBYDGu = "CONNECTOR_PUNCTUATION"

  @JvmField var bIiaRXFYeQ = "TtmlParser"

  @JvmField var bYmwHFiVFOLhzK = "AES/ECB/NoPadding"

  @JvmField var bkfcRVQ = "ks"

  @JvmField var dYqvDVKlo = "<this>"

  @JvmField var eLNHdCMDo = "chars"

  @JvmField var ezXPVwykjsngBKm = "Stopped"

  @JvmField var gMa = ":"

  @JvmField var jxP =
      "No Client Token found, please set the Client Token. Please follow https://developers.facebook.com/docs/android/getting-started/#client-access-token to get the token and fill it in AndroidManifest.xml"

  @JvmField var kLIJXgNKFnr = "<this>"

  @JvmField var knXwPohQFyuTzIz = "supplemental_oxygen_flow_rate_max"

  @JvmField var ljoAWDm =
      "null cannot be cast to non-null type com.evdavan.aio.fragment.guide_v5.GuidedPlanV5Activity"

  @JvmField var myJSF = "observeForever"

  @JvmField var nFINVqrHbRRGcYJ = "progress"

  @JvmField var nOTIs = "item4"

  @JvmField var nbqMIPYwFQhLzHE = " componentCount="

  /**
   * Holds the one-character text "0", not a number, so a caller that needs an int must parse it
   * first.
   */
  @JvmField var oXY = "0"

  @JvmField var oenHqUNvMqT = "Tribal"

  @JvmField var pXyRYGdT = "song"

  @JvmField var pabxnOEQWBkzCga = ""

  @JvmField var scezVAIDhwcgpJb =
      "loadJavascriptEngine > newEngine.setLoadedListener(postDelayed): Lock released, the promise is already settled"

  @JvmField var uQwvrzvCu = "]"

  @JvmField var wfPQg = "Max items must be higher than 1"

  /**
   * Has the same text as noRowMessage in MusicStringConstants, but the two are independent fields
   * and drift apart if either is reassigned.
   */
  @JvmField var wsyjybQn = "no row"

  @JvmField var xGzwBVeqpDkjuD = "S_TEXT/ASS"

  @JvmField var yvyw = "vSerializer"
}
