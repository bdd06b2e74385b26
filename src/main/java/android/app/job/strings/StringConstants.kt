/*
 * Holds a shared table of string values (keys, message prefixes, labels and format patterns) in
 * one Kotlin object. Marked @JvmField, its fields compile to static fields that Java code reads
 * directly without getters.
 */
package android.app.job.strings

/**
 * Every field is a var, so any caller can reassign it at runtime, and all readers in the process
 * then see the new text.
 */
object StringConstants {
    /**
     * Ends in a space so text can be appended directly, e.g. "UPDATE " + "x" gives "UPDATE x".
     */
    @JvmField var  updatePrefix = "UPDATE "
    @JvmField var  buildMessageInfoKey = "BUILD_MESSAGE_INFO"
    @JvmField var  weekKey = "week"
    @JvmField var  naValue = "NA/NA/NA"
    @JvmField var  nullFilesMessage = "Null files"
    @JvmField var  preprocessKey = "preprocess"
    @JvmField var  tlsEcdhePskChacha20Poly1305Sha256 = "TLS_ECDHE_PSK_WITH_CHACHA20_POLY1305_SHA256"
    @JvmField var  typeInputMethod = "TYPE_INPUT_METHOD"
    @JvmField var  remoteConfigRandomRequestMessage = "remote config: Request remote config because satisfy the random request condition"
    @JvmField var  messengerCompatDescriptor = "com.google.android.gms.iid.IMessengerCompat"
    /**
     * thisReceiverName, receiverParamName and extensionReceiverName hold the same "<this>" text
     * but are separate fields, so reassigning one leaves the other two unchanged.
     */
    @JvmField var  thisReceiverName = "<this>"
    @JvmField var  emptyActionName = "EmptyAction"
    @JvmField var  remoteMethodCallError = "#007 Could not call remote method."
    @JvmField var base64ErrorPrefix = "Error while parsing Base64 encoded string: "
    @JvmField var  receiverParamName = "<this>"
    @JvmField var  proTrialPageShowEvent = "pro_2dtrial_pgshow"
    @JvmField var  heicMimeType = "image/heic"
    @JvmField var  navigationIconKey = "navigationIcon"
    /**
     * Ends with "was " so the offending value can be appended, e.g. -1 gives "n >= 0 required but
     * it was -1".
     */
    @JvmField var  nonNegativeRequiredMessage = "n >= 0 required but it was "
    @JvmField var  select3Key = "select3"
    @JvmField var  saturdayKey = "sat"
    @JvmField var  extensionReceiverName = "<this>"
    @JvmField var  connectivityChangeAction = "android.net.conn.CONNECTIVITY_CHANGE"
    @JvmField var  actionExtrasKey = "android.support.actionExtras"
    @JvmField var  doubleNewline = "\n\n"
    /**
     * The {0} and {1} slots are positional placeholders, filled in order with the address and the
     * config.
     */
    @JvmField var  resolvedAddressFormat = "Resolved address: {0}, config={1}"
    @JvmField var  visibilityPropagationCenterKey = "android:visibilityPropagation:center"
    @JvmField var  attributionDeeplinkKey = "attribution_deeplink"
    @JvmField var  valueKey = "value"
    @JvmField var  firebaseMessagingTag = "FirebaseMessaging"
    @JvmField var  isTestModeKey = "isTestMode"
    @JvmField var  reportEventRequestKey = "reportEventRequest"
    @JvmField var  pipeSeparator = "|"
    @JvmField var  unitNullMessage = "unit is null"
    @JvmField var  tlsEcdheRsaWithNullSha = "TLS_ECDHE_RSA_WITH_NULL_SHA"
    @JvmField var  termKey = "term"
    /**
     * Starts with a comma and a space, so it follows earlier message text rather than opening a
     * message.
     */
    @JvmField var  errorTypeLabel = ", errorType: "
    @JvmField var  accountNameKey = "accountName"
    @JvmField var  viewNameKey = "viewName"
    @JvmField var  imageUrl = "https://assets.example/sm/img_1@3x.png"
    @JvmField var  brTag = "br"
    @JvmField var  invalidIdTokenMessage = "Invalid IdToken string"
    @JvmField var  topKey = "top"
    @JvmField var  afterSaveStateMessage = "Can not perform this action after onSaveInstanceState"
    @JvmField var  resumeBeforeInvokeMessage = "call to 'resume' before 'invoke' with coroutine"
    /**
     * Like base64ErrorPrefix, it ends in a colon and a space so the rejected input reads right
     * after it.
     */
    @JvmField var  invalidC1CommandPrefix = "Invalid C1 command: "
}
