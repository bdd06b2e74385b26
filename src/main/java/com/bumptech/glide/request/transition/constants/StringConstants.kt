/*
 * Holds shared strings (map keys, message fragments, class and method names, a MIME type and a
 * colour) as mutable properties of one singleton object. Nothing here computes anything; callers
 * read the values by name. Because every property is a `var`, reassigning one changes it for every
 * later reader in the process.
 */
package com.bumptech.glide.request.transition.constants

object StringConstants {

var pathSeparator: String = "/"
/**
 * Starts with a closing quote, so it reads correctly only when appended after an opening quote and
 * a name.
 */
var notSerializableMessage: String = "' is not found.\nPlease ensure that class is marked as '@Serializable' and that the serialization compiler plugin is applied.\n"
var textKey: String = "text"
var adSlotsKey: String = "adSlots"
var elementsKey: String = "elements"
var videoStartUrlsKey: String = "video_start_urls"
var resourceIdNotFoundMessage: String = "Failed to find resource id for: "
var audioKey: String = "audio"
var wrongListenerMessage: String = "Attempting to unregister the wrong listener"
var messengerPageIdKey: String = "messenger_page_id"
var couldNotConvertMessage: String = "Could not convert "
/**
 * Two `%s` placeholders, filled in argument order by `String.format`.
 */
var alarmScheduleMessage: String = "Opportunistically setting an alarm for %s at %s"
var coroutineResumeBeforeInvokeMessage: String = "call to 'resume' before 'invoke' with coroutine"
/**
 * One `%s` placeholder for `String.format`.
 */
var unexpectedAdapterVersionMessage: String = "Unexpected adapter version format: %s.Returning 0.0.0 for adapter version."
var runtimeFreeKey: String = "runtime_free"
var closedStreamHeadersMessage: String = "Received headers on closed stream"
var workSourceBlameErrorMessage: String = "Unable to assign blame through WorkSource"
var sourceKey: String = "source"
var emptyString: String = ""
var parseFailureMessage: String = "Failed to parse the message."
var shouldNotBeCalledMessage: String = "Should not be called!"
var okHttpPackagePrefix: String = "okhttp3."
var adLoaderBuilderCreatorClassName: String = "com.google.android.gms.ads.AdLoaderBuilderCreatorImpl"
var lessThanSymbol: String = "<"
var invalidCsiTickLabelMessage: String = "Invalid start label given for CSI tick. Should start with a letter and only alphanumerics, :, -, _ are allowed."
var jsonPointConversionMessage: String = "Cannot convert json to point. Next token is "
var getLatestUtmPropertiesMethodName: String = "getLatestUtmProperties"
var postfixKey: String = "postfix"
var listenerKey: String = "listener"
var secondsSuffix: String = "s"
var getInstanceMethodName: String = "getInstance"
var captionKey: String = "caption"
/**
 * Begins with a comma and space so it can be appended after an earlier field in a concatenated
 * description.
 */
var notificationFlowSuffix: String = ", notificationFlowEnabled="
var emptyText: String = ""
var noSuchFileMessage: String = "no such file: "
/**
 * `#AARRGGBB` form: alpha `0x80` is 128 of 255, about half opaque, over full white.
 */
var semiTransparentWhiteColor: String = "#80ffffff"
var serialVersionUidField: String = "serialVersionUID"
var blankString: String = ""
var recyclerViewClassName: String = "androidx.recyclerview.widget.RecyclerView"
/**
 * Same text as `elementsKey`, but a separate property, so reassigning one leaves the other
 * unchanged.
 */
var elementsAlias: String = "elements"
var ac3MimeType: String = "audio/ac3"
var sizeKey: String = "sz"
var endStreamFlagName: String = "END_STREAM"
}
