/*
 * Keeps a process-wide set of mutable string values in one object, shared by every caller that
 * reads or reassigns them. Each field is a plain var, so any caller can replace a value at
 * runtime, and every later read sees the replacement.
 */
package androidx.media3.exoplayer.util.messages

/**
 * A Kotlin object is a single instance, set up once on first access. All of these fields therefore
 * hold one shared copy each.
 */
object StringConstants {
    @JvmField var introductoryPriceAmountKey = "introductoryPriceAmountMicros"
    @JvmField var keyLabel = "key"
    /**
     * The value ends in a colon and a space, so text appended to it follows on the same line.
     */
    @JvmField var unsupportedFormatMessage = "Unsupported format: "
    @JvmField var predicateNullMessage = "predicate is null"
    @JvmField var emptyString = ""
    @JvmField var focalKeylineSizeMessage = "Keylines that are marked as focal must all have the same masked item size."
    @JvmField var emptyText = ""
    @JvmField var samplerNullMessage = "sampler is null"
    @JvmField var debugAndTrackMode = "DEBUG_AND_TRACK"
    @JvmField var playStoreRetryMessage = "Play Store service is not connected now. Retrying..."
    @JvmField var cpuAbi2Suffix = ";CPU_ABI2:"
    @JvmField var encodingErrorCode = "ENCODING_ERR"
    @JvmField var emptyValue = ""
    @JvmField var nonceKey = "nonce"
    @JvmField var pathSeparator = "/"
    /**
     * The parentheses and the three dots are literal characters in the value.
     */
    @JvmField var getStringCallText = "getString(...)"
    @JvmField var selectorName = "selector"
    @JvmField var alphaName = "alpha"
    @JvmField var emptyLabel = ""
    @JvmField var unsafeCreateUpgradeMessage = "unsafeCreate(Observable) should be upgraded"
    @JvmField var sectionName = "section"
    @JvmField var viewGroupCastMessage = "null cannot be cast to non-null type android.view.ViewGroup"
    @JvmField var productsName = "products"
    @JvmField var actionConstraintsChangedName = "ACTION_CONSTRAINTS_CHANGED"
    @JvmField var staleSyncRequiredCode = "DeviceManagementStaleSyncRequired"
    @JvmField var storeSafelistKey = "measurement.service.store_safelist"
    @JvmField var cmcdObjectName = "CMCD-Object"
    @JvmField var releaseName = "Release"
    @JvmField var placementIdErrorMessage = "Failed to request ad. PlacementID is null or empty. "
    @JvmField var emojiFontAssetName = "emojicompat-emoji-font"
    /**
     * The value is three separate period characters, not a single ellipsis character.
     */
    @JvmField var ellipsisText = "..."
}
