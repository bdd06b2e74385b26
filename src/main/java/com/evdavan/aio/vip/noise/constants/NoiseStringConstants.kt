/*
 * Gathers plain strings in one singleton: lookup keys, message texts, a settings intent action, an
 * image address and short prefixes, suffixes and separators. Each is a @JvmField var, so Java sees
 * a static field with no getter, and any caller can reassign it, changing what every later reader
 * gets. None is const, so reads happen at run time.
 */
package com.evdavan.aio.vip.noise.constants

/**
 * Holds string constants shared across the application.
 */
object NoiseStringConstants {
    @JvmField var goldenrodColor = "goldenrod"
    @JvmField var viewPortHandlerKey = "viewPortHandler"
    /**
     * Matches Android's Settings.ACCESSIBILITY_SETTINGS intent action text.
     */
    @JvmField var accessibilitySettingsAction = "android.settings.ACCESSIBILITY_SETTINGS"
    @JvmField var imageUrl = "https://images.example/sm/img_4@3x.png"
    @JvmField var auxiliaryKey = "auxiliary"
    @JvmField var signInResultDataKey = "signInResultData"
    @JvmField var causeServiceDisconnected = "CAUSE_SERVICE_DISCONNECTED"
    /**
     * Holds the text "0", not the number; comparing it with an Int never matches.
     */
    @JvmField var zeroValue = "0"
    @JvmField var mediaUrlKey = "mediaUrl"
    @JvmField var greaterThanSymbol = ">"
    @JvmField var selectorKey = "selector"
    @JvmField var scaleYProperty = "scaleY"
    @JvmField var targetKey = "target"
    @JvmField var coroutineResumeError = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var adapterImpressionMessage = "Adapter called reportAdImpression."
    @JvmField var sessionLengthKey = "sessionLength"
    @JvmField var superCallDefaultArgsError =
        "Super calls with default arguments not supported in this target, function: appendingSink"
    @JvmField var comparerNullMessage = "comparer is null"
    @JvmField var stringType = "STRING"
    @JvmField var h5Key = "h5"
    /**
     * Meant to lead other text, e.g. "mu-" + "x" gives "mu-x".
     */
    @JvmField var muPrefix = "mu-"
    @JvmField var rawEventMetadataErrorMessage =
        "Error storing raw event metadata. appId"
    @JvmField var sslSocketFactoryKey = "sslSocketFactory"
    @JvmField var thisParameterName = "<this>"
    /**
     * The spaces matter: "a" + this + "b" gives "a to b".
     */
    @JvmField var toSeparator = " to "
    @JvmField var authenticatorInfoKey = "authenticatorInfo"
    @JvmField var highIntensityTrainingType = "interval_training.high_intensity"
    @JvmField var contextKey = "context"
    @JvmField var releaseBuildType = "Release"
    @JvmField var offerPersonalizedKey = "isOfferPersonalizedByDeveloper"
    /**
     * Ends with ": " so a count can follow, e.g. "byteCount < 0: -1".
     */
    @JvmField var negativeByteCountMessage = "byteCount < 0: "
    @JvmField var readOnlyCollectionMessage = "Operation is not supported for read-only collection"
    @JvmField var deferredDeepLinkMessage = "do requestDeferredDeepLink"
    @JvmField var lnSuffix = "_ln"
    @JvmField var vPrefix = "v"
    @JvmField var actualSerializerKey = "actualSerializer"
    @JvmField var javaLibraryPathEnv = "JAVA_LIBRARY_PATH"
    @JvmField var unsupportedPcmEncodingMessage =
        "Unsupported encoding. Requires ENCODING_PCM_16BIT or ENCODING_PCM_FLOAT."
    @JvmField var multipleRendererClocksMessage = "Multiple renderer media clocks enabled."
    @JvmField var themeResIdKey = "THEME_RES_ID_KEY"
    /**
     * Starts with a comma, so "f" + this + "x" gives "f, parameter x".
     */
    @JvmField var parameterSeparator = ", parameter "
    @JvmField var nextKey = "next"
    @JvmField var defaultValueKey = "defaultValue"
}
