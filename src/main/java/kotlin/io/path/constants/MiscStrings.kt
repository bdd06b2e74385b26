/*
 * Groups unrelated string literals as @JvmField var fields of a companion object, which the
 * compiler exposes to Java callers as public static fields of MiscStrings. Nothing here computes
 * or validates anything. Several entries are format patterns for String.format, and some names
 * share the same literal, such as thisReceiverName and thisReceiverLabel. Because each field is
 * var, it can be reassigned at runtime, and every later read returns the new value.
 */
package kotlin.io.path.constants

class MiscStrings {

    companion object {
        @JvmField var bufferSizeKey = "bufferSize"
        @JvmField var dubValue = "dub"
        @JvmField var dismissAction = "dismiss"
        @JvmField var getAction = "get"
        @JvmField var messageTypeKey = "messageType"
        @JvmField var aftaCode = "AFTA"
        @JvmField var arrayMultipleElementsMessage = "Array has more than one element."
        @JvmField var emptyValue = ""
        @JvmField var fiamSdkVersionPrefix = "fiamSdkVersion_"
        @JvmField var getSharedPreferencesCall = "getSharedPreferences(...)"
        @JvmField var serializationFailureCode = "40001"
        @JvmField var vorbisCodecId = "A_VORBIS"
        @JvmField var sessionEndedMessage = "Cannot start a session which has already ended"
        @JvmField var xAxisValue = "x"
        @JvmField var offsetTimeDigitizedTag = "OffsetTimeDigitized"
        /**
         * Pattern for two integers, each zero-padded to at least two digits.
         * String.format(timeFormat, 5, 7) yields "05:07", while 125 prints as "125" because the
         * width is only a minimum.
         */
        @JvmField var timeFormat = "%02d:%02d"
        @JvmField var aesEaxKeyType = "type.googleapis.com/google.crypto.tink.AesEaxKey"
        @JvmField var currentProcessDetailsKey = "currentProcessDetails"
        @JvmField var spaceSeparator = " "
        @JvmField var lockRequiredMessage = " MUST hold lock on "
        /**
         * Takes two %s arguments in order; formatting with 2 and 16 gives "bytes (2) must be >= 4
         * and < 16".
         */
        @JvmField var byteSizeRangeMessage = "bytes (%s) must be >= 4 and < %s"
        @JvmField var slashSeparator = "/"
        @JvmField var exclamationMark = "!"
        @JvmField var closeParen = ")"
        @JvmField var resumeBeforeInvokeMessage = "call to 'resume' before 'invoke' with coroutine"
        @JvmField var valueToUpdateField = "_valueToUpdate"
        @JvmField var thisReceiverName = "<this>"
        @JvmField var circleRadiusAttr = "app:layout_constraintCircleRadius"
        /**
         * Has one %s placeholder for the leading path segment, so formatting with "users/a" gives
         * "users/a/activities".
         */
        @JvmField var activitiesPathFormat = "%s/activities"
        @JvmField var decrementBelowZeroMessage = "Can't decrement below 0"
        @JvmField var viewPagerAdapterMessage = "ViewPager with adapter "
        @JvmField var translationYProperty = "translationY"
        @JvmField var anyVideoMimeType = "video/*"
        @JvmField var tbFactorKey = "tb_factor"
        @JvmField var thisReceiverLabel = "<this>"
        @JvmField var backoffDelayDurationKey = "backoff_delay_duration"
        @JvmField var indexMessagePrefix = "Index "
        /**
         * Written as a JVM method descriptor: the empty parentheses mean no parameters, and Z
         * means a boolean return.
         */
        @JvmField var isDbLockedSignature = "isDbLockedByCurrentThread()Z"
        /**
         * Leaves the parenthesis open, so a closing one such as closeParen has to be appended
         * after whatever text follows.
         */
        @JvmField var murmur3HashingPrefix = "Hashing.murmur3_32("
        @JvmField var deeplinkKey = "deeplink"
        @JvmField var adSeparator = ", ad="
        @JvmField var disconnectErrorMessage = "Unexpected error while disconnecting"
        @JvmField var scaleXProperty = "scaleX"
        @JvmField var permissionRequiredKey = "permission_required"
        @JvmField var tlsCipherSuite = "TLS_DHE_DSS_WITH_AES_256_CBC_SHA256"
        @JvmField var onDestroyEvent = "ON_DESTROY"
        @JvmField var mp2tMimeType = "video/mp2t"
        @JvmField var originPrefix = "origin="
        @JvmField var scoreKey = "score"
        @JvmField var colorSpaceTag = "ColorSpace"
        @JvmField var neverCalledMessage = "should never be called"
        @JvmField var typeKey = "type"
        @JvmField var animationKey = "animation"
        @JvmField var userAgentReadMessage = "Reading user agent from WebSettings"
        @JvmField var reCode = "RE"
        @JvmField var translationZProperty = "translationZ"
        @JvmField var yearlyPlanId = "yearly-plan"
        @JvmField var copyOfCall = "copyOf(...)"
        @JvmField var operationKey = "operation"
    }
}
