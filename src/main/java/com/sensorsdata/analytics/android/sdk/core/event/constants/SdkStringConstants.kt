package com.sensorsdata.analytics.android.sdk.core.event.constants

/**
 * 字符串常量。
 */
object SdkStringConstants {
    /**
     * Invalid justifyContent is set: 
     */
    @JvmField var invalidJustifyContentMessage = "Invalid justifyContent is set: "

    /**
     * SKU_OFFER_ID_TOKEN_LIST
     */
    @JvmField var skuOfferIdTokenListKey = "SKU_OFFER_ID_TOKEN_LIST"

    /**
     * transport_contexts
     */
    @JvmField var transportContextsKey = "transport_contexts"

    /**
     * price
     */
    @JvmField var priceKey = "price"

    /**
     * fb_year
     */
    @JvmField var fbYearKey = "fb_year"

    /**
     * type.googleapis.com/google.crypto.tink.XAesGcmKey
     */
    @JvmField var tinkAesGcmKeyType = "type.googleapis.com/google.crypto.tink.XAesGcmKey"

    /**
     * adapter.loadRewardedAd
     */
    @JvmField var loadRewardedAdMethod = "adapter.loadRewardedAd"

    /**
     * StringBuilder().apply(builderAction).toString()
     */
    @JvmField var builderApplyExpression = "StringBuilder().apply(builderAction).toString()"

    /**
     * onNext called with null. Null values are generally not allowed in 2.x operators and sources.
     */
    @JvmField var onNextNullMessage = "onNext called with null. Null values are generally not allowed in 2.x operators and sources."

    /**
     * INT
     */
    @JvmField var intTypeName = "INT"

    /**
     * double-space
     */
    @JvmField var doubleSpace = "  "

    /**
     * can not get video controller.
     */
    @JvmField var videoControllerErrorMessage = "can not get video controller."

    /**
     * <this>
     */
    @JvmField var thisReceiverLabel = "<this>"

    /**
     * ms is denormalized
     */
    @JvmField var denormalizedSuffix = " ms is denormalized"

    /**
     * Subtracting or comparing time marks from different time sources is not possible: 
     */
    @JvmField var timeSourceMismatchMessage = "Subtracting or comparing time marks from different time sources is not possible: "

    /**
     * Sample image URL.
     */
    @JvmField var sampleImageUrl = "https://cdn.example/sm/img_2.png"

    /**
     * Ad Source Instance Name
     */
    @JvmField var adSourceInstanceNameLabel = "Ad Source Instance Name"

    /**
     * Fail to display Dialog.
     */
    @JvmField var dialogDisplayErrorMessage = "Fail to display Dialog."

    /**
     * sensorsdata_abtest_module
     */
    @JvmField var abTestModuleName = "sensorsdata_abtest_module"

    /**
     * GPSLongitudeRef
     */
    @JvmField var gpsLongitudeRefTag = "GPSLongitudeRef"

    /**
     * Setting an explicit action bar hide offset is not supported in this action bar configuration.
     */
    @JvmField var actionBarHideOffsetMessage = "Setting an explicit action bar hide offset is not supported in this action bar configuration."

    /**
     * MediaCodecInfo
     */
    @JvmField var mediaCodecInfoName = "MediaCodecInfo"

    /**
     * select3
     */
    @JvmField var select3Key = "select3"

    /**
     * ()V
     */
    @JvmField var voidMethodDescriptor = "()V"

    /**
     * $this$minOf
     */
    @JvmField var minOfReceiverName = "\$this\$minOf"

    /**
     * Package name should be null when calling setConditionalUserProperty
     */
    @JvmField var conditionalPackageNameMessage = "Package name should be null when calling setConditionalUserProperty"

    /**
     * selector
     */
    @JvmField var selectorKey = "selector"

    /**
     * predicate
     */
    @JvmField var predicateKey = "predicate"

    /**
     * type
     */
    @JvmField var typeKey = "type"

    /**
     * keySelector
     */
    @JvmField var keySelectorKey = "keySelector"

    /**
     * Should not be called
     */
    @JvmField var notCalledMessage = "Should not be called"

    /**
     * {}
     */
    @JvmField var emptyJsonObject = "{}"

    /**
     * com.google.device_on_body
     */
    @JvmField var deviceOnBodyAction = "com.google.device_on_body"

    /**
     * call to 'resume' before 'invoke' with coroutine
     */
    @JvmField var coroutineResumeBeforeInvokeMessage = "call to 'resume' before 'invoke' with coroutine"

    /**
     * SequentialExecutorWorker{state=
     */
    @JvmField var sequentialWorkerStatePrefix = "SequentialExecutorWorker{state="

    /**
     * latestTemplateVersionNumber
     */
    @JvmField var latestTemplateVersionKey = "latestTemplateVersionNumber"

    /**
     * colon-space
     */
    @JvmField var colonSpace = ": "

    /**
     * TimeUnit must not be null
     */
    @JvmField var timeUnitNullMessage = "TimeUnit must not be null"

    /**
     * Internal error: request ID is empty in request JSON.
     */
    @JvmField var requestIdEmptyMessage = "Internal error: request ID is empty in request JSON."

    /**
     * backBufferDurationMs
     */
    @JvmField var backBufferDurationKey = "backBufferDurationMs"

    /**
     * (this Collection)
     */
    @JvmField var thisCollectionLabel = "(this Collection)"

    /**
     * Electroclash
     */
    @JvmField var electroclashGenre = "Electroclash"

    /**
     * getFloat
     */
    @JvmField var getFloatMethodName = "getFloat"

    /**
     * LicenseDurationRemaining
     */
    @JvmField var licenseDurationRemainingKey = "LicenseDurationRemaining"

    /**
     * ALTER TABLE apps ADD COLUMN serialized_npa_metadata TEXT;
     */
    @JvmField var addSerializedNpaMetadataSql = "ALTER TABLE apps ADD COLUMN serialized_npa_metadata TEXT;"

    /**
     * <this>
     */
    @JvmField var thisParameterLabel = "<this>"

    /**
     * comma-space
     */
    @JvmField var commaSpace = ", "

    /**
     * com.google.android.gms.ads.internal.appopen.client.IAppOpenAd
     */
    @JvmField var appOpenAdInterfaceName = "com.google.android.gms.ads.internal.appopen.client.IAppOpenAd"

    /**
     * kotlinx.serialization.Polymorphic<
     */
    @JvmField var polymorphicPrefix = "kotlinx.serialization.Polymorphic<"

    /**
     * ln
     */
    @JvmField var lnName = "ln"

    /**
     * data
     */
    @JvmField var dataKey = "data"

    /**
     * channel
     */
    @JvmField var channelKey = "channel"

    /**
     * /
     */
    @JvmField var slashSeparator = "/"

    /**
     * getStringArray(...)
     */
    @JvmField var getStringArrayLabel = "getStringArray(...)"

}
