/*
 * Collects string literals under names in one object so that other code can refer to them as
 * compile-time constants. The values cover log tags, framework and library identifiers, interface
 * descriptors, message fragments, format patterns, metadata keys and various tokens. Being const
 * val, each one is inlined at its use sites, so changing a value requires those sites to be
 * recompiled.
 */
package app.constants

object StringConstants {
    const val thisReceiverName = "<this>"
    const val gmsPackage = "com.google.android.gms"
    const val recoTag = "reco"
    const val mediaSessionInterface = "android.support.v4.media.session.IMediaSession"
    const val sourceName = "source"
    const val emptyString = ""
    const val musicMixPageShow = "amusic_mix_pgshow"
    const val itName = "it"
    const val encoderName = "encoder"
    const val code3005 = "3005"
    const val oneName = "ONE"
    const val tipsName = "tips"
    const val trackEncryptionBoxType = "TrackEncryptionBox"
    const val toStringPlaceholder = "toString(...)"
    /**
     * Format pattern for String.format that takes one string and two integers, with each integer
     * printed as eight zero-padded hexadecimal digits.
     */
    const val formatActualExpected = "%s: actual 0x%08x != expected 0x%08x"
    const val cuesMimeType = "application/x-media3-cues"
    const val migrationSignalProduce = "HsdpMigrationSignal.produce"
    const val remoteCallError = "#007 Could not call remote method."
    /**
     * Takes an identity string, an integer size and a contents string, with the contents wrapped
     * in escaped double quotes.
     */
    const val byteStringFormat = "<ByteString@%s size=%d contents=\"%s\">"
    const val orientationName = "Orientation"
    const val formatArgsHint = "format(format, *args)"
    const val startIndexMessage = "startIndex should be non-negative, but is "
    const val psshAtomUtilTag = "PsshAtomUtil"
    const val limitAdTrackingKey = "isLimitAdTrackingEnabled"
    const val gmsClientTag = "GmsClient"
    const val interpreterFactorySuffix = ".InterpreterFactoryImpl"
    const val savedStateRestarter = "androidx.savedstate.Restarter"
    const val keyName = "key"
    const val adRvDialogId = "ad_rv_dialog"
    const val code11 = "11"
    const val onErrorNullMessage = "onError called with null. Null values are generally not allowed in 2.x operators and sources."
    const val facebookDomain = "facebook.com"
    const val semicolon = ";"
    const val pngSuffix = ".png"
    const val metadataDateKey = "android.media.metadata.DATE"
    const val gmsServiceBrokerInterface = "com.google.android.gms.common.internal.IGmsServiceBroker"
    const val sizeSeparator = ", size: "
    const val greaterEqualsSymbol = " >= "
    const val negativeByteCountMessage = "byteCount < 0: "
    const val notStudio = "!studio"
    const val closingQuoteBrace = "\"}"
    const val notContains = "not_contains"
    const val reusableClaimedState = "REUSABLE_CLAIMED"
    const val peerCertificatesFunction = "peerCertificatesFn"
    const val resumeBeforeInvokeMessage = "call to 'resume' before 'invoke' with coroutine"
    /**
     * itName2 repeats the value of itName.
     */
    const val itName2 = "it"
    const val delegateName = "delegate"
    const val predicateName = "predicate"
    const val finalStateName = "finalState"
    const val exoPlayerInternalTag = "ExoPlayerImplInternal"
    const val thisReceiverLabel = "<this>"
    const val nameKey = "name"
    /**
     * thisReceiverName, thisReceiverLabel and thisReceiverTag all hold the same text, so they
     * compare equal and can be swapped without changing behaviour.
     */
    const val thisReceiverTag = "<this>"
    const val whitespaceName = "WHITESPACE"
    /**
     * The backslash escapes the Kotlin dollar sign, so the stored text begins with a literal $
     * rather than a template.
     */
    const val foldRightReceiver = "\$this\$foldRight"
    const val nativeMediaOrientation = "native_media_orientation"
    const val titleKey = "title"
    const val stopwatchName = "stopwatch"
}
