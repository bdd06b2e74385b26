/*
 * Collects named string constants in one singleton; each is a @JvmField var, so it compiles to a
 * static field that any caller can also reassign at runtime. Several values repeat text found in
 * the other pools but are separate fields.
 */
package app.strings

object StringConstants {
    /**
     * Same text as a field in another pool; the two are independent, so an edit here affects only
     * readers of this field.
     */
    @JvmField var resumeBeforeInvokeMessage = "call to 'resume' before 'invoke' with coroutine"

    @JvmField var proxyAuthWithoutProxyMessage = "Received HTTP_PROXY_AUTH (407) code while not using proxy"

    @JvmField var motionPhotoTag = "GCamera:MotionPhoto"

    @JvmField var audioRawMime = "audio/raw"

    @JvmField var checkFailedMessage = "Check failed."

    @JvmField var keyName = "key"
    @JvmField var openParenSpace = " ("

    /**
     * The backslash stops Kotlin from reading $ as a template, so the stored value is the literal
     * "$3.33".
     */
    @JvmField var samplePrice = "\$3.33"

    @JvmField var elementContentKey = "\$element_content"

    /**
     * Needs three arguments in order: an integer for %d, then two values for the %s slots; the
     * embedded \n characters split the message over separate lines.
     */
    @JvmField var wrongObjectTypeMessage = "Wrong object type used with protocol message reflection.\nField number: %d, field java type: %s, value type: %s\n"

    @JvmField var eltSuffix = "_elt"

    @JvmField var contentResolverError = "ContentResolver needed with GservicesDelegateSupplier.init()"

    @JvmField var nrrCode = "nrr"

    @JvmField var aviExtractorTag = "AviExtractor"

    @JvmField var refreshKey = "refresh"

    @JvmField var charMatcherPrefix = "CharMatcher.inRange('"

    @JvmField var actionKey = "action"

    @JvmField var versionKey = "v"
    @JvmField var opaqueBlob = "q8irn8XqClynUBOsRuq73Jawzwc3gJeVDnk3iDYtMcevrbEAuNWFzcNhN+feXrfp"

    @JvmField var viewPagerKey = "viewPager"

    @JvmField var sectionIdColumn = "section_id"

    @JvmField var createRoomMasterSql = "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
    @JvmField var dataBindingThreadError = "DataBinding must be created in view's UI Thread"

    @JvmField var autotrackModuleName = "sensors_analytics_module_autotrack"

    @JvmField var logPath = "/log"
    /**
     * Read as a regex, the class matches one space or one literal dot, so splitting "a.b c" on it
     * yields a, b and c.
     */
    @JvmField var dotSplitRegex = "[ \\.]"

    @JvmField var audioCodecErrorMessage = "Audio codec error"

    @JvmField var customReferenceDataError = "CustomReferenceData is greater than 256 characters"
    /**
     * Two ? markers bind feature first and instance_uid second.
     */
    @JvmField var featureInstanceWhere = "feature = ? AND instance_uid = ?"

    @JvmField var isBillingSupportedMethod = "isBillingSupported"

    /**
     * The escaped $ keeps the nested-class binary name that reflection lookups such as
     * Class.forName expect.
     */
    @JvmField var attachInfoClassName = "android.view.View\$AttachInfo"
    @JvmField var seedNullMessage = "seed is null"

    @JvmField var runtimeInvisibleTypeAnnotationsName = "RuntimeInvisibleTypeAnnotations"
    @JvmField var thisArgA = "<this>"
    @JvmField var thisArgB = "<this>"
    @JvmField var thisArgC = "<this>"
}
