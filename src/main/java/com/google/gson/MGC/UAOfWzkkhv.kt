/*
 * Keeps message, identifier and key strings as mutable static fields of one object, exposed to
 * Java through @JvmField rather than accessors. Since the fields are vars, any code that can reach
 * the object can swap their text at runtime.
 */
package com.google.gson.MGC

/** Assorted message and identifier strings. */
object UAOfWzkkhv {
  @JvmField var mbcKUBnUEADPFx = "MULTI_PROFILE"
  @JvmField var XarZIkjLEziX = "MOBILE_FOTA"
  @JvmField var uykEPAMJFFhSlO = "CLIENT_SIGNALS_START"

  /**
   * Ends with a space, so a strategy value concatenated after it is separated from the word
   * "strategy".
   */
  @JvmField var nJyxoSqaUnL = "Cannot use parsing strategy "
  @JvmField var tEQ = "Cannot get all user properties from main thread"
  @JvmField var jnelAfI =
    "stopInterceptRequestLayout was called more times than startInterceptRequestLayout."
  /**
   * The two literals are joined during initialization, and the leading space in the second keeps a
   * gap after the comma.
   */
  @JvmField var vLaiAWSUbVbxHtN =
    " To indicate failure return a null Resource object," +
      " rather than a Resource object containing null data."

  @JvmField var RELkISIKAQrNe = "java/util/logging/Logger"
  @JvmField var Qdxvd = "NOP delegate should never be called"

  @JvmField var POARM = "A_TRUEHD"
  @JvmField var dOHgBNpsoV = "android.intent.extra.TEXT"
  @JvmField var RqTepcZm = "Repeater"

  @JvmField var jtwWXzPgQZbJUIE = "..."
  @JvmField var AYpgCGSKeie = "/..."
  @JvmField var TWefEMCFb = "trigger_uri_timestamp"
  @JvmField var DjYnDKYXMjph = "trigger_uris"

  @JvmField var eRAIDeTflpaclC = "#1AD8D8D8"
  @JvmField var fvvkIc = ", mLayoutDirection="
  @JvmField var XwwYMRmEMCG = "  "

  @JvmField var hBcHXkzJsAVZru = "ALREADY_EXISTS"
  @JvmField var sBzHQANCFdh = "_syn"
  @JvmField var GVwRDiVIWj = "_section_id"
  @JvmField var KhGYCdcmdDgKn = " at element: "

  @JvmField var ERtSVftLNBZ = "pt"
  @JvmField var ResKfYUYcAfeV = "android:changeScroll:y"
  @JvmField var eomJJ = "directory"
  @JvmField var aNjiCoOTKdXcKge = "icon"
  @JvmField var AfvZSPz = ".equivalentTo("
  @JvmField var ttvVvWYF = "NOT_IN_STACK"
  @JvmField var NIxzfm = "bottom"
  @JvmField var FzNfqJcKUZRVBGw = "Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseKey"
  @JvmField var cvlOsOV = "call to 'resume' before 'invoke' with coroutine"
  @JvmField var wlYetFxpt = "selector"
  @JvmField var aLPqyL = "<this>"
  @JvmField var yOZHTekMMYDsRMQ = "listener"

  @JvmField var hTr = "snow"
  @JvmField var yfIoCu = "name"

  @JvmField var lQOscoK = "."
  @JvmField var OQdaymmGCPlMcZ = "json"
  /**
   * Holds three %s slots that are filled in argument order, so a formatting call needs three
   * arguments, and with fewer, String.format throws MissingFormatArgumentException.
   */
  @JvmField var PwjbMyInkFPU =
    "typeUrl (%s) is already registered with %s, cannot be re-registered with %s"
}
