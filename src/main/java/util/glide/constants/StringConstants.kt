/*
 * Holds string values in one object, each exposed to Java as a static field. Every field is a var,
 * so any caller can reassign a value and every later reader sees the new one. Several values
 * repeat under different names: "elements" appears twice, "<this>" three times, and "AlarmViews"
 * and "onStart" twice each.
 */
package util.glide.constants

object StringConstants {
    /**
     * Begins with a comma, so it is meant to follow an earlier value in a concatenated message.
     */
    @JvmField var modelSeparator: String = ", model="
    @JvmField var onStartName: String = "onStart"
    @JvmField var alreadyInsertedSuffix: String = " already inserted"
    @JvmField var nullCallbackMessage: String = "callback may not be null."
    /**
     * Ends with a colon and space, so the size is appended after it.
     */
    @JvmField var unknownButtonSizeMessage: String = "Unknown button size: "
    /**
     * Goes between two numbers: index 5 and size 3 give "5 is an invalid index for size 3".
     */
    @JvmField var invalidIndexMessage: String = " is an invalid index for size "
    @JvmField var versionedParcelInvocationMessage: String = "VersionedParcel encountered InvocationTargetException"
    @JvmField var emptyString: String = ""
    @JvmField var sourceName: String = "source"
    @JvmField var elementsKey: String = "elements"
    @JvmField var alphaKey: String = "alpha"
    @JvmField var selectImplementationCastMessage: String = "null cannot be cast to non-null type kotlinx.coroutines.selects.SelectImplementation<*>"
    @JvmField var audibleKey: String = "audible"
    @JvmField var adUnitPatternsKey: String = "ad_unit_patterns"
    @JvmField var thisReceiverName: String = "<this>"
    @JvmField var debugProbesNotInstalledMessage: String = "Debug probes are not installed"
    @JvmField var adInspectorOpenedMessage: String = "Ad inspector cannot be opened because it is already open."
    @JvmField var contName: String = "cont"
    @JvmField var placeholderValueA: String = "zzG"
    /**
     * The missing key's name is appended after this prefix.
     */
    @JvmField var missingProfileKeyMessage: String = "Missing profile key: "
    @JvmField var rowIdColumn: String = "rowid"
    @JvmField var alarmViewsName: String = "AlarmViews"
    /**
     * This is a complete sentence and needs nothing appended.
     */
    @JvmField var xorOutOfBoundsMessage: String = "That combination of buffers, offsets and length to xor result in out-of-bond accesses."
    @JvmField var keyIdRequirementMessage: String = "Cannot create key with ID requirement with parameters without ID requirement"
    @JvmField var eac3JocMimeType: String = "audio/eac3-joc"
    @JvmField var eventTimeKey: String = "EVENT_TIME"
    @JvmField var elementsName: String = "elements"
    @JvmField var answerIntentAction: String = "android.answerIntent"
    @JvmField var thisName: String = "<this>"
    /**
     * Follows a name: "count" gives "count should be at least 1".
     */
    @JvmField var atLeastOneMessage: String = " should be at least 1"
    @JvmField var tvContinuityName: String = "tvContinuity"
    @JvmField var imageUrlKey: String = "image_url"
    @JvmField var postNotificationsPermission: String = "android.permission.POST_NOTIFICATIONS"
    @JvmField var cancellableContinuationCastMessage: String = "null cannot be cast to non-null type kotlinx.coroutines.CancellableContinuationImpl<kotlin.Boolean>"
    @JvmField var psshSkippedMessage: String = "Skipped pssh atom (failed to extract uuid)"
    @JvmField var noLineThroughKey: String = "nolinethrough"
    /**
     * The value includes its single quotes.
     */
    @JvmField var baselineQuoted: String = "'baseline'"
    @JvmField var sourcePlatformKey: String = "source_platform"
    @JvmField var placeholderValueB: String = "zzg"
    @JvmField var valueSelectorName: String = "valueSelector"
    @JvmField var scaleXProperty: String = "scaleX"
    @JvmField var guideLogoStepName: String = "guide_logo_v5_step12"
    @JvmField var separatorComma: String = ", "
    @JvmField var mainThreadMessage: String = "#008 Must be called on the main UI thread."
    /**
     * Opens a parenthetical appended after a preceding value.
     */
    @JvmField var openParenSuffix: String = " ("
    @JvmField var nameKey: String = "name"
    /**
     * Used as a prefix, with the rest of the name appended after it.
     */
    @JvmField var muPrefix: String = "mu-"
    /**
     * This is the third field holding "<this>", along with thisReceiverName and thisName.
     */
    @JvmField var thisParamName: String = "<this>"
    /** Log tag of sleeping.AlarmViews. */
    @JvmField var tagText: String = "AlarmViews"
    /** AlarmViews' log line for its onStart. */
    @JvmField var messageText: String = "onStart"
}
