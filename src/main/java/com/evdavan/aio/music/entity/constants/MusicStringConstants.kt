/*
 * Groups named string values as @JvmField var properties, so each one is a public static field
 * from Java and any caller can reassign it at runtime. The object runs no code beyond initializing
 * these fields. Many values are fragments meant to be joined with other text. Their leading or
 * trailing spaces, separators and placeholders therefore matter whenever one is changed.
 */
package com.evdavan.aio.music.entity.constants

object MusicStringConstants {

    @JvmField var webViewPackageNameMethod: String = "getCurrentWebViewPackageName"

    @JvmField var sleepLightName: String = "sleep.light"

    @JvmField var enableMigratingDbKey: String = "com.sensorsdata.analytics.android.EnableMigratingDB"

    /**
     * The leading space lets it be appended straight after another value, e.g. "timeout" + this
     * gives "timeout (recoverable)".
     */
    @JvmField var recoverableLabel: String = " (recoverable)"

    @JvmField var nextKey: String = "next"

    @JvmField var charMatcherNoneLabel: String = "CharMatcher.none()"

    @JvmField var unusedEventMetadataMessage: String = "Failed to remove unused event metadata. appId"

    @JvmField var expandedBannerResizeMessage: String = "Cannot resize an expanded banner."

    @JvmField var responseCallbackKey: String = "responseCallback"

    @JvmField var contextNullMessage: String =
        "Context must not be null"

    @JvmField var heightKey: String = "height"

    @JvmField var fitnessActivityReadScope: String =
        "https://www.googleapis.com/auth/fitness.activity.read"

    @JvmField var iconKey: String = "icon"

    @JvmField var commaSeparator: String = ", "

    @JvmField var registerAppConversionPath: String = "privacy-sandbox/register-app-conversion"

    /**
     * Ends with an underscore so that a suffix appended directly reads, for example,
     * "minDeadline_3".
     */
    @JvmField var minDeadlinePrefix: String = "minDeadline_"

    /**
     * Spaces on both sides keep the words apart when this sits between two other values.
     */
    @JvmField var declaredTargetFragmentLabel: String = " declared target fragment "

    @JvmField var auxiliaryTracksMapKey: String = "auxiliary.tracks.map"

    @JvmField var externalDeviceIdKey: String = "external_device_id"

    @JvmField var textType: String = "TEXT"

    @JvmField var cachePrefix: String = "cache:"

    @JvmField var queueKey: String = "queue"

    @JvmField var videoThreeGppMime: String = "video/3gpp"

    @JvmField var upgradeConnectionMessage: String = "Cannot upgrade connection from reader to writer"

    @JvmField var noRowMessage: String = "no row"

    @JvmField var urlStrategyCnOnlyKey: String = "url_strategy_cn_only"

    @JvmField var noConstraintsWarning: String = "WARNING NO CONSTRAINTS for view "

    @JvmField var channelDebugErrorMessage: String = "ChannelDebug request error:"

    /**
     * The trailing space separates the appended value: "Invalid size: " + 5 yields "Invalid size:
     * 5".
     */
    @JvmField var invalidSizeMessage: String = "Invalid size: "

    @JvmField var throwableCastMessage: String = "null cannot be cast to non-null type kotlin.Throwable"

    @JvmField var tabKey: String = "tab"

    @JvmField var containsName: String = "contains"

    @JvmField var androidClientInfoKey: String = "androidClientInfo"

    /**
     * emptyLabel and emptyLabel2 start with the same value but are separate fields, so reassigning
     * one does not affect the other.
     */
    @JvmField var emptyLabel: String = ""

    /**
     * The escaped dollar sign makes the value begin with a literal "$", not a template.
     */
    @JvmField var libMethodKey: String = "\$lib_method"

    @JvmField var fbMobilePurchaseEvent: String = "fb_mobile_purchase"

    @JvmField var tinkName: String = "TINK"

    @JvmField var emptyLabel2: String = ""

    @JvmField var sleepReminderTimerName: String = "SleepReminder_Timer"

    /**
     * The "%s" is a format placeholder. String.format with one argument, say "Kotlin", turns it
     * into "...Continue learning about Kotlin".
     */
    @JvmField var backOnlineMessage: String = "You are back online! Continue learning about %s"

    @JvmField var requireContextLabel: String = "requireContext(...)"

    /**
     * This is text, not an integer, and must be parsed before it can be used as the number 10.
     */
    @JvmField var tenString: String = "10"

    @JvmField var contextKey: String = "context"

    @JvmField var select3Key: String = "select3"

    @JvmField var supportedKey: String = "supported"

}
