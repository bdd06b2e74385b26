/*
 * Groups header, key, label and message strings as mutable static fields of a single object that
 * other code reads by field name. Each field is a var, so a reassignment anywhere changes what
 * every later reader sees.
 */
package com.google.firebase.sessions.api.ma

/** Shared string constants. */
object GKeyaJlfoz {
  @JvmField var GSvEc = "serializer"
  @JvmField var DvltcnvpaJre = "request"
  @JvmField var CPZqJ = "response"

  @JvmField var qjqfOLBq = "application/json; charset=UTF-8"

  @JvmField var JehFFJnNoyuL = "closed"

  @JvmField var LguYom = "webview_permissions"

  @JvmField var InKAoHcVD = "r"

  /**
   * The escaped dollar sign keeps this as literal text rather than a template reference.
   */
  @JvmField var NeyFBOvw = "\$assertionsDisabled"
  @JvmField var KaskdH = "<this>"
  @JvmField var NCOUB = "build(...)"

  @JvmField var EVJXdwnjYV = "CachedContent"

  @JvmField var DTNBecxB = "sample_table"
  @JvmField var WIjSFmuVHdYkgFH = "purchase_verification"
  @JvmField var NDfWyyWq = "title"
  @JvmField var sxbHxrFSKESsMD = "databaseUrl"
  @JvmField var wFfkPQfXJYb = "idempotent"
  @JvmField var qmWFXVSr = "requires_battery_not_low"

  /**
   * Ends with "was " so a number can be appended, e.g. appending -1 gives text ending in "was -1".
   */
  @JvmField var XSAaaamG = "serialized size must be non-negative, was "
  /**
   * Has a space at both ends so it can sit between two concatenated values without extra padding.
   */
  @JvmField var BxCpVlpTt = " there already exists "
  /**
   * A dollar sign before a digit is not a template in Kotlin, so the text is stored as written.
   */
  @JvmField var FjleZI = "$9.99"
  @JvmField var nMOKIPhgopZQ = "XT937C"
  @JvmField var XEnQZ = "#4C63FF"
  @JvmField var NmmpV = "sources is null"
  @JvmField var uRXIXHgIjeGP = "selector is null"
  @JvmField var xkBbbmqxRYSYi = "The mapper returned a null Publisher"
  @JvmField var ooa = "Could not read from parcel file descriptor"
  @JvmField var iFhFDJXoXelxAgN = "IN_NOT_SET"
  @JvmField var rYfkcUKzAP = "autoSizeMaxTextSize"

  @JvmField var bzyQUJefESI = "destination"

  /**
   * XBg and suXLzFPosjV hold the same integer format pattern as distinct fields, and formatting 42
   * with either gives "42".
   */
  @JvmField var XBg = "%d"
  @JvmField var suXLzFPosjV = "%d"

  @JvmField var SzqBkDxPi = ")"
  @JvmField var TItRXtZmOukWFW = ", albumId='"
  @JvmField var uopCr = "video/mp4v-es"
  @JvmField var KFbL = "No time zone indicator"

  @JvmField var TrLBKjmnX = "requestId_"
  @JvmField var wOdlKBabK = "  "
  @JvmField var xuvJffrRmPjekV = ""
  @JvmField var yGSTYVMOY = ""
  @JvmField var qYSBTEhuOjLJJ = "-"
  @JvmField var qBtzyvZz = "savedStateHandle"
  @JvmField var qPUJGDi = "<this>"
  @JvmField var NoxslXX = ", "
  @JvmField var hIOMvnKHZYCHi = "line"
  @JvmField var RYqohyZEAB = "null cannot be cast to non-null type kotlinx.coroutines.JobNode"
  @JvmField var ScyTKRAUqXF = "profileinstaller_profileWrittenFor_lastUpdateTime.dat"

  @JvmField var iBXCXslU = ", ads=["
  @JvmField var YiQ = "BillingClient"
  @JvmField var GkpLuhRSESRPi = "Starting in-app billing setup."
}
