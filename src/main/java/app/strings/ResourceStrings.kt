/*
 * Holds message, key and label strings as mutable static fields of one singleton object, so Java
 * and Kotlin code read them directly without getters. Each field is a var, so any caller can
 * replace a value at runtime, and later reads see the new text.
 */
package app.strings

/** Miscellaneous resource and identifier strings. */
object ResourceStrings {
  @JvmField var missingCanOpenUrlsMessage = "URLs missing in canOpenURLs GMSG."

  @JvmField var productCodeValue = "P681"
  @JvmField var semicolonSeparator = ";"
  @JvmField var getInstanceCallLabel = "getInstance(...)"
  @JvmField var zzdTag = "zzd"
  @JvmField var notVerifiedStatus = "not_verified"

  @JvmField var keyName = "key"
  @JvmField var customTabsUnsupportedMessage = "This method isn't supported by the Custom Tabs implementation."
  @JvmField var viewKey = "view"
  @JvmField var statePrefix = "STATE_"
  @JvmField var frSuffix = "_fr"

  @JvmField var arrayKey = "array"
  /**
   * thisReceiverTag, thisReceiverSymbol, thisReceiverTarget and thisReceiverText hold equal text
   * but are separate fields, so reassigning one leaves the other three unchanged.
   */
  @JvmField var thisReceiverTag = "<this>"
  @JvmField var md5Algorithm = "MD5"
  @JvmField var appMeasurementServiceMessage = "Local AppMeasurementService called. startId, action"
  @JvmField var viewHolderCastMessage =
    "null cannot be cast to non-null type androidx.recyclerview.widget.RecyclerView.ViewHolder"

  @JvmField var separatorKey = "separator"
  @JvmField var getFormattedPriceCallLabel = "getFormattedPrice(...)"
  /**
   * The backslashes escape each dollar sign, so the stored text keeps both dollar characters
   * instead of starting string templates.
   */
  @JvmField var foldRightReceiverName = "\$this\$foldRight"
  @JvmField var thisReceiverSymbol = "<this>"
  @JvmField var thisReceiverTarget = "<this>"
  @JvmField var thisReceiverText = "<this>"
  @JvmField var responseCodeKey = "RESPONSE_CODE"
  @JvmField var clientTypeKey = "clientType"

  /**
   * A dollar sign followed by a digit does not begin a Kotlin template, so this stays the literal
   * text shown.
   */
  @JvmField var sampleDisplayPrice = "$9.99"
  @JvmField var boLabel = "BO"
  @JvmField var guoyuLocaleTag = "zh-guoyu"
  @JvmField var outputKey = "output"
  @JvmField var unitSuffixMh = "mH"
  /**
   * Ends with a space, so concatenating a value such as 3 gives text ending in "Index 3".
   */
  @JvmField var unsupportedFrameLengthMessage = "Unsupported coreSbrFrameLengthIndex "
  @JvmField var preferredNeighborhoodsKey = "fb_preferred_neighborhoods"
  @JvmField var placeholderSurfaceMessage = "Failed to initialize placeholder surface"
  @JvmField var intervalDurationKey = "interval_duration"
  @JvmField var unusedMethodMessage = "Unused method"
  @JvmField var emptyStringC = ""
  @JvmField var listSeparator = ", "
  @JvmField var integerKey = "integer"
  @JvmField var downloadKey = "download"
  @JvmField var prefixKey = "prefix"
  /**
   * The three literal pieces are joined once when the object initializes, and each piece ends in a
   * space so words do not run together across the joins.
   */
  @JvmField var completableObserverNullMessage =
    "The RxJavaPlugins.onSubscribe hook returned a null CompletableObserver. " +
      "Please check the handler provided to RxJavaPlugins.setOnCompletableSubscribe " +
      "for invalid null returns. Further reading: https://github.com/ReactiveX/RxJava/wiki/Plugins"
  @JvmField var bitFieldPrefix = "bitField0_"
}
