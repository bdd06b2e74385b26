/*
 * Holds a flat set of string constants in a companion object. Each one is a @JvmField var, so
 * Kotlin compiles it to a public static field on ConstantStrings that Java code reads directly,
 * without a getter. The class has no methods and no logic, and every value is a plain literal.
 * Because the fields are var rather than const or val, any assignment replaces the value for every
 * later reader in the process.
 */
package androidx.activity.contextaware.strings

class ConstantStrings {

    companion object {
        @JvmField var pdTag = "pd"
        @JvmField var goPackagePrefix = "goPackage_"
        @JvmField var baroqueStyle = "Baroque"
        @JvmField var emptyString = ""
        @JvmField var permissionDeniedMessage = "Permission not granted"
        @JvmField var comparatorName = "comparator"
        @JvmField var donePrefix = "done_"
        @JvmField var layoutHeightAttr = "android:layout_height"
        /**
         * Starts with a comma and a space, so it can be joined directly after a preceding value in
         * a key=value list. videoSizeSeparator and currentDataSeparator have the same shape.
         */
        @JvmField var adsSeparator = ", ads="
        /**
         * The leading newline puts the label on its own line when it is appended to existing text.
         */
        @JvmField var romLabel = "\nROM: "
        @JvmField var isBlockingThreadName = "isBlockingThread"
        @JvmField var nativeAssetsLoadingEnd = "NATIVE_ASSETS_LOADING_ATTRIBUTION_END"
        @JvmField var martialArtsCategory = "MARTIAL_ARTS"
        @JvmField var capiTransformerRequests = "CAPITransformerWebRequests"
        @JvmField var videoSizeSeparator = ", videoSize="
        @JvmField var noneValue = "none"
        @JvmField var assumedMaxChannelLabel = "AssumedMaxChannelAdjustment: "
        @JvmField var meizuImplName = "SA.MeizuImpl"
        @JvmField var currentDataSeparator = ", currentData="
        @JvmField var secondaryActionPrefix = "secondaryActionButton_"
        @JvmField var remoteCallErrorMessage = "#007 Could not call remote method."
        @JvmField var sourceSeparator = ", source: \n"
        @JvmField var vp9MimeType = "video/x-vnd.on2.vp9"
        @JvmField var indicesKey = "indices"
        @JvmField var propertyFilterErrorMessage = "Error storing property filter. appId"
        @JvmField var apiKeyHeader = "X-Goog-Api-Key"
        @JvmField var extentKey = "extent"
        @JvmField var adInitiatorUnspecified = "AD_INITIATER_UNSPECIFIED"
        @JvmField var nodesSeparator = ", nodes: "
        @JvmField var providerKey = "provider"
        @JvmField var undeliveredElementMessage = "the `onUndeliveredElement` feature is unsupported for `sendBroadcast(e)`"
        @JvmField var serviceConfigParserName = "serviceConfigParser"
        @JvmField var signInRequiredCode = "SIGN_IN_REQUIRED"
        /**
         * Held as text rather than a number, so numeric use needs parsing; for example, toInt()
         * gives 1000000.
         */
        @JvmField var millionValue = "1000000"
        @JvmField var appVersionIntKey = "app_version_int"
        /**
         * Begins with a space, so it can be appended right after a preceding value without an
         * extra separator.
         */
        @JvmField var lottieShapesAdvice = " images. Lottie should primarily be used with shapes. If you are using Adobe Illustrator, convert the Illustrator layers to shape layers."
        @JvmField var nullFloatCastMessage = "null cannot be cast to non-null type kotlin.Float"
        @JvmField var threadLocalLabel = "ThreadLocal "
        @JvmField var zzcTarget = "zzc"
        @JvmField var zzeTarget = "zze"
        @JvmField var fieldPrefix = "field_"
        @JvmField var otherValue = "other"
        @JvmField var invalidUtf8Message = "Protocol message had invalid UTF-8."
        @JvmField var videoFrameReleaseHelperName = "VideoFrameReleaseHelper"
    }

}
