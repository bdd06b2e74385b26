/*
 * Groups named string constants into one singleton whose fields Java sees as static. These include
 * regex patterns, bundle and preference keys, MIME types, error messages, and message fragments
 * meant to be joined with other text. Nothing here uses the values, so how each behaves depends on
 * its callers. Several values repeat across fields; they are equal by content, but each field can
 * still be reassigned on its own because all are non-final vars.
 */
package com.evdavan.aio.activity.constants

object MiscConstants {

    /**
     * As a regex this is (?<=[^\\])("): it matches a quote only when the character just before it
     * exists and is not a backslash. In a"b it matches the quote. In \" it does not, and a quote
     * at index 0 never matches.
     */
    @JvmField
    var unescapedQuotePattern = "(?<=[^\\\\])(\")"

    @JvmField
    var componentActivityLaunchedKeys = "KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS"

    @JvmField
    var pgsMimeType = "application/pgs"

    @JvmField
    var exoPlayerImplName = "ExoPlayerImpl"

    @JvmField
    var remoteCallErrorMessage = "#007 Could not call remote method."

    /**
     * Same text as QWHaoMiqp.WHPtBeycSxPDoJ, but a distinct field, so changing one does not change
     * the other.
     */
    @JvmField
    var coroutineResumeMessage = "call to 'resume' before 'invoke' with coroutine"

    /**
     * As a regex this is .*\.so$, which matches names ending in ".so": "libx.so" matches,
     * "libx.so.1" does not.
     */
    @JvmField
    var soLibraryPattern = ".*\\.so$"

    @JvmField
    var constraintRotateAttr = "constraintRotate"

    /**
     * The leading space lets it follow a value directly, e.g. "-3" + this gives "-3 is less than
     * zero.".
     */
    @JvmField
    var lessThanZeroSuffix = " is less than zero."

    /**
     * Starts with ", " so it follows an earlier value, e.g. "id=1" + this + 0.5 gives "id=1,
     * volume=0.5".
     */
    @JvmField
    var volumeSeparator = ", volume="

    @JvmField
    var permissionsKey = "permissions"

    @JvmField
    var workQueryBuildMessage = "Must specify ids, uniqueNames, tags or states when building a WorkQuery"

    @JvmField
    var expectedPrefix = "Expected "

    @JvmField
    var csaWebviewPathKey = "gads:afs:csa_webview_static_file_path"

    @JvmField
    var encoderName = "encoder"

    @JvmField
    var chronometerCountDownKey = "android.chronometerCountDown"

    @JvmField
    var javascriptEngineMessage = "Cannot get Javascript Engine"

    @JvmField
    var zzOValue = "zzO"

    @JvmField
    var anonymousDeviceGuidKey = "anonymousAppDeviceGUID"

    @JvmField
    var firstFrameRenderedKey = "firstFrameRendered"

    @JvmField
    var unsetName = "UNSET"

    @JvmField
    var onSubscribeNullMessage = "onSubscribe is null"

    @JvmField
    var currentTimeKey = "currentTime"

    /**
     * Also held by thisReceiverLabel and extensionReceiverLabel with the same "<this>" text.
     */
    @JvmField
    var receiverLabel = "<this>"

    @JvmField
    var defaultName = "default"

    @JvmField
    var emptyText = ""

    @JvmField
    var musicCacheName = "music_cache"

    @JvmField
    var thisReceiverLabel = "<this>"

    @JvmField
    var keyframesMessage = "Cannot call getKeyframes on AnimatableSplitDimensionPathValue."

    @JvmField
    var dialogConfigJsonKey = "dialogConfigJSON"

    /**
     * Ends with ": " so the offending type URL can be appended directly.
     */
    @JvmField
    var legacyKmsParseMessage = "Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseParameters: "

    /**
     * The dollar signs are escaped, so the value is the literal text $this$toTypedArray and not a
     * string template.
     */
    @JvmField
    var toTypedArrayLabel = "\$this\$toTypedArray"

    @JvmField
    var fitnessReproductiveHealthScope = "https://www.googleapis.com/auth/fitness.reproductive_health.read"

    @JvmField
    var delegateKey = "delegate"

    @JvmField
    var configurationKey = "configuration"

    @JvmField
    var itemDeleteName = "ITEM_DELETE"

    @JvmField
    var aesGcmSivNoPadding = "AES/GCM-SIV/NoPadding"

    @JvmField
    var missingPropertiesMessage = "Missing required properties:"

    @JvmField
    var nullNextMessage = "onNext called with null. Null values are generally not allowed in 2.x operators and sources."

    /**
     * Starts with ". " and ends with "is ", so it is meant to sit between a preceding sentence and
     * an appended status value.
     */
    @JvmField
    var engLoadedTimeoutMessage = ". Update status(onEngLoadedTimeout) is "

    @JvmField
    var extensionReceiverLabel = "<this>"

    @JvmField
    var resAutoNamespace = "http://schemas.android.com/apk/res-auto"

    @JvmField
    var pluginTypeNullMessage = "PluginType is null"

    @JvmField
    var atMostOnceName = "AT_MOST_ONCE"

    @JvmField
    var mainName = "main"

    @JvmField
    var qualityChecksumKey = "measurement.quality.checksum"

    @JvmField
    var titleMarginTopAttr = "titleMarginTop"

    @JvmField
    var dtsHdLbrMimeType = "audio/vnd.dts.hd;profile=lbr"

    @JvmField
    var gpsAdidSourceKey = "gps_adid_src"

    @JvmField
    var numericCodeValue = "2233221122"

    @JvmField
    var lessThanSymbol = "<"

    @JvmField
    var valueKey = "value"

    @JvmField
    var clazzSeparator = ", clazz="

    @JvmField
    var onErrorName = "OnError"

    @JvmField
    var setJavascriptEnabledName = "setJavaScriptEnabled"

    @JvmField
    var referrerApiV2Name = "referrer API v2"

    @JvmField
    var icyName = "icy"

    /**
     * The spaced form of lessThanSymbol for placing between operands, e.g. "3" + this + "5" gives
     * "3 < 5".
     */
    @JvmField
    var lessThanSpaced = " < "

    @JvmField
    var exhaustedRoutesMessage = "exhausted all routes"

    @JvmField
    var invalidMetadataIntervalMessage = "Invalid metadata interval: "

    @JvmField
    var videoDisabledKey = "videoDisabled"

    @JvmField
    var commaSeparator = ", "

    @JvmField
    var sinkName = "sink"

    @JvmField
    var apiNullMessage = "Api must not be null"

    @JvmField
    var zzdValue = "zzd"

    @JvmField
    var factoryCreateControllerCall = "factory.createController(container)"

    @JvmField
    var contextKey = "context"

    /**
     * A suffix for appending to a base name, e.g. mainName + fxSuffix gives "main_fx".
     */
    @JvmField
    var fxSuffix = "_fx"
}
