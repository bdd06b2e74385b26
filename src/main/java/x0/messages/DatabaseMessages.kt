/*
 * Gathers message texts, keys and SQL fragments as mutable public static fields on one singleton
 * object. Each field is initialised from a literal and can be reassigned by any caller at run
 * time.
 */
package x0.messages

object DatabaseMessages {
    @JvmField var statusNullMessage: String = "Status must not be null"
    @JvmField var mccMncKey: String = "mcc_mnc"
    @JvmField var reflectedFieldName: String = "zzd"
    @JvmField var auRegionCode: String = "AU"
    @JvmField var noneName: String = "none"
    @JvmField var facebookApplicationIdName: String = "com.facebook.sdk.ApplicationId"
    @JvmField var mainThreadDeadlockMessage: String = "Calling this from your main thread can lead to deadlock"
    /**
     * The \$ escapes keep the dollar signs literal, so the stored text is "$this$lastIndex".
     */
    @JvmField var lastIndexParamName: String = "\$this\$lastIndex"
    @JvmField var colonSeparator: String = ":"
    @JvmField var readOnlySuffix: String = " is read-only"
    @JvmField var callbackName: String = "Callback"
    /**
     * thisLabelOne through thisLabelFour are four separate fields with equal text, so changing one
     * leaves the others as they are.
     */
    @JvmField var thisLabelOne: String = "<this>"
    @JvmField var deadClientMessage: String = "Removing dead client from list: "
    @JvmField var opusHeadName: String = "OpusHead"
    @JvmField var bundleKey: String = "bundle"
    @JvmField var temporaryExperimentIdName: String = "gads:temporary_experiment_id:15"
    @JvmField var localeFormatMessage: String = "format(locale, format, *args)"
    @JvmField var uName: String = "u"
    @JvmField var requestUptimeMsKey: String = "requestUptimeMs"
    @JvmField var verticalChainStyleLine: String = "    verticalChainStyle"
    /**
     * Holds the literal text "$9.99", and the backslash is not part of the value.
     */
    @JvmField var priceLabel: String = "\$9.99"
    @JvmField var itName: String = "it"
    @JvmField var resumeBeforeInvokeMessage: String = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var crkName: String = "crk"
    @JvmField var signalOnDiskReadEndName: String = "SIGNAL_ON_DISK_READ_AND_REMOVE_END"
    @JvmField var fileSizeKey: String = "file_size"
    @JvmField var loginIdKey: String = "login_id_key"
    @JvmField var integerTypeName: String = "INTEGER"
    @JvmField var managedChannelAllocationSite: String = "ManagedChannel allocation site"
    @JvmField var icyHeadersNamePrefix: String = "IcyHeaders: name=\""
    @JvmField var fixed64ListTypeName: String = "FIXED64_LIST"
    @JvmField var executorNullMessage: String = "Executor must not be null"
    /**
     * Has no "=" value part, so when run as is in SQLite it reads the current busy timeout rather
     * than setting one.
     */
    @JvmField var busyTimeoutPragma: String = "PRAGMA busy_timeout"
    @JvmField var soundsDirName: String = "_sounds"
    @JvmField var thisLabelFour: String = "<this>"
    @JvmField var separatorKey: String = "separator"
    @JvmField var databaseErrorMessage: String = "Database error"
    @JvmField var supportSqliteQueryName: String = "supportSQLiteQuery"
    @JvmField var thisLabelThree: String = "<this>"
    @JvmField var thisLabelTwo: String = "<this>"
    @JvmField var workManagerInitFailedMessage: String = "Failed to instantiate WorkManager."
    /**
     * Has a leading space and a trailing open bracket: placed after "x" and before "0, 10]", it
     * gives "x must be in range [0, 10]".
     */
    @JvmField var mustBeInRangeSuffix: String = " must be in range ["
    @JvmField var lgclidParamName: String = "_lgclid"
    @JvmField var viewKey: String = "view"
    @JvmField var constantValueName: String = "ConstantValue"
}
